/*
 * Holds one permission name as a compile-time string constant for use elsewhere.
 */
package cn.valrolio.iwx;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.valrolio.iwx.permission.JPUSH_MESSAGE";
    }

}
