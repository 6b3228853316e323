package cn.valrolio.iwx.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    /** The share panel of a content: its link with its title and summary. */
    public static void sharePopWindow(Activity activity, View anchor, String title, String imageUrl, String content,
                                      String columnName, String time, String className, int id, String shareUrl) {
        // Only the link, title, summary and picture reach CommentShare, which shows the panel.
        new CommentShare(activity, shareUrl, title, content, imageUrl).shareMessage();
    }
}
