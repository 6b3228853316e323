/*
 * Holds a list of live events as the server returns them. Each Data carries the event's images,
 * stream address, host name and avatar, link, state, the on/off switches of its parts, tab titles,
 * start time, top and hot flags, and counts. Every field has only a getter, so all are set by
 * parsing.
 */
package cn.valrolio.iwx.bean;

import java.util.List;

/** A list of live events; each switch is 0 when its part is on. */
public class LiveBean extends GeneralRespBean<List<LiveBean.Data>> {

    public static class Data {
        private int id;
        private String title;
        private String poster_url;
        private String image_url;
        private String live_url;
        private String member_name;
        private String avatar_url;
        private String link;
        private String link_type;
        private int state;
        /**
         * A switch reads 0 when its part is on, so a switch field missing from the answer stays at
         * int's default of 0 and counts as on.
         */
        private int live_switch;
        private int chat_switch;
        private int question_switch;
        private int topic_switch;
        private int news_switch;
        /**
         * One title per tab; null if the answer has no nav_titles.
         */
        private List<String> nav_titles;
        private String start_time;
        /**
         * is_top and is_hot are ints rather than booleans, so compare them with a number.
         */
        private int is_top;
        private int is_hot;
        /**
         * The counts default to 0 when absent.
         */
        private int comments_count;
        private int likes_count;
        private int clicks_count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getLive_url() {
            return live_url;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getLink() {
            return link;
        }

        public String getLink_type() {
            return link_type;
        }

        public int getState() {
            return state;
        }

        public int getLive_switch() {
            return live_switch;
        }

        public int getChat_switch() {
            return chat_switch;
        }

        public int getQuestion_switch() {
            return question_switch;
        }

        public int getTopic_switch() {
            return topic_switch;
        }

        public int getNews_switch() {
            return news_switch;
        }

        public List<String> getNav_titles() {
            return nav_titles;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getComments_count() {
            return comments_count;
        }

        public int getLikes_count() {
            return likes_count;
        }

        public int getClicks_count() {
            return clicks_count;
        }
    }
}
