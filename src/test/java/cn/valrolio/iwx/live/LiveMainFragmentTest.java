/*
 * Tests the video tab of HomeActivity under Robolectric: it checks the three category tabs, opens
 * the first item of each category and checks the started screen and its extras. It also checks
 * that leaving a sub-column at once does not change the video list. rows() polls the fragment
 * manager for a fragment of the given class whose list has loaded; each list has one leading row,
 * so counts and positions are shifted by one.
 */
package cn.valrolio.iwx.live;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.view.HorizontalListView;
import cn.valrolio.iwx.live.fragment.TvFragment;
import cn.valrolio.iwx.live.fragment.VideoFragment;
import cn.valrolio.iwx.live.fragment.VideoLiveFragment;

import static cn.valrolio.iwx.AppTestSupport.showTab;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LiveMainFragmentTest extends AppTest {

    private ActivityController<HomeActivity> home;

    /** The rows of a category's page once it lists this many items (after the list's header). */
    private ListView rows(Class<? extends Fragment> page, int items) throws Exception {
        // The first fragment of the class that has a view decides each poll; >= lets the list hold
        // more than the items asked for.
        waitFor(() -> {
            for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.listView)).getRefreshableView();
                    return list.getAdapter() != null && list.getAdapter().getCount() >= items + 1;
                }
            }
            return false;
        });
        // After the wait, the first fragment of the class in the manager's order supplies the
        // list.
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.listView)).getRefreshableView();
            }
        }
        throw new AssertionError();
    }

    private Intent open(ListView rows, int item) {
        // item + 1 skips the leading row, so item 0 is the first entry.
        shadowOf(rows).performItemClick(item + 1);
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void theCategoriesAreTabsAndEachOpensItsItems() throws Exception {
        home = startHome();
        showTab(home, R.id.tab_video);
        TabPageIndicator indicator = home.get().findViewById(R.id.first_tpd);
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("新闻视频", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("直播", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("电视", ((TextView) tabs.getChildAt(2)).getText().toString());

        Intent video = open(rows(VideoFragment.class, 2), 0);
        assertEquals(NeoVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("县城新建体育公园向市民开放",
                ((NewsContentBean) video.getBundleExtra("bundle").getSerializable("content")).getTitle());

        // 纪录片 tapped and left at once: only 本县新闻's two videos are listed.
        HorizontalListView columns = home.get().findViewById(R.id.hlv);
        ListView videos = rows(VideoFragment.class, 2);
        // The count before the switches is kept as the expected count.
        int shown = videos.getAdapter().getCount();
        // Positions 1 then 0 are clicked back to back, so the second sub-column is left before its
        // load can finish.
        columns.performItemClick(null, 1, 1);
        columns.performItemClick(null, 0, 0);
        waitFor(() -> videos.getAdapter().getCount() == shown);
        // The wait passes at once if nothing changed, so the pause and a main-looper flush give a
        // late reply from the abandoned sub-column time to land before the final check.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, videos.getAdapter().getCount());

        Intent live = open(rows(VideoLiveFragment.class, 2), 0);
        assertEquals(NeoLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("live", live.getStringExtra("type"));
        assertEquals(701, live.getIntExtra("id", -1));

        // Clicking the third tab moves to the TV category, whose fragment then builds its one-item
        // list.
        tabs.getChildAt(2).performClick();
        Intent tv = open(rows(TvFragment.class, 1), 0);
        assertEquals(NeoLiveActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("tv", tv.getStringExtra("type"));
        assertEquals(711, tv.getIntExtra("id", -1));
    }
}
