/*
 * Tests the services and follow tabs of HomeActivity under Robolectric: list() starts the home
 * screen, shows the tab and waits for its list, and open() clicks one entry inside a row built
 * straight from the adapter. The started WebViewPagerActivity is then checked for its title,
 * loaded URL, WebView settings, sharing and camera permission. list() assigns the home controller
 * that open() and shownTab read, so it comes first in each test.
 */
package cn.valrolio.iwx.fagment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.WebViewPagerActivity;

import static cn.valrolio.iwx.AppTestSupport.fromPage;
import static cn.valrolio.iwx.AppTestSupport.next;
import static cn.valrolio.iwx.AppTestSupport.showTab;
import static cn.valrolio.iwx.AppTestSupport.shownTab;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceAndAttentionTest extends AppTest {

    private ActivityController<HomeActivity> home;

    /** The tab's list, once it holds this many rows. */
    private ListView list(int tabId, int rows) throws Exception {
        home = startHome();
        showTab(home, tabId);
        ListView list = shownTab(home).findViewById(R.id.listView);
        // rows counts list rows, not entries, since a row can hold three entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an entry of a row and follows it to the web page screen. */
    private WebViewPagerActivity open(View row, int itemLayoutId) {
        // itemLayoutId picks the entry within the row, item1Layout to item3Layout, and the tap
        // must start the web page screen.
        row.findViewById(itemLayoutId).performClick();
        return next(home.get(), WebViewPagerActivity.class).get();
    }

    private static String loaded(WebViewPagerActivity page) {
        // The shadow records the last URL the WebView was told to load, which the tests compare.
        return shadowOf((WebView) page.findViewById(R.id.news_webView)).getLastLoadedUrl();
    }

    @Test
    public void theServicesTabListsItsEntriesThreeARowAndOpensOne() throws Exception {
        ListView list = list(R.id.tab_service, 2);
        // Passing null as the reusable view makes the adapter build row 0 afresh, so its texts are
        // read without waiting for layout.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("社保查询", text(first, R.id.item1TextView));
        assertEquals("违章查询", text(first, R.id.item3TextView));
        ViewPager slides = (ViewPager) ((Banner) shownTab(home).findViewById(R.id.life_arl)).getChildAt(0);
        assertEquals(1, slides.getAdapter().getCount());

        // The middle entry of row 1 must load exactly this page URL, with its id, token and
        // site_id query, and its WebView must refuse mixed content.
        WebViewPagerActivity page = open(list.getAdapter().getView(1, null, list), R.id.item2Layout);
        assertEquals("电费缴纳", text(page.getWindow().getDecorView(), R.id.title_name));
        assertEquals("http://www.portal.example/h5/page?id=905&token=&site_id=1", loaded(page));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) page.findViewById(R.id.news_webView)).getSettings().getMixedContentMode());
    }

    @Test
    public void theFollowTabShowsItsLinksAndBannerAndOpensTheEntryTapped() throws Exception {
        ListView list = list(R.id.tab_attention, 3);
        Banner banner = shownTab(home).findViewById(R.id.life_arl);
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 2);

        WebViewPagerActivity page = open(list.getAdapter().getView(0, null, list), R.id.item2Layout);
        // Only the prefix through id=9102& is fixed; the message argument shows the actual URL on
        // failure.
        assertTrue(loaded(page), loaded(page).startsWith("http://www.portal.example/h5/page?id=9102&"));
    }

    @Test
    public void aPageSharesItsLink() throws Exception {
        ListView list = list(R.id.tab_attention, 3);
        WebViewPagerActivity page = open(list.getAdapter().getView(0, null, list), R.id.item1Layout);
        // fromPage hands the WebView a share call with a title, a summary and a link; the page
        // screen must then start a chooser.
        fromPage(page.findViewById(R.id.news_webView), "share", "县政府网", "县政府网首页",
                "http://www.portal.example/h5/page?id=9101");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The chooser wraps the send intent under EXTRA_INTENT; only the end of its text must be
        // the link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("http://www.portal.example/h5/page?id=9101"));
    }

    @Test
    public void aRefusedCameraOnATipOffPageIsExplained() throws Exception {
        ListView list = list(R.id.tab_attention, 3);
        WebViewPagerActivity page = open(list.getAdapter().getView(1, null, list), R.id.item2Layout);
        assertEquals("群众爆料", text(page.getWindow().getDecorView(), R.id.title_name));
        // Opening this page requests the camera at once; the first permission of the last request
        // is checked.
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        // A camera denial is delivered straight to onRequestPermissionsResult with request code
        // 100, and the screen must answer with this toast.
        page.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("爆料需要使用您的摄像头，请在设置中打开授权！", ShadowToast.getTextOfLatestToast());
    }
}
