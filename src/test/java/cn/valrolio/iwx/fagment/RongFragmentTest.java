/*
 * Drives the first tab of HomeActivity under Robolectric: each test calls openFeed, which starts
 * the home screen, waits for the four column titles and then the first column's feed, and returns
 * the feed's inner ListView. Tests then tap rows, slides and buttons, pull for more or feed back
 * an activity result, and check the screen each tap starts along with its extras. Feed counts add
 * three to the number of articles, for the list's non-article rows.
 */
package cn.valrolio.iwx.fagment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.FirstColumnChangeActivity;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.activity.SearchActivity;
import cn.valrolio.iwx.activity.SpecialNewActivity;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.live.NeoLiveActivity;

import static cn.valrolio.iwx.AppTestSupport.launch;
import static cn.valrolio.iwx.AppTestSupport.next;
import static cn.valrolio.iwx.AppTestSupport.pull;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.tabTitles;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RongFragmentTest extends AppTest {

    private ActivityController<HomeActivity> home;

    private SlidingTabLayout tabs() {
        return home.get().findViewById(R.id.tab_layout);
    }

    /**
     * The home tab once its columns are shown, with the feed of the first: its rows follow the
     * list's own header and the banner, and end before the list's footer.
     */
    private ListView openFeed() throws Exception {
        home = startHome();
        waitFor(() -> tabTitles(tabs()).size() == 4);
        ViewPager columns = home.get().findViewById(R.id.first_vp);
        ListView rows = ((PullToRefreshListView) ((ViewGroup) columns.getChildAt(0)).findViewById(R.id.listView))
                .getRefreshableView();
        // 10 + 3 is a first page of ten articles plus those three rows; the adapter may still be
        // null while the feed loads, hence the check before getCount.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10 + 3);
        return rows;
    }

    @Test
    public void theColumnsShowWithRecommendedFirstAndTheFeedPagesAndOpens() throws Exception {
        ListView rows = openFeed();
        assertEquals("推荐", tabTitles(tabs()).get(0));
        assertEquals("时政要闻", tabTitles(tabs()).get(1));

        // Two getParent steps climb back to the PullToRefreshListView; pulling from the end asks
        // for the next page, taking the count from 13 to 15.
        pull((PullToRefreshListView) rows.getParent().getParent(), PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> rows.getAdapter().getCount() == 12 + 3);

        // Position 2 is the first article, after the header and banner rows; its detail screen
        // gets the article id inside the bundle extra.
        shadowOf(rows).performItemClick(2);
        Intent detail = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NewsDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void aTopicRowOpensTheTopicScreen() throws Exception {
        ListView rows = openFeed();
        // 2 + 3 passes the two leading rows and three articles to reach the fourth article, a
        // topic, whose screen gets the whole NewsContentBean under content instead of an int id.
        shadowOf(rows).performItemClick(2 + 3);
        Intent topic = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SpecialNewActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(81, ((NewsContentBean) topic.getBundleExtra("bundle").getSerializable("content")).getId());
    }

    @Test
    public void aSubColumnTappedLoadsItsArticles() throws Exception {
        openFeed();
        tabs().setCurrentTab(3);
        ViewPager columns = home.get().findViewById(R.id.first_vp);
        // The pager may not have built that page yet, hence the polling before townsOf is called
        // again.
        waitFor(() -> townsOf(columns) != null);
        ViewGroup towns = townsOf(columns);
        RecyclerView strip = towns.findViewById(R.id.recyclerView);
        ListView rows = ((PullToRefreshListView) towns.findViewById(R.id.listView)).getRefreshableView();
        // 1 + 3 is one article in the first sub-column plus the three extra rows; the strip must
        // show two sub-column entries.
        waitFor(() -> rows.getAdapter().getCount() == 1 + 3 && strip.getChildCount() == 2);
        assertEquals("城关镇举办重阳敬老活动", ((NewsContentBean) rows.getAdapter().getItem(2)).getTitle());

        // The second sub-column also has one article, so the count stays 4 and only the title at
        // position 2 shows that the switch happened.
        strip.getChildAt(1).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1 + 3
                && "河西乡柑橘喜获丰收".equals(((NewsContentBean) rows.getAdapter().getItem(2)).getTitle()));
    }

    /** The page of the column with sub-columns: the one whose strip shows. */
    private static ViewGroup townsOf(ViewPager columns) {
        // Returns the first built page, in child order, whose sub-column strip is VISIBLE, or null
        // while none is; the caller's waitFor treats null as not ready.
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (columns.getChildAt(i).findViewById(R.id.recyclerView).getVisibility() == android.view.View.VISIBLE) {
                return (ViewGroup) columns.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTvBannerOpensTheLiveScreenAndAnotherItsArticle() throws Exception {
        openFeed();
        Banner banner = home.get().findViewById(R.id.banner);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        waitFor(() -> slides.getChildCount() == 2);
        slides.getChildAt(0).performClick();
        Intent article = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NewsDetailActivity1.class.getName(), article.getComponent().getClassName());
        assertEquals("县人民医院新门诊楼投入使用", ((NewsContentBean) article.getBundleExtra("bundle")
                .getSerializable("content")).getTitle());

        // Each getNextStartedActivity call removes the intent it returns, so this one is the live
        // screen's, not the article's again.
        slides.getChildAt(1).performClick();
        Intent live = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NeoLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("tv", live.getStringExtra("type"));
        assertEquals(711, live.getIntExtra("id", -1));
    }

    @Test
    public void aSearchListsTheMatchesAndIsRememberedNextTime() throws Exception {
        openFeed();
        tap(home.get().findViewById(R.id.hotsearch));
        SearchActivity search = next(home.get(), SearchActivity.class).get();
        ((EditText) search.findViewById(R.id.et_search)).setText("供暖");
        tap(search.findViewById(R.id.btn_search));
        ListView results = search.findViewById(R.id.lv_result);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("冬季供暖工作准备就绪", results.getAdapter().getItem(0));
        // The first search screen is finished before the second tap, so the query must come back
        // in the new screen's history list, at position 0.
        search.finish();

        tap(home.get().findViewById(R.id.hotsearch));
        SearchActivity again = next(home.get(), SearchActivity.class).get();
        assertEquals("供暖", ((ListView) again.findViewById(R.id.lv_history)).getAdapter().getItem(0));
    }

    @Test
    public void aColumnChosenInTheManagerIsShown() throws Exception {
        openFeed();
        tap(home.get().findViewById(R.id.first_more));
        // The manager is started for a result, so the test reads that request and launches the
        // manager itself with the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(home.get()).getNextStartedActivityForResult();
        FirstColumnChangeActivity manager = launch(FirstColumnChangeActivity.class, asked.intent).get();
        GridView columns = manager.findViewById(R.id.gv_columns);
        shadowOf(columns).performItemClick(2);
        // Clicking grid item 2 sets the manager's result, which receiveResult hands back to
        // HomeActivity under the original request; the pager must then move to column 2.
        shadowOf(home.get()).receiveResult(asked.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        waitFor(() -> ((ViewPager) home.get().findViewById(R.id.first_vp)).getCurrentItem() == 2);
    }
}
