/*
 * Shows a transient screen with no transition animation that reads a special id, a news id and a
 * title from the intent. It then requests info for that special id. The screen finishes itself
 * whether the response is empty (with a toast), fails to parse to an object, parses, or ends in an
 * error; only a cancelled request leaves it open.
 */
package cn.valrolio.iwx.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.SpecialHeadInForBean;
import cn.valrolio.iwx.utils.StringUtil;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_trans)
public class TansSpecialActivity extends BaseActivity {

    private String specialId;//首页专题id
    private int newsId;
    private String title;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // Zero for both animations removes the enter transition, so this pass-through screen does
        // not visibly animate in.
        overridePendingTransition(0, 0);
        specialId = getIntent().getStringExtra("specialId");
        // Becomes -1 when the intent carries no "newsId".
        newsId = getIntent().getIntExtra("newsId", -1);
        title = getIntent().getStringExtra("title");
        getSpecialFor();
    }

    private void getSpecialFor() {

        // The id is appended as given; an absent specialId turns into the text "null" in the
        // query.
        String specialUrl = "http://api.cloud-portal.example/api/categories/info?id=" + specialId;
        RequestParams params = new RequestParams(specialUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // On an empty response the screen shows a toast and closes.
                if (StringUtil.isEmpty(s)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                SpecialHeadInForBean specialHeadInForBean = new Gson().fromJson(s, SpecialHeadInForBean.class);
                // A null parse result closes the screen too.
                if (specialHeadInForBean == null) {
                    finish();
                    return;
                }
                // A parsed response also just closes the screen.
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors close the screen without a message, unlike the empty-body case.
                finish();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
