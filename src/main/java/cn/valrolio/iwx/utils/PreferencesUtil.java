/*
 * Stores the signed-in user's id, token, user name, nick name and face picture address, plus one
 * entry per liked item, all as strings in SharedPreferences. Each value sits in the file a
 * Preferences *_TYPES constant names, under its key. Likes share the LIKES_TYPES file, keyed by
 * ADD_LIKES plus the item id. Reading anything missing gives "", and writes use apply.
 */
package cn.valrolio.iwx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valrolio.iwx.bean.Preferences;

/**
 * The signed-in user and the likes given, each kept in the SharedPreferences that Preferences
 * names (*_TYPES) under its key (*_KEYS).
 */
public class PreferencesUtil {

    /**
     * The files clearall empties. A new value stored in another file must be added here, or it
     * survives sign-out.
     */
    private static final String[] USER_TYPES = {Preferences.MID_TYPES, Preferences.TOKEN_TYPES,
            Preferences.NAME_TYPES, Preferences.NICK_NAME_TYPE, Preferences.ICON_TYPES, Preferences.LIKES_TYPES};

    private static SharedPreferences prefs(Context context, String type) {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String type, String key) {
        return prefs(context, type).getString(key, "");
    }

    private static void put(Context context, String type, String key, String value) {
        // apply writes to disk in the background, but a read in this process right after already
        // sees the new value.
        prefs(context, type).edit().putString(key, value).apply();
    }

    /** Keeps what a sign-in answered. */
    public static void saveLogin(Context context, String id, String token, String userName, String nickName, String faceUrl) {
        put(context, Preferences.MID_TYPES, Preferences.MID_KEYS, id);
        put(context, Preferences.TOKEN_TYPES, Preferences.TOKEN_KEYS, token);
        put(context, Preferences.NAME_TYPES, Preferences.NAME_KEYS, userName);
        setNickName(context, nickName);
        put(context, Preferences.ICON_TYPES, Preferences.ICON_KEYS, faceUrl);
    }

    public static String getId(Context context) {
        return get(context, Preferences.MID_TYPES, Preferences.MID_KEYS);
    }

    public static String getToken(Context context) {
        return get(context, Preferences.TOKEN_TYPES, Preferences.TOKEN_KEYS);
    }

    public static String getUserName(Context context) {
        return get(context, Preferences.NAME_TYPES, Preferences.NAME_KEYS);
    }

    public static String getNickName(Context context) {
        return get(context, Preferences.NICK_NAME_TYPE, Preferences.NICK_NAME_KEY);
    }

    public static void setNickName(Context context, String nickName) {
        put(context, Preferences.NICK_NAME_TYPE, Preferences.NICK_NAME_KEY, nickName);
    }

    public static String getUrl_Face(Context context) {
        return get(context, Preferences.ICON_TYPES, Preferences.ICON_KEYS);
    }

    /** The id of a liked item, or "" when it is not liked. */
    public static String getLivesId(Context context, int id) {
        // Liked item 42 is stored under ADD_LIKES + "42" with value "42", so this returns "42" for
        // it and "" for an item not liked.
        return get(context, Preferences.LIKES_TYPES, Preferences.ADD_LIKES + id);
    }

    public static void save_like(Context context, int id) {
        put(context, Preferences.LIKES_TYPES, Preferences.ADD_LIKES + id, String.valueOf(id));
    }

    public static void cancel_like(Context context, int id) {
        // Removes the key, so getLivesId returns "" again for this item.
        prefs(context, Preferences.LIKES_TYPES).edit().remove(Preferences.ADD_LIKES + id).apply();
    }

    /** Signs out: forgets the user and the likes. */
    public static void clearall(Context context) {
        // Empties every file in USER_TYPES, the likes file among them.
        for (String type : USER_TYPES) {
            prefs(context, type).edit().clear().apply();
        }
    }
}
