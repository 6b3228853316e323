/*
 * Shows the TV channels in a pull-to-refresh list and opens the live screen for the one tapped.
 * initView wires the adapter to dataList, which loadChannels fills. The first load runs at once,
 * and each pull from the top runs it again. A response with status code 200 replaces the whole
 * list, any other status leaves it as it was, and the pull indicator is closed in every outcome.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.live.NeoLiveActivity;
import cn.valrolio.iwx.live.adapter.TvAdapter;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** The TV channels (category 60); one opens the live screen for it. */
public class TvFragment extends BaseV4Fragment {

    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    /**
     * Shared with the adapter and final, so it is filled in place and the adapter always sees the
     * current channels.
     */
    private final List<ContentsAboutBean.Data> dataList = new ArrayList<>();
    private TvAdapter adapter;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_broadcast_neo;
    }

    @Override
    protected void initView(View view) {
        // Fills the @ViewInject fields from the inflated view. listView is null until this runs,
        // so it must come before the lines below.
        x.view().inject(this, view);
        adapter = new TvAdapter(getContext(), dataList);
        // Only a pull down from the top refreshes. There is no pull-up paging, and each request
        // asks for page 1.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), NeoLiveActivity.class);
                intent.putExtra("type", "tv");
                // The list counts its refresh header as row 0, so tapped row 1 is dataList index
                // 0. The live screen gets type "tv" and the channel's id.
                intent.putExtra("id", dataList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadChannels();
            }
        });
        // The first load, without waiting for a pull.
        loadChannels();
    }

    @Override
    protected void initData() {
    }

    private void loadChannels() {
        // Asks for page 1 of category 60 with 20 items a page, so at most 20 channels are fetched.
        x.http().get(new RequestParams("http://cms.example/api/videos?category_id=60&type=video&site_id=1&page_size=20&page=1"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ContentsAboutBean bean = new Gson().fromJson(result, ContentsAboutBean.class);
                        // Any other status code keeps the channels already shown.
                        if (bean.getStatus_code() == 200) {
                            // Cleared before adding so a refresh replaces the rows instead of
                            // appending to them.
                            dataList.clear();
                            dataList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.showToast("网络连接失败，请重试");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel alike, so the pull indicator always
                        // closes.
                        listView.onRefreshComplete();
                    }
                });
    }
}
