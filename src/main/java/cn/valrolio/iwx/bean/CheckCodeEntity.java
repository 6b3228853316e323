package cn.valrolio.iwx.bean;

/** A server answer to a favourite or like: its status code and message. */
public class CheckCodeEntity {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
