/*
 * Holds the details of one live event or channel: text fields, state, the switches that turn its
 * parts on, host, images, link, video and stream addresses, tab titles, and a UrlBean of content
 * addresses. Only video_url has a setter, so it is the one field that can be replaced after
 * parsing.
 */
package cn.valrolio.iwx.bean;

import java.util.List;

/** A live event's or channel's details; each switch is 0 when its part is on. */
public class LiveInfoBean extends GeneralRespBean<LiveInfoBean.Data> {

    public static class Data {
        private int id;
        private String title;
        private String summary;
        private String subtitle;
        /**
         * The clicks and state default to 0 if missing.
         */
        private int clicks;
        private String time;
        private int state;
        /**
         * LiveBean's list items lack this switch. Like the others it reads 0 when on, so an absent
         * field means the part is on.
         */
        private int comment_switch;
        private int live_switch;
        private int chat_switch;
        private int question_switch;
        private int topic_switch;
        private int news_switch;
        private String member_name;
        private String avatar_url;
        private String image_url;
        private String link;
        private String link_type;
        /**
         * It can be overwritten through setVideo_url after parsing; live_url cannot.
         */
        private String video_url;
        private String live_url;
        /**
         * Null when the answer omits it.
         */
        private List<String> nav_titles;
        /**
         * Parsed as a nested UrlBean object, and null if absent.
         */
        private UrlBean content_urls;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getClicks() {
            return clicks;
        }

        public String getTime() {
            return time;
        }

        public int getState() {
            return state;
        }

        public int getComment_switch() {
            return comment_switch;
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

        public String getMember_name() {
            return member_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getImage_url() {
            return image_url;
        }

        /** The programme guide's address, for a channel. */
        public String getLink() {
            return link;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getLive_url() {
            return live_url;
        }

        public List<String> getNav_titles() {
            return nav_titles;
        }

        public UrlBean getContent_urls() {
            return content_urls;
        }
    }
}
