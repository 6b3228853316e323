/*
 * Shows the stored user name and nick name. Saving posts the trimmed nick name with the stored
 * token; on a 200 status it writes the name to preferences and closes. Any other status shows the
 * server's message, and a failed request shows 保存失败, leaving the stored name unchanged.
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
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** The signed-in user's user name and nick name; a changed nick name is saved. */
@ContentView(R.layout.activity_my_info)
public class MyInfoActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.tv_user_name)
    private TextView _tvUserName;
    @ViewInject(R.id.et_nick_name)
    private EditText _etNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        title_name.setText("我的资料");
        // Both texts are read from PreferencesUtil, so opening the screen makes no request.
        _tvUserName.setText(PreferencesUtil.getUserName(this));
        _etNickName.setText(PreferencesUtil.getNickName(this));
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }

    @Event(R.id.btn_save)
    private void onSubmit(View v) {
        // nickName is final so the callback can store exactly the value that was sent.
        final String nickName = _etNickName.getText().toString().trim();
        if (nickName.length() < 1) {
            ToastUtil.showToast("请输入昵称");
            return;
        }
        RequestParams params = new RequestParams(APIConstants.USER_UPDATE);
        // The token is read from preferences on each save and sent with the new name.
        params.addBodyParameter("token", PreferencesUtil.getToken(this));
        params.addBodyParameter("nick_name", nickName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw class is enough here because only the status and message are read, not
                // data.
                GeneralRespBean<?> bean = new Gson().fromJson(result, GeneralRespBean.class);
                if (bean.getStatus_code() == 200) {
                    // Preferences change only after the server accepts the name, so a failed save
                    // keeps the old local value.
                    PreferencesUtil.setNickName(MyInfoActivity.this, nickName);
                    ToastUtil.showToast("保存成功");
                    finish();
                } else {
                    ToastUtil.showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("保存失败");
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
