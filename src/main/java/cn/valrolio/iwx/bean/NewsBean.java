package cn.valrolio.iwx.bean;

import java.util.List;

/** A page of a column's articles, and its banner slides. */
public class NewsBean {

    private int status_code;
    private List<NewsContentBean> data;
    private List<NewsContentBean> slide;

    public int getStatus_code() {
        return status_code;
    }

    public List<NewsContentBean> getData() {
        return data;
    }

    /** The column's banner slides, on its first page. */
    public List<NewsContentBean> getSlide() {
        return slide;
    }
}
