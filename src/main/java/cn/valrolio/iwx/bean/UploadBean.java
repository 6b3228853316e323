package cn.valrolio.iwx.bean;

/** The answer to an upload: the file's path on the server. */
public class UploadBean {

    private int status_code;
    private String message;
    private String data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
