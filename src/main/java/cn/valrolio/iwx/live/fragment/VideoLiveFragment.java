/*
 * Shows a paged list of live entries from one fixed category and opens the live screen for a
 * tapped entry. initView hides the tab strip, wires row taps and pull gestures, then calls
 * toAskUrl for the first page. toAskUrl requests the current page. For type 2, its callback
 * replaces the list on page 1 or appends otherwise, then increments page. Every call in this class
 * passes type 2.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.LiveBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.live.NeoLiveActivity;
import cn.valrolio.iwx.live.adapter.LivesAdapter;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.view.HorizontalListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoLiveFragment extends BaseV4Fragment {

    private ListView listView;


    @ViewInject(R.id.listView)
    PullToRefreshListView mListView;
    /**
     * The next page to request, not a count of loaded pages: it starts at 1, is reset to 1 on
     * pull-down and goes up after each successful response.
     */
    private int page = 1;
    private boolean isFirst = true;
    private LivesAdapter adapter;
    /**
     * Rows shown by the list; the adapter is built over this same list, so adding to it and
     * notifying refreshes the view.
     */
    private List<LiveBean.Data> liveList;
    private LiveBean liveAdvance;
    private LiveBean liveBeans;
    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_video_neo;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        x.view().inject(this,view);
        HorizontalListView hlv = (HorizontalListView)view.findViewById(R.id.hlv);
        hlv.setVisibility(View.GONE);

        liveList = new ArrayList<>();

        mListView.setVisibility(View.INVISIBLE);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(),NeoLiveActivity.class);
                intent.putExtra("type","live");
                // The header row shifts positions by one, so row 1 opens liveList index 0.
                intent.putExtra("id",liveList.get(position-1).getId());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the response replace the list; pull-up leaves page as is
                // and appends the next page.
                page = 1;
                toAskUrl("",2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                toAskUrl("",2);
            }
        });
        initHeadView();
        toAskUrl("",2);

    }

    private void initHeadView(){
        listView = mListView.getRefreshableView();
    }

    private void toAskUrl(String columnName, final int type) {
        // The category is fixed, and page is sent as-is because it already holds the server's
        // 1-based page number.
        String url = "http://cms.example/api/videos?category_id=59&type=video&site_id=1&page_size=20&page="+page;
        Log.d(APIConstants.LOG_TAG,url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG,result);
                mListView.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
                // type selects how the response is parsed; only case 2 changes the list and page.
                switch (type) {
                    case 1:
                        liveAdvance = new Gson().fromJson(result, LiveBean.class);
                        if (liveAdvance.getStatus_code() == 200) {
                            if (liveAdvance.getData().size() >0){
                                List<String> urls = new ArrayList<>();
                                for (int i= 0;i<liveAdvance.getData().size();i++){
                                    urls.add("<fonts color='#ec5563'>直播预告：</fonts>"+liveAdvance.getData().get(i).getTitle());
                                }
                            }
                        }
                        break;
                    case 2:
                        liveBeans = new Gson().fromJson(result, LiveBean.class);
                        if (liveBeans.getStatus_code() == 200) {
                            // Page 1 clears the list and creates a new adapter; later pages
                            // append. page rises after every status-200 response, even an empty
                            // one, so the next pull-up asks for the following page.
                            if (page == 1){
                                liveList.clear();
                                liveList.addAll(liveBeans.getData());
                                adapter = new LivesAdapter(getActivity(),liveList,1);
                                mListView.setAdapter(adapter);
                            }else {
                                liveList.addAll(liveBeans.getData());
                                if (liveBeans.getData().size() == 0){
                                    liveList.addAll(liveBeans.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            page ++;
                        }
                        break;
                }
                    mListView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("网络连接失败，请重试");
                mListView.onRefreshComplete();
                // Concatenating with "" turns a null exception message into the text "null" before
                // logging.
                Log.d(APIConstants.LOG_TAG,"" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mListView.onRefreshComplete();

            }

            @Override
            public void onFinished() {

            }


        });
    }
    /**
     * Adapts the banner library's ImageLoader to Glide, loading the given path object into
     * imageView.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }

    }
}
