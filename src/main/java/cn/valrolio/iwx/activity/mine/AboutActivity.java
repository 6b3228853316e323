/*
 * Shows the title and the app's version name, prefixed with "v"; the back button closes the
 * screen.
 */
package cn.valrolio.iwx.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.utils.MyUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** About: the app's name and version. */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.tv_version)
    private TextView _tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils binds title_name and _tvVersion here, so both can only be set after this call.
        x.view().inject(this);
        title_name.setText("关于我们");
        // MyUtils.getVersionName supplies the text after "v"; for example, a version name of 1.0
        // shows as v1.0.
        _tvVersion.setText("v" + MyUtils.getVersionName(this));
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }
}
