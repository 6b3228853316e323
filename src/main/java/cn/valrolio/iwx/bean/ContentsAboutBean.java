/*
 * Wraps the server's status and message with a list of contents, each a flat set of fields read
 * through getters; which fields matter depends on the type string.
 */
package cn.valrolio.iwx.bean;

import java.util.List;

/** A list of contents: programmes, channels or related news. */
public class ContentsAboutBean extends GeneralRespBean<List<ContentsAboutBean.Data>> {

    /** One content; type "1" to "4" tells how a row shows it. */
    public static class Data {
        private int id;
        private String title;
        private String subtitle;
        private int comments;
        private String image_url;
        private String time;
        /**
         * An Integer rather than an int, so it is null when the answer lacks clicks, and unboxing
         * it into an int would then throw.
         */
        private Integer clicks;
        /**
         * A string, not a number, so compare it with equals, for example "2".equals(getType()).
         */
        private String type;
        private List<PhotosBean> images;
        private String summary;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getComments() {
            return comments;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getTime() {
            return time;
        }

        public Integer getClicks() {
            return clicks;
        }

        public String getType() {
            return type;
        }

        public List<PhotosBean> getImages() {
            return images;
        }

        public String getSummary() {
            return summary;
        }
    }
}
