/*
 * Opens screens from list items and checks which activity is on top. startDetail chooses the
 * screen from the type number and packs the item's fields as extras. startSpecialDetail always
 * opens the topic's passing screen.
 */
package cn.valrolio.iwx.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.valrolio.iwx.activity.ImagesActivity;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.activity.TansSpecialActivity;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.SpecialBean;
import cn.valrolio.iwx.live.NeoVideoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    /** Whether the activity of this simple class name is the one on top of the app's task. */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for, and its topActivity is the one compared.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // The leading "." makes only a whole class name match. "ImagesActivity" matches
        // "cn.valrolio.iwx.activity.ImagesActivity", while "MainActivity" does not match
        // "x.MyMainActivity".
        return top != null && top.getClassName().endsWith("." + activityName);
    }

    /** Opens a content as its type asks: 2 a picture set, 3 a video, else an article. */
    public static void startDetail(Context context, FirstNewsListBean.DataBean item, int type) {
        Intent intent;
        if (type == 2) {
            // Id and comment count go as Strings. The picture list is copied into an ArrayList so
            // it can travel as a Serializable extra.
            intent = new Intent(context, ImagesActivity.class)
                    .putExtra("ID", String.valueOf(item.getId()))
                    .putExtra("TITLE", item.getTitle())
                    .putExtra("SUBTITLE", item.getSubtitle())
                    .putExtra("COMMENTS", String.valueOf(item.getComments()))
                    .putExtra("IMAGEURL", item.getImage_url())
                    .putExtra("IMAGES", (Serializable) new ArrayList<>(item.getImages()));
        } else if (type == 3) {
            // The video screen gets the item twice: as a NewsContentBean in the bundle, and as
            // flat extras with type "live".
            NewsContentBean video = new NewsContentBean();
            video.setId(item.getId());
            video.setTitle(item.getTitle());
            video.setImage_url(item.getImage_url());
            video.setVideo_url(item.getVideo_url());
            Bundle bundle = new Bundle();
            bundle.putSerializable("content", video);
            intent = new Intent(context, NeoVideoActivity.class).putExtra("bundle", bundle)
                    .putExtra("type", "live").putExtra("id", item.getId())
                    .putExtra("title", item.getTitle()).putExtra("url", item.getVideo_url())
                    .putExtra("time", item.getTime());
        } else {
            // Any other number opens an article, given by its id alone in the bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("id", item.getId());
            intent = new Intent(context, NewsDetailActivity1.class).putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    /** Opens a topic through its passing screen. */
    public static void startSpecialDetail(Context context, SpecialBean.ContentsBean item, int type) {
        // Every topic is sent with newsId -1. Only the item's id and title come from the item.
        context.startActivity(new Intent(context, TansSpecialActivity.class)
                .putExtra("specialId", String.valueOf(item.getId()))
                .putExtra("newsId", -1)
                .putExtra("title", item.getTitle()));
    }
}
