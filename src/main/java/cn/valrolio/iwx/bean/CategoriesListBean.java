package cn.valrolio.iwx.bean;

/** A list of categories. */
public class CategoriesListBean {

    /** One category: its name and cover picture. */
    public static class Data {
        /**
         * Nothing here sets these fields; they are filled by name from the answer's keys.
         */
        private String name;
        private String cover_url;

        public String getName() {
            return name;
        }

        public String getCover_url() {
            return cover_url;
        }
    }
}
