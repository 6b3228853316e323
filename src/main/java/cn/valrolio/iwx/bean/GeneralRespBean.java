package cn.valrolio.iwx.bean;

/** A server answer: its status code, message and data. */
public class GeneralRespBean<T> {

    private int status_code;
    private String message;
    private T data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
