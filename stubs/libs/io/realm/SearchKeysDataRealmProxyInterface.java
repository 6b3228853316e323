/*
 * Stand-in for the accessor interface that Realm's annotation processor writes for the app's
 * SearchKeysData (io.realm): one getter and setter per stored field.
 */
package io.realm;

public interface SearchKeysDataRealmProxyInterface {

    int realmGet$id();

    int realmGet$type();

    String realmGet$name();

    int realmGet$times();

    String realmGet$tags();

    int realmGet$time();

    void realmSet$id(int id);

    void realmSet$type(int type);

    void realmSet$name(String name);

    void realmSet$times(int times);

    void realmSet$tags(String tags);

    void realmSet$time(int time);
}
