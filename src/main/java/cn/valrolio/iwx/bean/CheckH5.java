package cn.valrolio.iwx.bean;

/** A content's details, with its text when it has one. */
public class CheckH5 {

    private int status_code;
    private Data data;

    public int getStatus_code() {
        return status_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends NewsContentBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
