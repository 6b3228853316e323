/*
 * Holds user posts on a topic: each has an author, place, text, time, an optional video and
 * pictures, and counts of likes, favourites and comments. Only likes has a setter, so a shown like
 * count can change in place while the other counts stay as parsed.
 */
package cn.valrolio.iwx.bean;

import java.util.List;

/** A list of user posts on a topic. */
public class SubjectsBean {

    /** One post: who wrote it where and when, its text, pictures or video, and its counts. */
    public static class Data {
        private int id;
        private String address;
        private String nick_name;
        private String avatar_url;
        private int likes;
        private String content;
        private String time;
        private String video_url;
        /**
         * Null or empty for a post without pictures; each PhotosBean holds one picture's address.
         */
        private List<PhotosBean> images;
        private int favorites;
        private int comments;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getVideo_url() {
            return video_url;
        }

        public List<PhotosBean> getImages() {
            return images;
        }

        public int getFavorites() {
            return favorites;
        }

        public int getComments() {
            return comments;
        }
    }
}
