package cn.valrolio.iwx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ComponentName;

import java.util.List;

public class ActivityUtils {

    /** Whether the activity of this simple class name is the one on top of the app's task. */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && top.getClassName().endsWith("." + activityName);
    }
}
