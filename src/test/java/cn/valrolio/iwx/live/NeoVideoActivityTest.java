/*
 * Tests NeoVideoActivity under Robolectric, launched with the extras a news video row supplies.
 * start reads the article list from StubServer over HTTP with Gson, picks one video by index, and
 * packs its fields plus the bean itself into the launch intent; open is start with type live.
 * Tests check the result that back hands on for a broadcast, the title and pause toggling, posting
 * and listing a comment, opening the comments screen and full screen, and the share refusal. They
 * also check the login prompts for a signed-out user and for a saved login the server rejects.
 */
package cn.valrolio.iwx.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.Comment_Activity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.bean.CommonBean;
import cn.valrolio.iwx.bean.NewsBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.media.IjkVideoView;
import cn.valrolio.iwx.utils.PreferencesUtil;
import stubserver.StubServer;

import static cn.valrolio.iwx.AppTestSupport.field;
import static cn.valrolio.iwx.AppTestSupport.pull;
import static cn.valrolio.iwx.AppTestSupport.signIn;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static cn.valrolio.iwx.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NeoVideoActivityTest extends AppTest {

    /** Opens one of the stub's news videos as NewsPager does for a video row. */
    private static NeoVideoActivity open(int which) throws Exception {
        return start(which, "live").get();
    }

    private static ActivityController<NeoVideoActivity> start(int which, String type) throws Exception {
        // The server must be running before the article list is read from it below.
        StubServer.startForApp();
        NewsContentBean video;
        try (InputStreamReader in = new InputStreamReader(
                new URL("http://www.news-portal.example/api/articles?category_id=611").openStream(), StandardCharsets.UTF_8)) {
            // which indexes the list's data, so 0 is the first video and 1 the second.
            video = new Gson().fromJson(in, NewsBean.class).getData().get(which);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", video);
        // time keeps the first ten characters of the planned publish time, the date for a
        // timestamp beginning yyyy-MM-dd; the bean also travels whole under content in the bundle
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeoVideoActivity.class)
                .putExtra("type", type).putExtra("title", video.getTitle()).putExtra("Source", video.getSource())
                .putExtra("url", video.getVideo_url()).putExtra("member_name", 0).putExtra("avatar_url", "")
                .putExtra("id", video.getId()).putExtra("num", video.getComments_count())
                .putExtra("time", video.getPlanned_publish_time().substring(0, 10)).putExtra("bundle", bundle);
        // The controller is returned rather than the activity so a test can drive configuration
        // changes.
        return launch(NeoVideoActivity.class, intent);
    }

    @Test
    public void openedForABroadcastBackHandsOnWhatPlayed() throws Exception {
        NeoVideoActivity screen = start(0, "broadcast").get();
        // Opened for a broadcast, back finishes the screen with a result carrying the title and
        // the url_paht that played.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("县城新建体育公园向市民开放", shadowOf(screen).getResultIntent().getStringExtra("title"));
        assertEquals(field(screen, "url_paht"), shadowOf(screen).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void theVideoShowsItsTitleAndPlaysItsUrl() throws Exception {
        NeoVideoActivity screen = open(0);
        assertEquals("县城新建体育公园向市民开放", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        IjkVideoView player = screen.findViewById(R.id.video_content);
        assertEquals("http://video.example/vod/601.mp4", field(screen, "url_paht"));
        waitFor(player::isPlaying);

        // The first tap pauses at once, so isPlaying is checked directly; resuming is polled.
        tap(screen.findViewById(R.id.cb_pause));
        assertFalse(player.isPlaying());
        tap(screen.findViewById(R.id.cb_pause));
        waitFor(player::isPlaying);
    }

    @Test
    public void aPostedCommentIsListedUnderTheVideo() throws Exception {
        signIn("13300001212");
        NeoVideoActivity screen = open(0);
        // myedt_pinglun is clicked before the text goes into myedt_xiepinglun and
        // myTextView_pinglun_go posts it.
        screen.findViewById(R.id.myedt_pinglun).performClick();
        ((EditText) screen.findViewById(R.id.myedt_xiepinglun)).setText("公园的跑道真不错");
        screen.findViewById(R.id.myTextView_pinglun_go).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        PullToRefreshListView comments = screen.findViewById(R.id.listview_1);
        // Pulling from the start refreshes the comments; the HeaderViewListAdapter is unwrapped so
        // position 0 is the newest CommonBean, not a header.
        pull(comments, PullToRefreshBase.Mode.PULL_FROM_START);
        ListAdapter list = ((HeaderViewListAdapter) comments.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> list.getCount() > 0 && "公园的跑道真不错".equals(((CommonBean) list.getItem(0)).getContent()));
    }

    @Test
    public void theCommentsScreenAndFullScreenOpenFromTheVideo() throws Exception {
        ActivityController<NeoVideoActivity> controller = start(0, "live");
        NeoVideoActivity screen = controller.get();
        screen.findViewById(R.id.rel_comm).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(Comment_Activity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the video's id 601 and type video, whatever type the screen was
        // opened with.
        assertEquals(601, comments.getIntExtra("id", -1));
        assertEquals("video", comments.getStringExtra("type"));

        tap(screen.findViewById(R.id.iv_full));
        // Full screen only requests landscape; the test switches the qualifiers and sends the
        // configuration change itself, then flushes the looper so layout runs.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(screen.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        View video = screen.findViewById(R.id.video_content);
        // In landscape the player and its container rl_content both take the window's full height.
        assertEquals(screen.getWindow().getDecorView().getHeight(), video.getHeight());
        assertEquals(video.getHeight(), screen.findViewById(R.id.rl_content).getHeight());
    }

    @Test
    public void aVideoWithoutAShareUrlSaysItCannotBeShared() throws Exception {
        NeoVideoActivity screen = open(1);
        // Video 1 has no share URL, so del_bt_3 must answer with this toast.
        screen.findViewById(R.id.del_bt_3).performClick();
        assertEquals("此视频不支持分享!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutACommentAsksToLogIn() throws Exception {
        // Clearing all preferences leaves no login, so the comment field must ask for one and
        // start the login screen.
        PreferencesUtil.clearall(RuntimeEnvironment.getApplication());
        NeoVideoActivity screen = open(0);
        screen.findViewById(R.id.myedt_pinglun).performClick();
        assertEquals("请先登录噢！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsCleared() throws Exception {
        // A login with a token the server rejects is saved; posting must then clear the stored
        // token and start the login screen.
        PreferencesUtil.saveLogin(RuntimeEnvironment.getApplication(), "99", "forgotten-token", "13300009999", "旧用户", "");
        NeoVideoActivity screen = open(0);
        screen.findViewById(R.id.myedt_pinglun).performClick();
        ((EditText) screen.findViewById(R.id.myedt_xiepinglun)).setText("还能评论吗");
        screen.findViewById(R.id.myTextView_pinglun_go).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PreferencesUtil.getToken(screen));
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
