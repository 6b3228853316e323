/*
 * Exercises the interaction tab of the home screen: the list of recommended answers, submitting a
 * consultation through the form activity, finding it again by search, and the form's field checks.
 * The shared home controller is set by each test or by openForm. list and row always read from the
 * tab currently shown, so they only work after showTab.
 */
package cn.valrolio.iwx.fagment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.valrolio.iwx.AppTest;
import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.InteractionResultActivity;
import cn.valrolio.iwx.activity.InteractionSubmitActivity;
import cn.valrolio.iwx.activity.NewsDetailActivity1;

import static cn.valrolio.iwx.AppTestSupport.next;
import static cn.valrolio.iwx.AppTestSupport.showTab;
import static cn.valrolio.iwx.AppTestSupport.shownTab;
import static cn.valrolio.iwx.AppTestSupport.signIn;
import static cn.valrolio.iwx.AppTestSupport.startHome;
import static cn.valrolio.iwx.AppTestSupport.tap;
import static cn.valrolio.iwx.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InteractionFragmentTest extends AppTest {

    private ActivityController<HomeActivity> home;

    private ListView list() {
        return shownTab(home).findViewById(R.id.listView);
    }

    private String row(int position) {
        // Builds a fresh row view from the adapter with a null convertView, so a title can be read
        // whether or not the list has laid out that row.
        return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(R.id.title)).getText().toString();
    }

    private InteractionSubmitActivity openForm() throws Exception {
        // Signing in before startHome means the home screen starts with a user already present.
        // The number matches the mobile used in the submission tests.
        signIn("13500008888");
        home = startHome();
        showTab(home, R.id.tab_interaction);
        tap(home.get().findViewById(R.id.btn_submit));
        return next(home.get(), InteractionSubmitActivity.class).get();
    }

    /**
     * Fills all five fields, varying only title and mobile, so each check in the form test can be
     * triggered by one bad value at a time.
     */
    private static void fill(InteractionSubmitActivity form, String title, String mobile) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_email)).setText("zhao@example.com");
        ((EditText) form.findViewById(R.id.et_content)).setText("小区门口的公交站什么时候启用？");
    }

    @Test
    public void theTabListsTheRecommendedAnswersAndOpensOne() throws Exception {
        home = startHome();
        showTab(home, R.id.tab_interaction);
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 2);
        assertEquals("如何办理城乡居民医保参保登记", row(0));

        shadowOf(list()).performItemClick(0);
        Intent detail = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NewsDetailActivity1.class.getName(), detail.getComponent().getClassName());
        // The chosen answer travels as int id 11 in the nested "bundle" extra, and hide_commentbar
        // must be set for these detail pages.
        assertEquals(11, detail.getBundleExtra("bundle").getInt("id"));
        assertTrue(detail.getBooleanExtra("hide_commentbar", false));
    }

    @Test
    public void aSubmittedConsultationGetsACaseNumberAndIsFoundBySearch() throws Exception {
        InteractionSubmitActivity form = openForm();
        fill(form, "公交站+候车亭启用时间", "13500008888");
        tap(form.findViewById(R.id.ll_submit));
        // A successful submission shows a dialog and puts the case number on the clipboard, so the
        // number is read from the primary clip once the dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String number = ((ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The number itself is the assertion message, so a failure shows what was received.
        assertTrue(number, number.startsWith("ZX"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ((EditText) home.get().findViewById(R.id.editText)).setText("公交站+候车亭");
        tap(home.get().findViewById(R.id.btn_query));
        // A submission without a reply is listed with the "(未回复)" prefix, and it must be the only
        // hit.
        waitFor(() -> list().getAdapter().getCount() == 1 && row(0).equals("(未回复)公交站+候车亭启用时间"));
        shadowOf(list()).performItemClick(0);
        InteractionResultActivity result = next(home.get(), InteractionResultActivity.class).get();
        assertEquals("小区门口的公交站什么时候启用？", ((TextView) result.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void theFormChecksItsFieldsBeforeSending() throws Exception {
        InteractionSubmitActivity form = openForm();
        fill(form, "", "13500008888");
        tap(form.findViewById(R.id.ll_submit));
        // An empty title is refused with a toast before anything is sent.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // With the title filled in, a seven-digit mobile is the only bad field, so the toast must
        // name the mobile format.
        fill(form, "公交站", "1350000");
        tap(form.findViewById(R.id.ll_submit));
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
    }
}
