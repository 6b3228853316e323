/*
 * Checks the typed phone number and password in order, stopping at the first failed check, then
 * posts them to the login endpoint. On a 200 status it stores the returned id, token, user name,
 * nick name and avatar URL and finishes with RESULT_OK. Any other status shows the server's
 * message, and a failed request shows a generic failure toast.
 */
package cn.valrolio.iwx.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Signs in with a phone number and a password; the first sign-in of a number registers it.
 * Keeps the user in PreferencesUtil and finishes with RESULT_OK.
 */
@ContentView(R.layout.activity_login)
public class LoginOrRegisterActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.et_mobile)
    private EditText _etMobile;
    @ViewInject(R.id.et_password)
    private EditText _etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        title_name.setText("登录/注册");
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }

    /**
     * Gson fills these fields by name from the data object of the reply, so the names must match
     * the JSON keys, snake case included.
     */
    private static class LoginResult {
        private String id;
        private String token;
        private String username;
        private String nick_name;
        private String avatar_url;
    }

    @Event(R.id.btn_login)
    private void onSubmit(View v) {
        // Both entries are trimmed, so a password made only of spaces counts as empty and
        // surrounding spaces are never sent.
        String mobile = _etMobile.getText().toString().trim();
        String password = _etPassword.getText().toString().trim();
        if (mobile.length() < 1) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        // The format check runs only on a non-empty number, so an empty box gets its own message.
        if (!MyUtils.isMobileNumber(mobile)) {
            ToastUtil.showToast("手机号格式错误");
            return;
        }
        if (password.length() < 1) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        RequestParams params = new RequestParams(APIConstants.LOGIN);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic argument, so data is parsed as a LoginResult
                // rather than as a map.
                GeneralRespBean<LoginResult> bean = new Gson().fromJson(result,
                        new TypeToken<GeneralRespBean<LoginResult>>() {
                        }.getType());
                if (bean.getStatus_code() == 200) {
                    LoginResult user = bean.getData();
                    PreferencesUtil.saveLogin(LoginOrRegisterActivity.this, user.id, user.token,
                            user.username, user.nick_name, user.avatar_url);
                    // RESULT_OK is set only on success; closing with back leaves the default
                    // canceled result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("登录失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
