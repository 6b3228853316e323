/*
 * Stand-in for Realm's RealmQuery (io.realm): filters the stored objects of a class by a field's
 * value.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<T extends RealmObject> {

    private final Class<T> type;
    private final List<T> rows;

    @SuppressWarnings("unchecked")
    RealmQuery(Class<T> type, List<RealmObject> rows) {
        this.type = type;
        this.rows = (List<T>) (List<?>) rows;
    }

    /** Keeps the objects whose field of this name holds the value. */
    public RealmQuery<T> equalTo(String fieldName, String value) {
        try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            List<T> kept = new ArrayList<>();
            for (T row : rows) {
                if (Objects.equals(field.get(row), value)) {
                    kept.add(row);
                }
            }
            return new RealmQuery<T>(type, new ArrayList<RealmObject>(kept));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + fieldName + " in " + type.getSimpleName(), e);
        }
    }

    public RealmResults<T> findAll() {
        // A snapshot taken at where(); Realm's results are live and see later writes.
        return new RealmResults<>(rows);
    }
}
