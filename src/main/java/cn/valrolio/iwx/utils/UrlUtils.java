package cn.valrolio.iwx.utils;

public class UrlUtils {

    private static final String HOME = "http://news-api.example";

    /** A server path made a whole address on the app's home server; a whole address stays. */
    public static String addHomeUrl(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return HOME + (url.startsWith("/") ? "" : "/") + url;
    }
}
