package cn.valrolio.iwx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** Writes the picture at src to dst as a JPEG of the given quality (0-100); false when it can't. */
    public static boolean compressImage(String src, String dst, int quality) {
        // decodeFile answers null for a missing or undecodable file, which yields false.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        // The stream is closed on every path. A failed open or write yields false.
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
