/*
 * Sets the status bar's colour from a colour resource and switches its icons between dark and
 * light through the decor view's system UI flags. Below API 21 the colour is left alone, and below
 * API 23 the icon shade is left alone.
 */
package cn.valrolio.iwx.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** The status bar's colour and the shade of its icons. */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    /** Dark icons, for a light status bar. */
    public static void StatusBarLightMode(Activity activity) {
        setAndroidNativeLightStatusBar(activity, true);
    }

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark, int colorId) {
        // The colour is applied first, so on API 21 and 22 only the colour changes.
        setStatusBarColor(activity, colorId);
        setAndroidNativeLightStatusBar(activity, dark);
    }

    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared; the decor view's other system UI
            // flags are kept as they were.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
