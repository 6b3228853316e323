package cn.valrolio.iwx.bean;

import java.util.List;

/** A page of a column's articles, and its banner slides. */
public class NewsBean extends GeneralRespBean<List<NewsContentBean>> {

    /**
     * Null on pages after the first, where the answer has no slide key.
     */
    private List<NewsContentBean> slide;

    /** The column's banner slides, on its first page. */
    public List<NewsContentBean> getSlide() {
        return slide;
    }
}
