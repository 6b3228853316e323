/*
 * Stand-in for the youth Banner library's ImageLoader (com.youth.banner): the app's own loader
 * puts each banner image into its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
