/*
 * Maps one page of a column's contents: the base answer's data is a list of DataBean, and type
 * picks which of their fields a row uses, such as video_url and video_duration for a video or
 * images for a picture set. Both nested classes implement Serializable.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;
import java.util.List;

/** A page of a column's contents. */
public class FirstNewsListBean extends GeneralRespBean<List<FirstNewsListBean.DataBean>> {

    /** One content of the page: type 1 an article, 2 a picture set, 3 a video. */
    public static class DataBean implements Serializable {
        private int id;
        /**
         * An int, unlike ContentsAboutBean's string type, so compare it with ==. A missing field
         * stays at 0 and matches none of 1 to 3.
         */
        private int type;
        private String title;
        private String subtitle;
        private String image_url;
        private String video_url;
        private String video_duration;
        private String time;
        private String time_trans;
        /**
         * Counts are ints, so a count missing from the answer reads as 0.
         */
        private int clicks;
        private int comments;
        /**
         * Null when the answer has no images field, so check it before iterating.
         */
        private List<ImagesBean> images;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getTime() {
            return time;
        }

        public String getTime_trans() {
            return time_trans;
        }

        public int getClicks() {
            return clicks;
        }

        public int getComments() {
            return comments;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /** One picture of a picture set, with its caption. */
        public static class ImagesBean implements Serializable {
            private String url;
            private String title;
            private String description;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
