/*
 * Sets up the process at start: stores the application context for the static getContext(), then
 * initialises xUtils and Realm before any activity is created.
 */
package cn.valrolio.iwx.activity;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

import org.xutils.x;

public class ZSNCApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        x.Ext.init(this);
        Realm.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
