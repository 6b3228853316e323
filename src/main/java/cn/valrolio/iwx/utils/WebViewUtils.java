package cn.valrolio.iwx.utils;

import android.Manifest;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

/** Loading the app's web pages with the signed-in user's cookie, and the QR scanner's codes. */
public class WebViewUtils {

    /** Request code of the QR scanner's screen. */
    public static final int SCAN_REQUEST_CODE = 101;
    /** Request code of the camera permission. */
    public static final int CAMERA_PERMISSION_CODE = 102;
    public static final String[] perms = {Manifest.permission.CAMERA};

    public static void webloadUrl(WebView webView, String url, Context context) {
        // The cookie goes in before the load, so the page's first request already carries it.
        synCookies(context, url);
        webView.loadUrl(url);
    }

    /** Hands the signed-in user's token to the pages of the url's site as a cookie. */
    public static void synCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Without accepting cookies, the cookie set below would not be sent.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + PreferencesUtil.getToken(context));
        // Writes the cookie store to storage at once rather than at the WebView's own time.
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        // With a null callback the removal is not waited for.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
