/*
 * Shows a screen titled 新闻 on the activity_collect layout that closes on back; it sets only the
 * title and adds no fragment.
 */
package cn.valrolio.iwx.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** The news list a banner opens. */
@ContentView(R.layout.activity_collect)
public class NewsListActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils binds title_name here, so the title can only be set after this call.
        x.view().inject(this);
        title_name.setText("新闻");
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }
}
