package cn.valrolio.iwx.bean;

/** A banner slide: its picture and title. */
public class BannerBean {

    /**
     * With no setters, these fields can be filled only by reflection, as a JSON reader does by
     * field name.
     */
    private String index_pic;
    private String title;

    public String getIndex_pic() {
        return index_pic;
    }

    public String getTitle() {
        return title;
    }
}
