package cn.valrolio.iwx.bean;

/** A content's details, with its text when it has one. */
public class CheckH5 extends GeneralRespBean<CheckH5.Data> {

    public static class Data extends NewsContentBean {
        /**
         * Adds the text to the fields NewsContentBean already has; it is null when the answer has
         * none.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
