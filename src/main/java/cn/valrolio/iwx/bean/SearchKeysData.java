/*
 * Defines a Realm-stored record of one search keyword, holding an id, type, name, times, tags and
 * time. The public getters and setters never touch the fields directly. They call the realmGet$
 * and realmSet$ methods of SearchKeysDataRealmProxyInterface, which in this class read and write
 * the plain fields.
 */
package cn.valrolio.iwx.bean;

import io.realm.RealmObject;
import io.realm.SearchKeysDataRealmProxyInterface;

public class SearchKeysData extends RealmObject implements SearchKeysDataRealmProxyInterface {

    private int id;
    private int type;
    private String name;
    private int times;
    private String tags;
    private int time;

    /**
     * Going through realmGet$id instead of the field means that a Realm proxy subclass overriding
     * the accessor methods takes over this read. The same applies to every getter and setter above
     * the realm methods.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getTimes() {
        return realmGet$times();
    }

    public void setTimes(int times) {
        realmSet$times(times);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    public int getTime() {
        return realmGet$time();
    }

    public void setTime(int time) {
        realmSet$time(time);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$times() {
        return times;
    }

    @Override
    public String realmGet$tags() {
        return tags;
    }

    @Override
    public int realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$times(int times) {
        this.times = times;
    }

    @Override
    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$time(int time) {
        this.time = time;
    }
}
