/*
 * Checks the live tab, whose web view loads Constants.zhibo and calls back into the app through
 * fromPage. "businessJudgment" with "1" asks for a QR scan and with "2" asks for a login; "share"
 * opens the share panel. Each test opens the tab first. Results of started activities are fed back
 * with receiveResult, so the page-side effects can be checked on the same web view.
 */
package cn.valrolio.iwx.fagment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.net.Constants;

import static cn.valrolio.iwx.AppTestSupport.fromPage;
import static cn.valrolio.iwx.AppTestSupport.showTab;
import static cn.valrolio.iwx.AppTestSupport.signIn;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LiveFragmentTest extends AppTest {

    private ActivityController<HomeActivity> home;
    private WebView page;

    private void openTab() throws Exception {
        home = startHome();
        showTab(home, R.id.tab_live);
        page = home.get().findViewById(R.id.home_webView);
    }

    /** What the tab started for a result, by the class it started. */
    private ShadowActivity.IntentForResult started(Class<? extends Activity> expected) {
        // Takes the next activity started for a result and fails unless it is of the expected
        // class. It returns the whole record so a result can be delivered back against its intent.
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void theTabShowsTheLivePageAndAScanGoesBackToIt() throws Exception {
        openTab();
        assertEquals(Constants.zhibo, shadowOf(page).getLastLoadedUrl());

        // Granting the camera up front lets the scan request start the scanner directly; the
        // refused-camera test leaves it ungranted so a permission request is made instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fromPage(page, "businessJudgment", "1");
        Intent scan = started(CaptureActivity.class).intent;
        // FLAG_ACTIVITY_NEW_TASK must be absent, since Android cancels a for-result launch into a
        // new task at once and the scan result would never arrive.
        assertEquals(0, scan.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent answer = new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
                .putExtra(CodeUtils.RESULT_STRING, "room 7");
        shadowOf(home.get()).receiveResult(scan, Activity.RESULT_OK, answer);
        // Idles the main looper so work posted while handling the result has run before the page's
        // URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:getQrCode('room\\u00207')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aChannelSharedFromThePageGoesToTheSharePanel() throws Exception {
        openTab();
        fromPage(page, "share", "http://www.media-portal.example/h5/live?channel=701", "县第十届运动会开幕式",
                "http://news-api.example/images/live-701.png");
        Intent chooser = shadowOf(home.get()).getNextStartedActivity();
        // Sharing goes through a chooser whose inner intent carries the title, a newline and the
        // channel link as its text; the image URL is not part of that text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("县第十届运动会开幕式\nhttp://www.media-portal.example/h5/live?channel=701",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLoginAskedByThePageReloadsIt() throws Exception {
        openTab();
        fromPage(page, "businessJudgment", "2");
        Intent login = started(LoginOrRegisterActivity.class).intent;
        signIn("13400009999");
        // Signing in before the result arrives, then returning RESULT_OK, must make the tab reload
        // its page exactly once.
        shadowOf(home.get()).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void aFailedScanIsExplained() throws Exception {
        openTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fromPage(page, "businessJudgment", "1");
        Intent scan = started(CaptureActivity.class).intent;
        shadowOf(home.get()).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED));
        ShadowLooper.idleMainLooper();
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedCameraIsExplained() throws Exception {
        openTab();
        fromPage(page, "businessJudgment", "1");
        // The denial is returned with the same request code and permission list the activity asked
        // for, so its handler matches it to the scan request.
        String[] asked = shadowOf(home.get()).getLastRequestedPermission().requestedPermissions;
        home.get().onRequestPermissionsResult(shadowOf(home.get()).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请手动打开权限", ShadowToast.getTextOfLatestToast());
    }
}
