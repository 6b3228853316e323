/*
 * Shows a paged list of videos for one column, with an optional strip of child-column tabs above
 * it. initView reads the column id and the child list from the fragment arguments, builds one
 * TitleBean per child, wires tab taps, row taps and pull gestures, then loads the first page.
 * loadDataList requests page page+1 for _columnId. Its callback replaces the list when page is 0
 * and appends otherwise, then advances page. A tab tap clears the list, resets page to 0 and
 * switches _columnId, so the next request and its response belong to the new column.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.adapter.HorizontalListViewAdapter;
import cn.valrolio.iwx.bean.ClummBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.TitleBean;
import cn.valrolio.iwx.data.DataModule;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.live.NeoVideoActivity;
import cn.valrolio.iwx.live.adapter.VideoAdapter;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.TimeUtils;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.view.HorizontalListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VideoFragment extends BaseV4Fragment {

    private ListView listView;

    @ViewInject(R.id.listView)
    PullToRefreshListView mListView;

    /**
     * One TitleBean per child column; index 1 marks the selected tab and 0 the others.
     */
    private List<TitleBean> titleList = new ArrayList<>();
    private HorizontalListView hlv;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    private boolean isFirst = true;
    /**
     * Number of pages already loaded for the current column; 0 means the next successful response
     * replaces the list instead of appending.
     */
    private int page = 0;
    private VideoAdapter adapter;
    private List<NewsContentBean> liveList;
    /**
     * Category id sent with every request: first the argument id, replaced by the first child's id
     * when children exist, then by each tapped tab's id.
     */
    private String _columnId = "";
    private int cate_id;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_video_neo;
    }

    @ViewInject(R.id.loadingView)
    private View _loadingView;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        x.view().inject(this, view);
        int column = getArguments().getInt("id");
        // Bundle.getInt returns 0 when "id" is absent, so a missing argument yields the id "0".
        _columnId = String.format("%d", column);
        List<ClummBean> childlist = (List<ClummBean>) getArguments().getSerializable("child");

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        hlv = (HorizontalListView) view.findViewById(R.id.hlv);
        hlv.setVisibility(View.GONE);
        Log.v(APIConstants.LOG_TAG, "column:" + column + ",child=" + (childlist == null ? 0 : childlist.size()));
        // The tab strip is shown only when there is at least one child column; otherwise it stays
        // GONE and requests use the column's own id.
        if (childlist != null && childlist.size() > 0) {
            TitleBean bean;
            for (int i = 0; i < childlist.size(); i++) {
                ClummBean clumm = childlist.get(i);
                Log.v(APIConstants.LOG_TAG, "child column: " + clumm.getName());
                bean = new TitleBean();
                bean.setId(String.format("%d", clumm.getId()));
                bean.setName(clumm.getName());
                // The first tab starts selected, which matches the _columnId set from the first
                // child below.
                if (i == 0) {
                    bean.setIndex(1);
                }
                titleList.add(bean);
            }
            hlv.setVisibility(View.VISIBLE);
            horizontalListViewAdapter = new HorizontalListViewAdapter(getActivity(), titleList, screenWidth);
            hlv.setAdapter(horizontalListViewAdapter);

            hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TitleBean titleBean = (TitleBean) hlv.getItemAtPosition(position);
                    cate_id = StringUtil.StrTrimInt(titleBean.getId());
                    // All marks are cleared before the tapped tab is set, so exactly one tab is
                    // highlighted after the adapter refresh.
                    for (int i = 0; i < titleList.size(); i++) {
                        TitleBean titleBean1 = titleList.get(i);
                        titleBean1.setIndex(0);
                    }
                    titleList.get(position).setIndex(1);
                    horizontalListViewAdapter.notifyDataSetChanged();

                    // Emptying the list before the request blanks the old column at once; with
                    // page back at 0, the callback builds a fresh adapter for the new column.
                    liveList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    page = 0;
                    _columnId = titleList.get(position).getId();
                    loadDataList("", 2);

                }
            });

            // The default column becomes the first child's, so the first load shows the videos of
            // the selected first tab.
            _columnId = "" + childlist.get(0).getId();

        }
        initHeadView();
        liveList = new ArrayList<>();

        mListView.setVisibility(View.INVISIBLE);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one from liveList indices because the
                // pull-to-refresh list counts its header row, so row 1 maps to liveList index 0.
                NewsContentBean bean = liveList.get(position - 1);
                DataModule.addToHistory(getActivity(), bean);
                Log.d(APIConstants.LOG_TAG, bean.toString());
                Intent intent = new Intent(getContext(), NeoVideoActivity.class);
                intent.putExtra("type", "live");
                intent.putExtra("title", StringUtil.StrTrim(bean.getTitle()));
                intent.putExtra("Source", StringUtil.StrTrim(bean.getSource()));
                intent.putExtra("url", bean.getVideo_url());
                intent.putExtra("member_name", 0);
                intent.putExtra("avatar_url", "");
                intent.putExtra("id", bean.getId());
                intent.putExtra("num", StringUtil.StrTrimInt(bean.getComments_count()));
                // Appending "000" multiplies the stamp by 1000, turning seconds into milliseconds;
                // for example, 1700000000 becomes 1700000000000 before formatting.
                intent.putExtra("time", TimeUtils.timeStamp2Date(Long.valueOf(bean.getPublish_time() + "000"), "yyyy-MM-dd") + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", bean);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 so the response replaces the list; pull-up keeps
                // page so the next block is appended.
                page = 0;
                loadDataList("", 2);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDataList("", 2);
            }
        });
        loadDataList("", 2);
    }

    private void initHeadView() {
        listView = mListView.getRefreshableView();
    }

    private void loadDataList(String columnName, final int type) {
        _loadingView.setVisibility(View.VISIBLE);
        // Snapshot of the column at the moment the request is sent, compared against _columnId
        // once the answer arrives.
        final String columnId = _columnId;

        // The server numbers pages from 1 while page counts loaded pages; with page_size 20,
        // page=2 asks for page 3, which is items 41 to 60.
        String url = "http://cms.example/api/videos?type=video&site_id=1&page_size=20&category_id=" + _columnId + "&page=" + (page + 1);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An answer for a column left since is dropped.
                if (!columnId.equals(_columnId)) {
                    return;
                }
                mListView.setVisibility(View.VISIBLE);
                // The pull indicator is stopped before parsing, so it ends even when the response
                // adds nothing.
                mListView.onRefreshComplete();

                Gson gson = new Gson();
                Type type = new TypeToken<GeneralRespBean<List<NewsContentBean>>>() {
                }.getType();
                GeneralRespBean<List<NewsContentBean>> beans = gson.fromJson(result, type);
                // The list and page change only on status 200 with a non-empty list; an empty page
                // leaves page unchanged, so the next pull-up asks for the same page again.
                if (beans.getStatus_code() == 200) {
                    List<NewsContentBean> list = beans.getData();
                    if (list != null && list.size() > 0) {
                        if (page == 0) {
                            liveList.clear();
                            liveList.addAll(list);
                            // A new adapter is created only on page 0; later pages append to the
                            // same liveList the adapter already holds, and a notify is enough.
                            adapter = new VideoAdapter(getActivity(), liveList, 0);
                            mListView.setAdapter(adapter);
                        } else {
                            liveList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        mListView.onRefreshComplete();
                    }
                } else {
                    mListView.onRefreshComplete();
                    ToastUtil.showToast("网络连接失败，请重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("网络连接失败，请重试");
                mListView.onRefreshComplete();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                mListView.onRefreshComplete();

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the loading view is
                // hidden in every case, including when a stale answer was dropped.
                _loadingView.setVisibility(View.GONE);
            }


        });
    }

    /**
     * Adapts the banner library's ImageLoader to Glide, which loads whatever path object it is
     * given into imageView.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }

    }
}
