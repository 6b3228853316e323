/*
 * Stand-in for githang's StatusBarCompat (com.githang.statusbar, not served): colours the status
 * bar through the window, where the platform allows it.
 */
package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
