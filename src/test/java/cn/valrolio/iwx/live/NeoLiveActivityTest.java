/*
 * Tests NeoLiveActivity under Robolectric, launched by open with type and id extras after
 * StubServer.startForApp. Tests check the title, stream URL and playback; the live-room, chat and
 * topic pages of the content pager; posting text and pictures to the chat; likes and favourites;
 * sharing an event that cannot be found; a radio channel's week of programmes; and booking a
 * programme in a TV guide. listOf, topicOf and chatOf look up a fragment of a class in the support
 * fragment manager and return null until it exists, so they are read inside waitFor. Tests that
 * post, like or book call signIn first.
 */
package cn.valrolio.iwx.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.time.LocalDate;
import java.util.List;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.adapter.ChatListAdapter;
import cn.valrolio.iwx.adapter.LiveRoomAdapter;
import cn.valrolio.iwx.adapter.PlayBillContentAdapter;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.live.fragment.ChartListFragment;
import cn.valrolio.iwx.live.fragment.LiveRoomFragment;
import cn.valrolio.iwx.live.fragment.PlaybillContentFragment;
import cn.valrolio.iwx.live.fragment.WebFragment;
import cn.valrolio.iwx.net.Constants;
import cn.valrolio.iwx.media.IjkVideoView;
import stubserver.StubServer;

import static cn.valrolio.iwx.AppTestSupport.field;
import static cn.valrolio.iwx.AppTestSupport.signIn;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static cn.valrolio.iwx.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NeoLiveActivityTest extends AppTest {

    /** Opens the live screen as the live lists do: extras type and id. */
    private static NeoLiveActivity open(String type, int id) throws Exception {
        // Every test goes through here, so the server is started before each launch.
        StubServer.startForApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeoLiveActivity.class)
                .putExtra("type", type).putExtra("id", id);
        return launch(NeoLiveActivity.class, intent).get();
    }

    @Test
    public void aLiveEventPlaysAndItsChatTakesAMessage() throws Exception {
        signIn("13200003434");
        NeoLiveActivity screen = open("live", 701);
        TextView title = screen.findViewById(R.id.tv_title);
        waitFor(() -> "县第十届运动会开幕式".equals(title.getText().toString()));
        IjkVideoView player = screen.findViewById(R.id.video_content);
        // field reads the screen's url_paht member by name; the player must then report playing,
        // polled by waitFor.
        assertEquals("http://live-play.example/live/event-701.m3u8", field(screen, "url_paht"));
        waitFor(player::isPlaying);

        // The live-room list is the pager's first page, shown on launch, and must hold one
        // announcement.
        RecyclerView room = listOf(screen, LiveRoomFragment.class);
        waitFor(() -> room.getAdapter().getItemCount() == 1);
        assertEquals("开幕式将于九点整开始，请大家准时收看。",
                ((LiveRoomAdapter) room.getAdapter()).getData().get(0).getContent());

        ((ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Page 1 is the chat, which lists newest first, so index 0 is the latest of its two
        // messages.
        waitFor(() -> chatOf(screen) != null && chatOf(screen).size() == 2);
        assertEquals("加油加油！", chatOf(screen).get(0).getContent());

        // et_content is tapped before the composer's field myedt_xiepinglun is filled and
        // myTextView_pinglun_go sends.
        tap(screen.findViewById(R.id.et_content));
        ((EditText) screen.findViewById(R.id.myedt_xiepinglun)).setText("开幕式真精彩");
        screen.findViewById(R.id.myTextView_pinglun_go).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the chat reloads to three messages, and the posted text comes
        // first because the newest leads.
        waitFor(() -> chatOf(screen).size() == 3);
        assertEquals("开幕式真精彩", chatOf(screen).get(0).getContent());

        ((ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(2);
        waitFor(() -> topicOf(screen) != null);
        // The topic page loads Constants.topic with the screen's type and id as query.
        assertEquals(Constants.topic + "?type=live&id=701", shadowOf(topicOf(screen)).getLastLoadedUrl());
    }

    @Test
    public void aPictureChosenOrTakenIsUploadedAndPostedToTheChat() throws Exception {
        signIn("13200007070");
        NeoLiveActivity screen = open("live", 702);
        ((ViewPager) screen.findViewById(R.id.vp_content)).setCurrentItem(1);
        waitFor(() -> chatOf(screen) != null);
        // Storage and camera are granted up front, so picking either source does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        tap(screen.findViewById(R.id.iv_add));
        // The latest dialog is the one iv_add opened; its photo entry starts a gallery pick for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real JPEG is written in the cache dir and its file Uri returned as the pick, so the
        // screen has a readable picture to upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writePicture(picture);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> chatOf(screen).size() == 1);
        assertTrue(chatOf(screen).get(0).getImage_url().startsWith("http://news-api.example/uploads/"));

        // Toasts are reset so the wait below cannot be met by the first upload's success toast.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.iv_add));
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file through EXTRA_OUTPUT; the test writes the
        // picture there and returns no data intent.
        writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> chatOf(screen).size() == 2);
    }

    /** The camera and the gallery are the device's: the test hands back a picture file as they would. */
    private static void writePicture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap at JPEG quality 90 gives a small decodable file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void anEventIsLikedAndFavourited() throws Exception {
        signIn("13200008080");
        NeoLiveActivity screen = open("live", 701);
        waitFor(() -> "县第十届运动会开幕式".equals(((TextView) screen.findViewById(R.id.tv_title)).getText().toString()));
        tap(screen.findViewById(R.id.cb_like));
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(screen.findViewById(R.id.iv_collection));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEventThatCannotBeFoundIsNotShared() throws Exception {
        NeoLiveActivity screen = open("live", 799);
        // liveInfoBean being set shows that the lookup for 799 has answered; sharing must then
        // start nothing.
        waitFor(() -> field(screen, "liveInfoBean") != null);
        tap(screen.findViewById(R.id.iv_share));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRadioChannelShowsItsCoverAndAWeekOfProgrammes() throws Exception {
        NeoLiveActivity screen = open("broadcast", 712);
        TabLayout days = screen.findViewById(R.id.first_tpd);
        // Seven day tabs make up the week; a radio channel also shows the cover image, and the
        // pager's first title is its programme list.
        waitFor(() -> days != null && days.getTabCount() == 7);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_content).getVisibility());
        assertEquals("广播节目单", ((ViewPager) screen.findViewById(R.id.vp_content)).getAdapter().getPageTitle(0));
    }

    @Test
    public void anEventWithoutItsOwnStreamPlaysTheStationsChannel() throws Exception {
        NeoLiveActivity screen = open("live", 702);
        // Event 702 has no stream of its own, so url_paht is polled until set and must be the
        // station channel's stream.
        waitFor(() -> field(screen, "url_paht") != null);
        assertEquals("http://live-play.example/live/nntv-3277494.m3u8", field(screen, "url_paht"));
    }

    /** The list of the fragment of this class that is shown, or null before it shows. */
    private static RecyclerView listOf(NeoLiveActivity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Only a visible fragment of the class counts, and of several the first in the
            // manager's list wins.
            if (page.isInstance(fragment) && fragment.isVisible()) {
                return fragment.getView().findViewById(R.id.rv_content);
            }
        }
        return null;
    }

    /** The topic tab's page, or null before it shows. */
    private static WebView topicOf(NeoLiveActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment && fragment.getView() != null) {
                // The WebFragment's root view is itself the WebView, hence the cast.
                return (WebView) fragment.getView();
            }
        }
        return null;
    }

    /** The chat tab's messages, newest first, or null before it shows. */
    private static List<ChartBean.Data> chatOf(NeoLiveActivity screen) {
        RecyclerView list = listOf(screen, ChartListFragment.class);
        return list == null ? null : ((ChatListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void aChannelsGuideShowsTodayAndAComingProgrammeIsBookedAndCancelled() throws Exception {
        signIn("13200005656");
        NeoLiveActivity screen = open("tv", 711);
        // The guide opens on today's page with eight programmes, the first starting on today's ISO
        // date as LocalDate.toString gives it.
        waitFor(() -> listOf(screen, PlaybillContentFragment.class) != null
                && listOf(screen, PlaybillContentFragment.class).getAdapter().getItemCount() == 8);
        PlayBillContentAdapter today = (PlayBillContentAdapter) listOf(screen, PlaybillContentFragment.class).getAdapter();
        assertTrue(today.getData().get(0).getStart_time().startsWith(LocalDate.now().toString()));

        TabLayout days = screen.findViewById(R.id.first_tpd);
        // Tab 1 is the next day; its page is told apart from today's by a different adapter
        // instance.
        days.getTabAt(1).select();
        waitFor(() -> listOf(screen, PlaybillContentFragment.class) != null
                && listOf(screen, PlaybillContentFragment.class).getAdapter() != today);
        RecyclerView tomorrow = listOf(screen, PlaybillContentFragment.class);
        // getChildCount > 0 waits for laid-out rows, so getChildAt(0) is the first programme's
        // view.
        waitFor(() -> tomorrow.getAdapter().getItemCount() == 8 && tomorrow.getChildCount() > 0);
        TextView state = tomorrow.getChildAt(0).findViewById(R.id.tv_state);
        assertEquals("预约", state.getText().toString());

        // Booking turns the first row's label to the booked text; a second click cancels it and
        // restores the label, which is re-read after each toast.
        state.performClick();
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已预约", ((TextView) tomorrow.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        tomorrow.getChildAt(0).findViewById(R.id.tv_state).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预约", ((TextView) tomorrow.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
    }
}
