package cn.valrolio.iwx.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.valrolio.iwx.R;

/** The privacy agreement, shown in a dialog. */
public class PrivacyAgreement {

    /**
     * @param cancelable the back key closes it
     * @param withRefuse it also offers to refuse, which leaves the screen
     */
    public void showPrivacyAgreement(final Activity activity, boolean cancelable, boolean withRefuse) {
        // Agreeing only closes the dialog; nothing is recorded here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_text)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.privacy_agree, null);
        // Without refuse, agree is the only button, and with cancelable false it is the only way
        // out.
        if (withRefuse) {
            builder.setNegativeButton(R.string.privacy_refuse, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refusing closes the dialog and finishes the activity it was shown on.
                    activity.finish();
                }
            });
        }
        builder.show();
    }
}
