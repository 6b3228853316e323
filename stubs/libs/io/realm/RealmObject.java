/*
 * Stand-in for Realm's RealmObject (io.realm; Realm runs only on a device, with native code): the
 * base class of the objects the in-memory Realm stand-in keeps.
 */
package io.realm;

public abstract class RealmObject {
}
