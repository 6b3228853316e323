/*
 * Loads news items related to one content id and opens a detail screen for the tapped item.
 * initView sets up the list and, only when arguments are present, reads the id and requests up to
 * 60 items. The parsed response is kept in contentsAboutBean and its data list is given to the
 * adapter, so the click handler can look items up by the same position.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.adapter.NewsAdapter;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 相关新闻列表
 */

public class NewsFragment extends BaseV4Fragment {
    @ViewInject(R.id.rv_content)
    RecyclerView mRvContent;
    private NewsAdapter adapter;
    private int id;

    /**
     * Last successful response; the click handler reads item fields from it by position.
     */
    private ContentsAboutBean contentsAboutBean;

    @Override
    protected void initView(View layout) {
        x.view().inject(this, layout);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(getContext());
        mRvContent.setAdapter(adapter);

        // Without arguments no request is made and the list stays empty.
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            getNewsList();
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity1.class);
                // Id, comment count and image url are turned into strings by concatenating with an
                // empty string, so the detail screen reads these extras as String.
                intent.putExtra("ID", "" + contentsAboutBean.getData().get(i).getId());
                intent.putExtra("TITLE", contentsAboutBean.getData().get(i).getTitle());
                intent.putExtra("SUBTITLE", contentsAboutBean.getData().get(i).getSubtitle());
                intent.putExtra("COMMENTS", ""+contentsAboutBean.getData().get(i).getComments());
                intent.putExtra("IMAGEURL", ""+contentsAboutBean.getData().get(i).getImage_url());
                startActivity(intent);
            }
        });
    }

    private void getNewsList() {
        RequestParams params = new RequestParams("http://api-server.example/api/contents/about?id=" + id + "&category_id=467&limit=60&sort_type=1");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                contentsAboutBean = new Gson().fromJson(result, ContentsAboutBean.class);
                // Any other status code leaves the current list unchanged without a message.
                if (contentsAboutBean.getStatus_code() == 200)
                    adapter.setNewData(contentsAboutBean.getData());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a network failure shows a retry toast.
                ToastUtil.showToast("网络连接失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected int getContentLayoutRes() {
        // Reuses the fragment_question layout, which must contain rv_content for the injection
        // above.
        return R.layout.fragment_question;
    }

    @Override
    protected void initData() {

    }

}
