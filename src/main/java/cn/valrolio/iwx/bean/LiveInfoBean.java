package cn.valrolio.iwx.bean;

/** A live event's or channel's details. */
public class LiveInfoBean {

    private int status_code;
    private Data data;

    public int getStatus_code() {
        return status_code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String subtitle;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
