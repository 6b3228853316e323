/*
 * Hosts one of the user's lists, chosen by the int extra MINETO. Only PUSH is handled, by adding a
 * PushFragment to the content area under the title 推送.
 */
package cn.valrolio.iwx.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.fagment.PushFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** The user's lists, started from the Mine tab with the list to show in "MINETO". */
@ContentView(R.layout.activity_collect)
public class CollectActivity extends BaseActivity {

    /** The push history. */
    public static final int PUSH = 1;

    @ViewInject(R.id.title_name)
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // A missing extra reads as -1, which matches no list, so the content area stays empty.
        if (getIntent().getIntExtra("MINETO", -1) == PUSH) {
            title_name.setText("推送");
            Bundle args = new Bundle();
            // MARK is handed over as a fragment argument, and arguments must be set before the
            // fragment is added.
            args.putString("MARK", "推送");
            PushFragment history = new PushFragment();
            history.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.collect_content, history).commit();
        }
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }
}
