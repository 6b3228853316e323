/*
 * Checks the mine tab of the home screen: signing in through the header, the shown nickname,
 * signing out, a wrong password, checks on the login form, changing the nickname, clearing caches,
 * and the version and privacy rows. The home controller is shared by the helpers and set by each
 * test. The header reads "点击登录" while signed out and the nickname once signed in. After each
 * sign-in or profile change the tests pause and resume home before reading the header, as that is
 * where the new value is expected to show.
 */
package cn.valrolio.iwx.fagment;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.activity.mine.AboutActivity;
import cn.valrolio.iwx.activity.mine.MyInfoActivity;
import cn.valrolio.iwx.activity.mine.SettingDetailActivity;

import static cn.valrolio.iwx.AppTestSupport.next;
import static cn.valrolio.iwx.AppTestSupport.showTab;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTest {

    private ActivityController<HomeActivity> home;

    private TextView header() {
        return home.get().findViewById(R.id.value_user);
    }

    private LoginOrRegisterActivity openLogin() {
        // Switches to the mine tab before the click, as the header lives there; while signed out
        // the click must open the login screen.
        showTab(home, R.id.tab_mine);
        header().performClick();
        return next(home.get(), LoginOrRegisterActivity.class).get();
    }

    private static void submit(LoginOrRegisterActivity login, String mobile, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Sets both fields and then taps, so each call replaces the previous values on the same
        // screen.
        tap(login.findViewById(R.id.btn_login));
    }

    private void logOut() {
        home.get().findViewById(R.id.logoutButton).performClick();
        // Signing out needs its confirmation dialog accepted. Idling the looper runs work posted
        // by that choice before the header is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void logInShowsTheNickNameAndLogOutClearsIt() throws Exception {
        home = startHome();
        LoginOrRegisterActivity login = openLogin();
        assertEquals("点击登录", header().getText().toString());
        submit(login, "13800001111", "secret");
        waitFor(login::isFinishing);

        home.pause().resume();
        // A new account's nickname is "用户" plus the mobile's last four digits: 13800001111 gives
        // "用户1111".
        assertEquals("用户1111", header().getText().toString());

        logOut();
        assertEquals("点击登录", header().getText().toString());
    }

    @Test
    public void aKnownNumberWithAWrongPasswordIsRefused() throws Exception {
        home = startHome();
        LoginOrRegisterActivity first = openLogin();
        // The first sign-in with this number and "right" makes the number known. After signing
        // out, the second attempt is the known-number case with a different password.
        submit(first, "13900002222", "right");
        waitFor(first::isFinishing);
        logOut();

        LoginOrRegisterActivity second = openLogin();
        submit(second, "13900002222", "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password must leave the login screen open.
        assertFalse(second.isFinishing());
    }

    @Test
    public void theFormIsCheckedBeforeItIsSent() throws Exception {
        home = startHome();
        LoginOrRegisterActivity login = openLogin();
        submit(login, "", "secret");
        // An empty mobile is refused first, then a five-digit one, each with its own toast and
        // without closing the screen.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "12345", "secret");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aChangedNickNameShowsInTheHeader() throws Exception {
        home = startHome();
        LoginOrRegisterActivity login = openLogin();
        submit(login, "13700003333", "secret");
        waitFor(login::isFinishing);
        home.pause().resume();

        // When signed in, the same header click opens the user info screen instead of login,
        // showing the mobile as the user name.
        header().performClick();
        MyInfoActivity info = next(home.get(), MyInfoActivity.class).get();
        assertEquals("13700003333", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
        ((EditText) info.findViewById(R.id.et_nick_name)).setText("新昵称");
        tap(info.findViewById(R.id.btn_save));
        waitFor(info::isFinishing);

        home.pause().resume();
        assertEquals("新昵称", header().getText().toString());
    }

    @Test
    public void settingsClearTheCaches() throws Exception {
        home = startHome();
        showTab(home, R.id.tab_mine);
        tap(home.get().findViewById(R.id.row_settings));
        SettingDetailActivity settings = next(home.get(), SettingDetailActivity.class).get();
        tap(settings.findViewById(R.id.row_clear_cache));
        // Clearing the cache is confirmed by a toast.
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        home = startHome();
        showTab(home, R.id.tab_mine);
        // The version must read "v1.0" both in the tab row and on the about screen.
        assertEquals("v1.0", ((TextView) home.get().findViewById(R.id.value_ver)).getText().toString());
        tap(home.get().findViewById(R.id.row_about));
        AboutActivity about = next(home.get(), AboutActivity.class).get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void thePrivacyAgreementShowsItsText() throws Exception {
        home = startHome();
        showTab(home, R.id.tab_mine);
        tap(home.get().findViewById(R.id.row_agreement));
        // The privacy row opens a dialog whose message must equal the privacy_text string
        // resource.
        assertEquals(home.get().getString(R.string.privacy_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
