package cn.valrolio.iwx.bean;

/** A sub-column's tab: its id, name, and index 1 when it is the one chosen. */
public class TitleBean {

    /**
     * The id is a string, unlike the int ids of the columns.
     */
    private String id;
    private String name;
    /**
     * Only 1 marks the chosen tab; SubColumnAdapter draws any other value unselected.
     */
    private int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
