package cn.valrolio.iwx.bean;

/** A followed link: its title, image and address. */
public class FocusBean {

    private String title;
    private String image_url;
    /**
     * url is the address to open; image_url is only the picture shown for it.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
