/*
 * Wraps the server's status and message with one Data holding a content's comment count, image and
 * title, read only through getters; a missing comment count reads as 0.
 */
package cn.valrolio.iwx.bean;

/** A content's details: its comment count, image and title. */
public class NewsDetailInfo extends GeneralRespBean<NewsDetailInfo.Data> {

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
