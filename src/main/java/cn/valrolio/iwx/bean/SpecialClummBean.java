package cn.valrolio.iwx.bean;

/** A column of a topic. */
public class SpecialClummBean {

    /**
     * Not Serializable, unlike ClummBean, so it cannot go into an Intent as it is.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
