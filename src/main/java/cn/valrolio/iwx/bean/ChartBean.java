package cn.valrolio.iwx.bean;

import java.util.List;

/** A live room's or chat's posts, newest first. */
public class ChartBean extends GeneralRespBean<List<ChartBean.Data>> {

    /** One post: its text or picture, who wrote it and when. */
    public static class Data {
        /**
         * An int, so a post whose answer has no id reads as 0.
         */
        private int id;
        private String content;
        private String image_url;
        private String nick_name;
        private String created_at;
        /**
         * Kept as text, so it must be parsed before times are compared. For example, "1500" is 1.5
         * s after the start.
         */
        private String diff_time;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        /** When it was written, in ms from the start of the event, for a replay. */
        public String getDiff_time() {
            return diff_time;
        }
    }
}
