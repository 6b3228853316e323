/*
 * Gives its subclass screens a one-call short toast through showToast.
 */
package cn.valrolio.iwx.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
