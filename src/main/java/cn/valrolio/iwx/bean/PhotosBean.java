package cn.valrolio.iwx.bean;

import java.io.Serializable;

/** One picture of an article. */
public class PhotosBean implements Serializable {

    /**
     * Serializable, so the beans that hold lists of pictures can be passed whole.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
