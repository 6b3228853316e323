package cn.valrolio.iwx.bean;

import java.util.List;

/** A page of topics. */
public class SpecialBean {

    /** The topics of the page. */
    public static class DataBean {
        /**
         * Null when the key is absent, so check it before handing it to an adapter.
         */
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }
    }

    /** One topic: its id, title and picture. */
    public static class ContentsBean {
        private int id;
        private String title;
        /**
         * Sent as a path; Special2Adapter passes it through UrlUtils.addHomeUrl before loading.
         */
        private String image_url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
