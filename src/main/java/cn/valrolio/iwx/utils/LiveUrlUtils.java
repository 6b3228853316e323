package cn.valrolio.iwx.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveUrlUtils {

    /**
     * The token that asks the stream server for a channel's address: the channel, the app's key and
     * the time, in Base64, ready for a URL.
     */
    public static String getLiveToken(String liveId, String appKey) throws UnsupportedEncodingException {
        // The time is in whole seconds since the epoch, so the token changes once a second.
        String plain = liveId + ":" + appKey + ":" + System.currentTimeMillis() / 1000;
        // NO_WRAP keeps the Base64 on one line. URL encoding then turns any +, / and = into %2B,
        // %2F and %3D.
        return URLEncoder.encode(Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
    }
}
