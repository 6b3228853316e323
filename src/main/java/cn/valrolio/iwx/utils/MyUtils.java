/*
 * Small helpers: the app's version name, checks of phone numbers and email addresses, adding a
 * query parameter to an address, and dp or sp to pixel conversion.
 */
package cn.valrolio.iwx.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Pattern;

public class MyUtils {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: exactly 11 digits in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package manager cannot find the app's own package.
            return "";
        }
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** The url with key=value added to its query. */
    public static String addGetParams(String url, String key, Object value) {
        // Only the value is encoded; the key goes in as given. addGetParams("a?x=1", "page", 2)
        // gives "a?x=1&page=2".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(String.valueOf(value));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
