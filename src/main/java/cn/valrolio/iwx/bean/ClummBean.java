/*
 * Holds a news column as a tree: its id and name, plus a child list of the same type for its
 * sub-columns, all Serializable.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;
import java.util.List;

/** A news column: its id, name and sub-columns. */
public class ClummBean implements Serializable {

    private int id;
    private String name;
    private List<ClummBean> child;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClummBean> getChild() {
        return child;
    }
}
