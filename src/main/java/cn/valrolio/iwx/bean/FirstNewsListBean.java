package cn.valrolio.iwx.bean;

import java.io.Serializable;

/** A page of a column's contents. */
public class FirstNewsListBean {

    /** One content of the page. */
    public static class DataBean implements Serializable {
    }
}
