package cn.valrolio.iwx.bean;

/** A content's details: its comment count, image and title. */
public class NewsDetailInfo {

    private int status_code;
    private Data data;

    public int getStatus_code() {
        return status_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int comments;
        private String image_url;
        private String title;

        public int getComments() {
            return comments;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
