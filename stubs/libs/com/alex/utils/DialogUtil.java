/*
 * Stand-in for com.alex.utils.DialogUtil (an outside dialog library that can't be had here): the
 * confirm dialogs the app opens (plain or with an HTML message), built on Android's AlertDialog, with the chained setters it calls.
 */
package com.alex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

public class DialogUtil {

    public interface ConfirmDialog {
        void onOKClick(Bundle data);

        void onCancleClick();
    }

    public static Builder confirmDialog(Activity activity, String title, String message, String ok, String cancel,
                                        ConfirmDialog listener) {
        return new Builder(activity, title, message, ok, cancel, listener);
    }

    /** The same dialog with an HTML message. */
    public static Builder confirmHtmlDialog(Activity activity, String title, String html, String ok, String cancel,
                                            ConfirmDialog listener) {
        return new Builder(activity, title, Html.fromHtml(html), ok, cancel, listener);
    }

    /** A confirm dialog built with the chained setters; show() opens it. */
    public static class Builder {
        private final AlertDialog dialog;
        private boolean messageCentered;
        private int titleGravity = Gravity.START;
        private Integer button1Color;
        private Integer button2Color;

        Builder(Activity activity, String title, CharSequence message, String ok, String cancel, final ConfirmDialog listener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(ok, (d, which) -> listener.onOKClick(new Bundle()));
            if (cancel != null && !cancel.isEmpty()) {
                builder.setNegativeButton(cancel, (d, which) -> listener.onCancleClick());
            }
            dialog = builder.create();
        }

        public Builder setMessageGravityIsCenter(boolean center) {
            messageCentered = center;
            return this;
        }

        public Builder setTitleBarGravity(int gravity) {
            titleGravity = gravity;
            return this;
        }

        public Builder setButton1TextColor(int color) {
            button1Color = color;
            return this;
        }

        public Builder setButton2TextColor(int color) {
            button2Color = color;
            return this;
        }

        public AlertDialog show() {
            dialog.show();
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && messageCentered) {
                message.setGravity(Gravity.CENTER);
            }
            TextView title = dialog.findViewById(dialog.getContext().getResources()
                    .getIdentifier("alertTitle", "id", "android"));
            if (title != null) {
                title.setGravity(titleGravity);
            }
            color(dialog.getButton(AlertDialog.BUTTON_POSITIVE), button1Color);
            color(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), button2Color);
            return dialog;
        }

        private static void color(Button button, Integer color) {
            if (button != null && color != null) {
                button.setTextColor(color);
            }
        }
    }
}
