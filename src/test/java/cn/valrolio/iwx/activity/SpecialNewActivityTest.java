/*
 * Drives the topic screen against the stub server. The first test downloads topic 81 from the
 * stub's article-info endpoint and decodes it with Gson. It hands the topic's data to the activity
 * as a Serializable "content" inside a nested bundle under the "bundle" extra. It then checks the
 * header, the tabs, the intro expansion, paging of the first column and the opening of an article.
 * The second test checks that pressing back goes to the home screen when the topic is the top
 * activity of the only task.
 */
package cn.valrolio.iwx.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import stubserver.StubServer;

import static cn.valrolio.iwx.AppTestSupport.pull;
import static cn.valrolio.iwx.AppTestSupport.tabTitles;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static cn.valrolio.iwx.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialNewActivityTest extends AppTest {

    @Test
    public void aTopicShowsItsIntroAndAColumnPerTabWhoseArticlesPageAndOpen() throws Exception {
        // The server must be up before the direct URL fetch below and before the activity makes
        // its own requests.
        StubServer.startForApp();
        GeneralRespBean<NewsContentBean> topic;
        try (InputStreamReader in = new InputStreamReader(
                new URL("http://www.portal-site.example/api/articles/info?id=81").openStream(), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
            // NewsContentBean for the data field rather than a generic map.
            topic = new Gson().fromJson(in, new TypeToken<GeneralRespBean<NewsContentBean>>() {
            }.getType());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", topic.getData());
        SpecialNewActivity screen = launch(SpecialNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialNewActivity.class).putExtra("bundle", bundle)).get();

        TextView title = screen.findViewById(R.id.title_name);
        SlidingTabLayout tabs = screen.findViewById(R.id.tab_layout);
        // Tabs are filled after the screen's own request returns, so the title and tab assertions
        // run only once two titles exist.
        waitFor(() -> tabTitles(tabs).size() == 2);
        assertEquals("乡村振兴专题", title.getText().toString());
        assertEquals(Arrays.asList("产业振兴", "生态宜居"), tabTitles(tabs));
        TextView intro = screen.findViewById(R.id.tv_content);
        assertTrue(intro.getText().toString().startsWith("聚焦全县乡村振兴"));
        // Tapping the check box expands the intro; Integer.MAX_VALUE is TextView's "no line limit"
        // value, so any smaller cap would mean it stayed collapsed.
        tap(screen.findViewById(R.id.cb_check));
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());

        ViewPager columns = screen.findViewById(R.id.first_vp);
        // The column list is looked up inside the pager's first child, so it is the first tab's
        // list that is checked and paged.
        PullToRefreshListView firstColumn = ((ViewGroup) columns.getChildAt(0)).findViewById(R.id.listView);
        ListView rows = firstColumn.getRefreshableView();
        // The adapter count includes two entries that are not articles, so 10 + 2 means a first
        // page of ten articles. After the pull from the end, 12 + 2 means the next page added two.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10 + 2);
        pull(firstColumn, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows.getAdapter().getCount() == 12 + 2);

        // The click must start NewsDetailActivity1 carrying the chosen article in the same
        // nested-bundle shape this screen was launched with.
        shadowOf(rows).performItemClick(1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("东河村特色产业发展纪实",
                ((NewsContentBean) detail.getBundleExtra("bundle").getSerializable("content")).getTitle());
    }

    @Test
    public void backFromATopicOnTopReturnsHome() throws Exception {
        StubServer.startForApp();
        Bundle bundle = new Bundle();
        // An empty bean is enough here because only the back handling is under test.
        bundle.putSerializable("content", new NewsContentBean());
        SpecialNewActivity screen = launch(SpecialNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialNewActivity.class).putExtra("bundle", bundle)).get();
        // Fakes the task list so the activity manager reports this screen as the top activity of
        // the only task, the case in which back should lead home.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(screen, SpecialNewActivity.class);
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // onKeyDown is called directly rather than through dispatch, so only the activity's own
        // back handling runs.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that flag alone and ignores any other flags
        // on the home intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(screen.isFinishing());
    }
}
