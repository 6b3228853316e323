package cn.valrolio.iwx.bean;

/** The home page's news. */
public class HomeNewsListBean {
}
