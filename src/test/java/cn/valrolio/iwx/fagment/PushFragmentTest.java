/*
 * Checks the push history. Messages are broadcast as the push service would send them, before
 * sign-in and before home starts. Opening the mine tab's push entry must list them newest first. A
 * plain message opens its article in the detail screen, whose web view loads the article URL. A
 * message with video_url opens the video player with that URL.
 */
package cn.valrolio.iwx.fagment;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.activity.mine.CollectActivity;
import cn.valrolio.iwx.live.NeoVideoActivity;
import cn.valrolio.iwx.push.PushReceiver;

import static cn.valrolio.iwx.AppTestSupport.launch;
import static cn.valrolio.iwx.AppTestSupport.next;
import static cn.valrolio.iwx.AppTestSupport.showTab;
import static cn.valrolio.iwx.AppTestSupport.signIn;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushFragmentTest extends AppTest {

    /** Plays the push service: its message broadcast, with the pushed content as JSON. */
    private static void push(String json) {
        // setPackage limits the broadcast to the app's own receivers. The content travels as a
        // JSON string under PushReceiver.EXTRA.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE)
                .setPackage("cn.valrolio.iwx").putExtra(PushReceiver.EXTRA, json));
    }

    @Test
    public void pushedMessagesAreListedNewestFirstAndOpen() throws Exception {
        // This message has no video_url, so it is expected to open as an article.
        push("{\"id\":3,\"title\":\"乡村振兴示范村建设观摩会召开\",\"time\":\"2026-10-10 15:20\"}");
        push("{\"id\":601,\"title\":\"县城新建体育公园向市民开放\",\"time\":\"2026-10-11 18:00\","
                + "\"video_url\":\"http://video.example/vod/601.mp4\"}");
        signIn("13100007878");
        ActivityController<HomeActivity> home = startHome();
        showTab(home, R.id.tab_mine);
        tap(home.get().findViewById(R.id.mine_ts));
        CollectActivity history = next(home.get(), CollectActivity.class).get();
        ListView list = history.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The second push has the later time, so it must be row 0 even though it was sent last.
        assertEquals("县城新建体育公园向市民开放",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent article = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailActivity1.class.getName(), article.getComponent().getClassName());
        // The pushed id reaches the detail screen as the string extra "ID", not in the nested
        // "bundle" used elsewhere.
        assertEquals("3", article.getStringExtra("ID"));
        // Launching the detail with that same intent checks that the id becomes the article=3 part
        // of the loaded URL.
        WebView page = launch(NewsDetailActivity1.class, article).get().findViewById(R.id.news_webView);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(true, shadowOf(page).getLastLoadedUrl().contains("article=3"));

        shadowOf(list).performItemClick(0);
        // The video screen may start after further work, so the test waits until a started
        // activity is queued before taking it.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent video = shadowOf(history).getNextStartedActivity();
        assertEquals(NeoVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://video.example/vod/601.mp4", video.getStringExtra("url"));
    }
}
