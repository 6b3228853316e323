package cn.valrolio.iwx.bean;

/** A server answer that carries no data: its status code and message. */
public class SimpleRespBean {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
