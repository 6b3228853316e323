/*
 * Builds a plain-text share of a content and opens Android's chooser for it, titled "分享到". The
 * text is the title, then the subtitle on its own line when StringUtil.isNotEmpty accepts it, then
 * the link. The title is also sent as the subject. The picture address and device path go as extra
 * keys only when they are set.
 */
package cn.valrolio.iwx.utils;

import android.content.Context;
import android.content.Intent;

/** Shares a content's link, with its title and subtitle, through Android's share panel. */
public class CommentShare {

    private final Context context;
    private final String url;
    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final String imagePath;

    public CommentShare(Context context, String url, String title, String subtitle, String imageUrl) {
        // Shares with no picture on the device.
        this(context, url, title, subtitle, imageUrl, null);
    }

    /** @param imagePath a picture on the device to share with the link */
    public CommentShare(Context context, String url, String title, String subtitle, String imageUrl, String imagePath) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
    }

    public void shareMessage() {
        // For title T, subtitle S and url U the text is the three lines T, S and U. When the
        // subtitle is rejected, it is the two lines T and U.
        StringBuilder text = new StringBuilder(StringUtil.StrTrim(title));
        if (StringUtil.isNotEmpty(subtitle)) {
            text.append('\n').append(subtitle);
        }
        text.append('\n').append(StringUtil.StrTrim(url));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (StringUtil.isNotEmpty(imageUrl)) {
            send.putExtra("image_url", imageUrl);
        }
        if (StringUtil.isNotEmpty(imagePath)) {
            send.putExtra("image_path", imagePath);
        }
        Intent chooser = Intent.createChooser(send, "分享到");
        // The context may be an application or service context, and starting an activity from one
        // of those needs FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
