/*
 * Shows a short toast through ZSNCApplication's context, so a caller passes only the text.
 */
package cn.valrolio.iwx.utils;

import android.widget.Toast;

import cn.valrolio.iwx.activity.ZSNCApplication;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(ZSNCApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
