/*
 * Collects an inquiry (title, name, mobile, email and content), checks it, and posts it as form
 * fields with the stored token in the query. onSubmit stops at the first failing field with a
 * toast. On a 200 reply, submitSuccess copies the returned acceptance number to the clipboard and
 * shows it in a dialog whose confirm button closes the screen. The loading view is shown before
 * the request and hidden in onFinished once the request ends.
 */
package cn.valrolio.iwx.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StatusBarUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.alex.utils.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_interaction_submit)
public class InteractionSubmitActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView title_back;
    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.loadingView)
    private View _loadingView;

    @ViewInject(R.id.et_title)
    private EditText _etTitle;
    @ViewInject(R.id.et_name)
    private EditText _etName;
    @ViewInject(R.id.et_mobile)
    private EditText _etMobile;
    @ViewInject(R.id.et_email)
    private EditText _etEmail;
    @ViewInject(R.id.et_content)
    private EditText _etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        title_name.setText("互动");

        // Sets an email keyboard for the email field and a phone keypad for the mobile field.
        _etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        _etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }

    /**
     * Gson target for the reply's data part; only the acceptance number is read.
     */
    private class SubmitResult{
        private String number;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Copies the number to the clipboard as plain text, then shows it in an HTML dialog as a bold
     * heading. Confirming finishes the activity, and the cancel label is empty.
     */
    private void submitSuccess(String number){        
        //复制
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData cd = ClipData.newPlainText("OcrText",number);
        manager.setPrimaryClip(cd);
        Toast.makeText(this,"已复制到剪贴板", Toast.LENGTH_SHORT).show();

        DialogUtil.confirmHtmlDialog(this, "", String.format("提交成功，请妥善保管受理编号，以备查用受理编号：<br/>\n<br/>\n<h2><strong>%s</strong></h2>",number), "确认", "", new DialogUtil.ConfirmDialog() {

            @Override
            public void onOKClick(Bundle extras) {
                InteractionSubmitActivity.this.finish();
            }
            @Override
            public void onCancleClick() {

            }
        }).setMessageGravityIsCenter(true).setTitleBarGravity(Gravity.CENTER).show();
    }
    @Event(R.id.ll_submit)
    private void onSubmit(View v){
        // Every field is trimmed, so input that is only spaces counts as empty.
        String title = _etTitle.getText().toString().trim();
        String name = _etName.getText().toString().trim();
        String mobile = _etMobile.getText().toString().trim();
        String email = _etEmail.getText().toString().trim();
        String content = _etContent.getText().toString().trim();

        // The checks run in form order, and each one returns after its own toast, so only the
        // first problem is reported.
        if(title.length()<1){
            ToastUtil.showToast("请输入标题");
            return;
        }

        if(name.length()<1){
            ToastUtil.showToast("请输入姓名");
            return;
        }
        if(mobile.length()<1){
            ToastUtil.showToast("请输入手机号");
            return;
        }
        // The mobile number must be exactly 11 characters and also pass MyUtils.isMobileNumber;
        // for example, a 10-digit entry fails on length alone.
        if(!(mobile.length()==11 && MyUtils.isMobileNumber(mobile))){
            ToastUtil.showToast("手机号格式错误");
            return;
        }
        if(email.length()<1){
            ToastUtil.showToast("请输入邮箱");
            return;
        }
        // The email format test is delegated to MyUtils.isEmail.
        if(!MyUtils.isEmail(email)){
            ToastUtil.showToast("邮箱格式错误");
            return;
        }
        if(content.length()<1){
            ToastUtil.showToast("请输入咨询内容");
            return;
        }

        Log.d(APIConstants.LOG_TAG,"OK");
        // The loading view covers the form until onFinished hides it.
        _loadingView.setVisibility(View.VISIBLE);
        String baseUrl = "https://portal.example/api/consults/create?site_id=1";
        String url = baseUrl+"&token="+PreferencesUtil.getToken(this);
        // the token is left out of the log
        Log.d(APIConstants.LOG_TAG,baseUrl);
        RequestParams params = new RequestParams(url);
        // The fields go in the POST body, while site_id and the token stay in the query.
        params.addBodyParameter("title", title);
        params.addBodyParameter("name", name);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("email", email);
        params.addBodyParameter("content", content);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG,"result:"+result);
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(InteractionSubmitActivity.this,"网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The TypeToken gives Gson the full generic type, so data is parsed as
                // SubmitResult; the cast below is needed because bean is declared without a type
                // argument.
                GeneralRespBean bean = new Gson().fromJson(result,
                        new TypeToken<GeneralRespBean<SubmitResult>>() {
                        }.getType());
                // Only status 200 leads to submitSuccess; any other code shows the failure toast
                // and keeps the form as entered.
                if (bean.getStatus_code()==200){
                    submitSuccess(((SubmitResult)bean.getData()).getNumber());
                }else{
                    ToastUtil.showToast("提交失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request error the form stays filled, so the user can submit again.
                ToastUtil.showToast("提交失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Hides the loading view after success and after error alike.
                _loadingView.setVisibility(View.GONE);
            }
        });
    }


}
