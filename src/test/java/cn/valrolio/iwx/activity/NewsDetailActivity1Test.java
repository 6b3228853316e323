/*
 * Drives the article screen against the stub server, checking the loaded page, comments, likes,
 * favourites, related articles, the page's picture viewer and QR scanner bridge, sharing, and
 * sign-in prompts. Most tests open an article through a bundle "id", wait for the page URL, then
 * act as a user. Tests that post use a different phone number each, so each one signs in as a new
 * user.
 */
package cn.valrolio.iwx.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.bean.CommonBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.utils.PreferencesUtil;
import stubserver.StubServer;

import static cn.valrolio.iwx.AppTestSupport.fromPage;
import static cn.valrolio.iwx.AppTestSupport.next;
import static cn.valrolio.iwx.AppTestSupport.pull;
import static cn.valrolio.iwx.AppTestSupport.signIn;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static cn.valrolio.iwx.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailActivity1Test extends AppTest {

    /** Opens an article as NewsPager does for a list row: bundle "id". */
    private static NewsDetailActivity1 open(int id) throws Exception {
        // The server is started before the screen, since the article is requested as soon as the
        // screen is created.
        StubServer.startForApp();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity1.class).putExtra("bundle", bundle);
        NewsDetailActivity1 detail = launch(NewsDetailActivity1.class, intent).get();
        WebView page = detail.findViewById(R.id.news_webView);
        // Waiting for any loaded URL shows that the article's answer has arrived and its page was
        // requested.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return detail;
    }

    @Test
    public void anArticleLoadsItsPageWithItsTitle() throws Exception {
        NewsDetailActivity1 detail = open(1);
        String url = shadowOf((WebView) detail.findViewById(R.id.news_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.portal-site.example/h5/article?article=1"));
        // The page is fetched from the stub server itself to check that it holds the article's
        // title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("全县秋粮收购工作全面启动"));
        }
    }

    @Test
    public void aNewCommentComesFirstOnceAndItsLikesCountUp() throws Exception {
        signIn("13600004444");
        NewsDetailActivity1 detail = open(1);
        tap(detail.findViewById(R.id.del_bt_1));
        Comment_Activity comments = next(detail, Comment_Activity.class).get();
        PullToRefreshListView view = comments.findViewById(R.id.listView);
        // The list's adapter is wrapped because of the list header; the wrapped one holds the
        // comments.
        ListAdapter list = ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> list.getCount() > 0);
        int before = list.getCount();
        // A load-more pull happens before posting, so the count check below shows the new comment
        // is added exactly once.
        pull(view, PullToRefreshBase.Mode.PULL_FROM_END);

        // Tapping the comment bar shows the input field; the send button then posts what it holds.
        comments.findViewById(R.id.myedt_pinglun).performClick();
        ((EditText) comments.findViewById(R.id.myedt_xiepinglun)).setText("收购价公道");
        comments.findViewById(R.id.myTextView_pinglun_go).performClick();
        // The new comment must come first in the list.
        waitFor(() -> "收购价公道".equals(((CommonBean) list.getItem(0)).getContent()));
        assertEquals(before + 1, list.getCount());

        TextView likes = list.getView(0, null, null).findViewById(R.id.myTextView_live);
        // A new comment starts with "0" likes, and one tap must raise its model's count to 1.
        assertEquals("0", likes.getText().toString());
        likes.performClick();
        waitFor(() -> ((CommonBean) list.getItem(0)).getLikes() == 1);
    }

    @Test
    public void anArticleThatFailsToLoadOrHasNoPageLeavesTheScreenUsable() throws Exception {
        StubServer.startForApp();
        Bundle missing = new Bundle();
        // An id the server has no article for must end in the "加载失败!" toast.
        missing.putInt("id", 9999);
        NewsDetailActivity1 failed = launch(NewsDetailActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailActivity1.class).putExtra("bundle", missing)).get();
        waitFor(() -> "加载失败!".equals(ShadowToast.getTextOfLatestToast()));
        // With no article loaded, the comments and share buttons must start nothing.
        failed.findViewById(R.id.del_bt_1).performClick();
        failed.findViewById(R.id.del_bt_3).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());

        Bundle bare = new Bundle();
        // An empty content object passed straight in gives no page URL, so nothing is loaded.
        bare.putSerializable("content", new NewsContentBean());
        NewsDetailActivity1 noPage = launch(NewsDetailActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                NewsDetailActivity1.class).putExtra("bundle", bare)).get();
        assertNull(shadowOf((WebView) noPage.findViewById(R.id.news_webView)).getLastLoadedUrl());
    }

    @Test
    public void aCommentFromTheArticlesOwnBarIsListed() throws Exception {
        signIn("13600007777");
        NewsDetailActivity1 detail = open(1);
        detail.findViewById(R.id.myedt_pinglun).performClick();
        ((EditText) detail.findViewById(R.id.myedt_xiepinglun)).setText("收购点就在村口");
        detail.findViewById(R.id.myTextView_pinglun_go).performClick();
        // The article's own comment bar must confirm with "评论成功" before the comments screen is
        // opened.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(detail.findViewById(R.id.del_bt_1));
        Comment_Activity comments = next(detail, Comment_Activity.class).get();
        ListAdapter list = ((HeaderViewListAdapter) ((PullToRefreshListView) comments.findViewById(R.id.listView))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> list.getCount() > 0);
        // The comment posted from the article must be first in the comments screen's list.
        assertEquals("收购点就在村口", ((CommonBean) list.getItem(0)).getContent());
    }

    @Test
    public void aCommentIsLikedAndARelatedArticleOpenedFromThePage() throws Exception {
        signIn("13600008888");
        NewsDetailActivity1 detail = open(1);
        WebView page = detail.findViewById(R.id.news_webView);
        String html;
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher like = Pattern.compile("href='(goto://like/(\\d+))'>赞 0<").matcher(html);
        Matcher related = Pattern.compile("href='(goto://content/(\\d+))'>乡村振兴示范村建设观摩会召开<").matcher(html);
        assertTrue(html, like.find() && related.find());

        // Passing the link to the WebViewClient acts like a tap on it in the page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, like.group(1));
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the like, the screen updates the page through script, calling set_like with the
        // comment's id and the new count of 1.
        assertEquals("set_like(" + like.group(2) + ",1);", shadowOf(page).getLastEvaluatedJavascript());
        // Fetching the page again shows the server counted the like.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("'>赞 1<"));
        }

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, related.group(1));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailActivity1.class.getName(), opened.getComponent().getClassName());
        // A related article opens another article screen, carrying its id (3) in the same bundle
        // form.
        assertEquals(3, opened.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void anArticleIsFavouritedAndTakenBack() throws Exception {
        signIn("13600005555");
        NewsDetailActivity1 detail = open(3);
        // The favourite button is a check box: the first tap must add the favourite and check it,
        // and the second must take it back and uncheck it.
        CheckBox favourite = detail.findViewById(R.id.del_bt_2);
        tap(favourite);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite.isChecked());
        tap(favourite);
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite.isChecked());
    }

    @Test
    public void aPictureOfThePageOpensTheViewerAtIt() throws Exception {
        NewsDetailActivity1 detail = open(1);
        // The page's "slide" call passes the picture URLs and the index tapped, here "1", the
        // second of two.
        fromPage(detail.findViewById(R.id.news_webView),
                "businessJudgment", "slide", new String[]{"http://news-api.example/images/a.png", "http://news-api.example/images/b.png"}, "1");
        WebImagesActivity viewer = next(detail, WebImagesActivity.class).get();
        ViewPager pager = viewer.findViewById(R.id.image_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer must hold both pictures and start at the one tapped.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aScannedCodeGoesBackToThePage() throws Exception {
        NewsDetailActivity1 detail = open(1);
        // Camera permission is granted first, so the scan starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fromPage(detail.findViewById(R.id.news_webView), "businessJudgment", "1");
        Intent scan = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The scanner is started for a result without FLAG_ACTIVITY_NEW_TASK, since with that flag
        // Android cancels the result at once.
        assertEquals(0, scan.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        CaptureActivity scanner = launch(CaptureActivity.class, scan).get();
        // Under the test the scanner's content is a field at child 0 and a button at child 1;
        // typing a code and pressing the button sets the scanner's result.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("ticket-42");
        form.getChildAt(1).performClick();

        // The scanner's result code and intent are handed to the article screen as Android would
        // deliver them.
        shadowOf(detail).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The code goes back to the page as a getQrCode call with the code quoted.
        assertEquals("javascript:getQrCode(\"ticket-42\")",
                shadowOf((WebView) detail.findViewById(R.id.news_webView)).getLastLoadedUrl());
    }

    @Test
    public void anArticleIsSharedThroughTheSharePanel() throws Exception {
        NewsDetailActivity1 detail = open(1);
        // The share button must open a chooser whose text starts with the title and includes the
        // article's share link, which has share=1.
        detail.findViewById(R.id.del_bt_3).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("全县秋粮收购工作全面启动")
                && text.contains("http://www.portal-site.example/h5/article?article=1&share=1"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        signIn("13600006666");
        NewsDetailActivity1 detail = open(1);
        detail.findViewById(R.id.myedt_pinglun).performClick();
        // Sending with an empty input must be refused with a toast and nothing posted.
        detail.findViewById(R.id.myTextView_pinglun_go).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutACommentAsksToLogIn() throws Exception {
        // Clearing the stored preferences leaves no signed-in user.
        PreferencesUtil.clearall(RuntimeEnvironment.getApplication());
        NewsDetailActivity1 detail = open(1);
        detail.findViewById(R.id.myedt_pinglun).performClick();
        // Tapping the comment bar while logged out must show "请先登录噢！" and start the login screen.
        assertEquals("请先登录噢！", ShadowToast.getTextOfLatestToast());
        next(detail, LoginOrRegisterActivity.class);
    }
}
