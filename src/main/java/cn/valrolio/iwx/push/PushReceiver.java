package cn.valrolio.iwx.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.valrolio.iwx.bean.JpushBean;

import com.google.gson.Gson;

import io.realm.Realm;

/**
 * Keeps each message the push service delivers (its extra, a JSON of the article or video it
 * points to) as a JpushBean, for the push history.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gson answers null for a missing or empty extra, so such a broadcast is dropped.
        final JpushBean message = new Gson().fromJson(intent.getStringExtra(EXTRA), JpushBean.class);
        if (message == null) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction commits the copy, or cancels it if the copy throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.copyToRealm(message);
            }
        });
        // The instance from getDefaultInstance is closed on this thread once the write is done.
        realm.close();
    }
}
