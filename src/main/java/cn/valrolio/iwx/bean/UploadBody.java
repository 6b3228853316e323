package cn.valrolio.iwx.bean;

import java.util.List;

/** The pictures of a picture comment. */
public class UploadBody {

    private List<Items> items;

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /** One picture: its type ("1", a picture) and address. */
    public static class Items {
        /**
         * type "1" marks a picture. It is a string, as it is sent in the body.
         */
        private String type;
        private String url;

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
