package cn.valrolio.iwx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app against the stub server and follows it as a user would. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Shared by all tests; closeAll empties it after each.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Starts an activity and shows it. AppTest closes it after the test, so that its timers and
     * pending work stop with the test.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        // The controller is recorded so that closeAll tears it down.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup().visible();
        launched.add(controller);
        return controller;
    }

    /** Finishes the activities the test started. */
    static void closeAll() {
        for (ActivityController<?> controller : launched) {
            try {
                // An activity the test destroyed itself throws here; the rest are still closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        launched.clear();
        // Runs what the teardown posted before the next test begins.
        ShadowLooper.idleMainLooper();
    }

    public static ActivityController<HomeActivity> startHome() throws IOException {
        // The server comes first so the screen's first requests reach it.
        StubServer.startForApp();
        return launch(HomeActivity.class, null);
    }

    /** Signs in through the login screen as a user does (the stub registers a new number). */
    public static void signIn(String mobile) throws Exception {
        StubServer.startForApp();
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class, null).get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        tap(login.findViewById(R.id.btn_login));
        // The login screen finishing is taken as signed in.
        waitFor(login::isFinishing);
    }

    /** Calls a method of the page's bridge, window.JSInterface, as the page's script does. */
    public static void fromPage(WebView page, String method, Object... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("JSInterface");
        for (Method candidate : bridge.getClass().getMethods()) {
            // Picked by name and argument count; the first such method is called.
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                // The bridge's class need not be public.
                candidate.setAccessible(true);
                candidate.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("the page's bridge has no " + method);
    }

    /**
     * Pulls a list as a user does, down from its top (PULL_FROM_START) to refresh it or up from
     * its end (PULL_FROM_END) for more: the list calls its refresh listener in that mode.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase list, PullToRefreshBase.Mode mode) throws Exception {
        // mCurrentMode and mOnRefreshListener are private fields of the library; if either is
        // renamed, this throws NoSuchFieldException. The mode is set first, as the listener reads
        // it.
        Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        current.setAccessible(true);
        current.set(list, mode);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
    }

    /** Taps a tab of the home screen's bar and lets its fragment come up. */
    public static void showTab(ActivityController<HomeActivity> home, int tabId) {
        home.get().findViewById(tabId).performClick();
        // Runs the fragment transaction that the tap posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps a view as a user would: xUtils' @Event drops a tap that comes within 300 ms of the one
     * before, so this waits that long first.
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(300);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of the tab shown last. */
    public static View shownTab(ActivityController<HomeActivity> home) {
        // Reads the platform fragment manager, not the support one.
        return home.get().getFragmentManager().findFragmentById(R.id.home_content).getView();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling delivers the answers posted by the network threads; the sleep gives those
            // threads time.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last pass, so work posted during the final wait runs before the check.
        ShadowLooper.idleMainLooper();
        assertTrue("waited 20 s in vain", condition.getAsBoolean());
    }

    /** The titles a strip of tabs shows, read off its tab views. */
    public static List<String> tabTitles(SlidingTabLayout tabs) {
        // The strip of tab views is the layout's first child, and each tab is taken to be a
        // TextView.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** A field of the app's own object, as the app itself reads it. */
    public static Object field(Object owner, String name) {
        try {
            // Finds only fields declared in the object's own class, not in its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A reflection error fails the test.
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the one
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + expected.getSimpleName() + " started",
                intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, intent);
    }
}
