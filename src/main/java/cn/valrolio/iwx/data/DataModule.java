/*
 * Keeps the user's state in shared preferences. Sign-in is judged by whether the stored token is
 * non-empty, and the reading history is a JSON list in its own history preferences file.
 */
package cn.valrolio.iwx.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The user's state kept on the device: signed in or not, and the contents read. */
public class DataModule {

    private static final String HISTORY = "history";
    private static final int HISTORY_SIZE = 100;

    public static boolean isLogined(Context context) {
        return StringUtil.isNotEmpty(PreferencesUtil.getToken(context));
    }

    /** Keeps a content read, newest first, once each. */
    public static void addToHistory(Context context, NewsContentBean content) {
        SharedPreferences prefs = context.getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // TypeToken carries the List element type, which is erased at runtime. With nothing
        // stored, the default "[]" gives an empty list.
        List<NewsContentBean> history = gson.fromJson(prefs.getString(HISTORY, "[]"),
                new TypeToken<List<NewsContentBean>>() {
                }.getType());
        List<NewsContentBean> kept = new ArrayList<>();
        // The new item goes first and any earlier copy with the same id is skipped, so it moves to
        // the front. For example, history [5, 7, 9] plus 7 gives [7, 5, 9].
        kept.add(content);
        for (NewsContentBean read : history) {
            if (read.getId() != content.getId() && kept.size() < HISTORY_SIZE) {
                kept.add(read);
            }
        }
        prefs.edit().putString(HISTORY, gson.toJson(kept)).apply();
    }
}
