/*
 * Starts whatever activity the package manager gives as the app's launcher and checks the home tab
 * bar's labels and their order.
 */
package cn.valrolio.iwx;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static cn.valrolio.iwx.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends AppTest {

    @Test
    public void launcherShowsTheSevenLabelledTabs() throws Exception {
        // The launcher is looked up instead of being named, so the test follows the manifest's
        // launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.valrolio.iwx");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = launch(launcher, launch).get();

        RadioGroup bar = home.findViewById(R.id.home_tab_bar);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        // All seven labels must be present and in this order.
        assertEquals(Arrays.asList("首页", "视频", "直播", "互动", "服务", "关注", "我的"), labels);
    }
}
