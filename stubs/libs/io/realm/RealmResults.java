/*
 * Stand-in for Realm's RealmResults (io.realm): the objects a query found, as a list.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<T extends RealmObject> extends AbstractList<T> {

    private final List<T> rows;

    RealmResults(List<T> rows) {
        this.rows = rows;
    }

    @Override
    public T get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
