package cn.valrolio.iwx.bean;

import java.util.List;

/** A page of a column's articles. */
public class NewsBean {

    private int status_code;
    private List<NewsContentBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<NewsContentBean> getData() {
        return data;
    }
}
