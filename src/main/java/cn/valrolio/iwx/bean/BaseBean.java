package cn.valrolio.iwx.bean;

/** A server answer: its status code and message. */
public class BaseBean {

    /**
     * An int with no setter, so it stays 0 when the answer has no such key.
     */
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
