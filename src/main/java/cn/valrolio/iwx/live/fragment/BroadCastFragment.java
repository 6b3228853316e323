/*
 * Shows a pull-to-refresh list of video items fetched page by page, 20 per page, from a fixed HTTP
 * endpoint through xUtils. Replies are parsed with Gson into ContentsAboutBean and shown with
 * TvAdapter over a shared dataList. The page field ties the two gestures together: pulling down
 * resets it to 1 so the reply replaces the list, pulling up keeps it so the reply is appended, and
 * each successful reply advances it. Tapping a row opens NeoLiveActivity with type "broadcast" and
 * the item's id.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.live.NeoLiveActivity;
import cn.valrolio.iwx.live.adapter.TvAdapter;
import cn.valrolio.iwx.net.APIConstants;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BroadCastFragment extends BaseV4Fragment {
    /**
     * xUtils fills this field only after x.view().inject runs in initView, so it must not be used
     * before that call.
     */
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    private TvAdapter topAdapter;
    private List<ContentsAboutBean.Data> dataList = new ArrayList<>();
    private ContentsAboutBean contentsAboutBean;
    /**
     * This is the next page to request. It starts at 1 and only a status 200 reply moves it
     * forward.
     */
    private int page = 1;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_broadcast_neo;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        x.view().inject(this, view);
        topAdapter = new TvAdapter(getContext(), dataList);
        // BOTH turns on pull-down refresh and pull-up loading, which map to the two callbacks
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(topAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), NeoLiveActivity.class);
                intent.putExtra("type","broadcast");
                // The pull-to-refresh list puts its loading header at position 0, so the data
                // index is the position minus one.
                intent.putExtra("id", dataList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success handler clear the list instead of appending.
                page = 1;
                getTopList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is left alone, so the request asks for the page after the last loaded
                // one.
                getTopList();
            }
        });
        // The first page is requested as soon as the view is set up.
        getTopList();
    }

    private String getProgramsList(String TAG) {
        switch (TAG) {
            case "经济生活频率":
                return "http://mediaapi.nctv.net.cn/S01iY7g/epg.json";
            case "新闻综合频率":
                return "http://mediaapi.nctv.net.cn/lj3NRe2/epg.json";
            case "南昌交通广播":
                return "http://mediaapi.nctv.net.cn/39DVcpv/epg.json";
            default:
                return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("22222222222222222", "aaaaaaaaaaaaaaa");
    }

    private void getTopList() {
        String url = "http://www.wuxiangxinqu.gov.cn/api/videos?category_id=61&type=video&site_id=1&page_size=20";

        // For example, page 3 appends "&page=3" to the base query.
        String tempUrl = String.format("%s&page=%d", url, page);
        Log.d(APIConstants.LOG_TAG, tempUrl);
        RequestParams params = new RequestParams(tempUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                contentsAboutBean = new Gson().fromJson(result, ContentsAboutBean.class);
                // A reply with any other status leaves the list and the page unchanged, so the
                // next gesture asks for the same page again.
                if (contentsAboutBean.getStatus_code() == 200) {
                    // Page 1 rebuilds the adapter over the same dataList, which the item click
                    // handler reads by index.
                    if (page == 1) {
                        dataList.clear();
                        dataList.addAll(contentsAboutBean.getData());
                        topAdapter = new TvAdapter(getActivity(), dataList);
                        listView.setAdapter(topAdapter);
                    } else {

                        // Later pages are appended after the items already loaded.
                        dataList.addAll(contentsAboutBean.getData());
                        //没有更多数据
                        if (contentsAboutBean.getData().size() == 0) {
                            //已经是最后的列表项目
                            dataList.addAll(contentsAboutBean.getData());
                            topAdapter.notifyDataSetChanged();

                        }
                    }
                    //刷新列表
                    topAdapter.notifyDataSetChanged();
                    // The page is advanced only here, so a failed or cancelled request is retried
                    // with the same page number.
                    page++;
                }

                // Each outcome ends the refresh. This line runs even for a non-200 status, which
                // stops the indicator from spinning.
                listView.onRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listView.onRefreshComplete();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                listView.onRefreshComplete();

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
