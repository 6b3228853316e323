/*
 * A Glide bitmap transformation that rounds a picture's corners. The radius is converted from dp
 * to pixels once, in the constructor, and is used for every picture.
 */
package cn.valrolio.iwx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Rounds a picture's corners by a radius in dp. */
public class GlideRoundTransform extends BitmapTransformation {

    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        radius = MyUtils.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the bitmap is rounded at the size Glide hands in.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The pixel radius is part of the cache key, so a picture rounded at 8 px and the same
        // picture rounded at 12 px are cached separately.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes());
    }
}
