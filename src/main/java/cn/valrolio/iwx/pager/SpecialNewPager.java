/*
 * Shows one category's articles in a pull-to-refresh list, fetched page by page over HTTP, and
 * opens an article when its row is tapped. The constructor inflates and injects the views, wires
 * the adapter and listeners, then requests the first page. Each pull calls getData, which builds
 * the request from the category id and the page counter. The page counter and isRefresh flag are
 * shared between the refresh listener and the response callback: a pull from the top resets the
 * page and marks the next result to replace the list, while a pull from the bottom marks it to be
 * appended. onResume and onPause start and stop banner auto-play.
 */
package cn.valrolio.iwx.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.activity.mine.NewsListActivity;
import cn.valrolio.iwx.adapter.HomeListAdapter;
import cn.valrolio.iwx.bean.BannerBean;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.SpecialClummBean;
import cn.valrolio.iwx.data.DataModule;
import cn.valrolio.iwx.live.NeoVideoActivity;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.TimeUtils;
import cn.valrolio.iwx.utils.WebViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A pager for one category whose views are built in the constructor and handed to the host through
 * getRootView.
 */
public class SpecialNewPager extends BasePager {
    Context context;
    private View rootView;

    @ViewInject(R.id.listView)
    private PullToRefreshListView mListView;
    /**
     * Read in onSuccess to choose between replacing and appending rows; it starts true so the
     * constructor's first load replaces.
     */
    private boolean isRefresh = true;
    /**
     * Number of pages loaded so far; the request asks for page + 1, and page grows only when a
     * response carries items, so after the first load page is 1 and a pull-up asks for page=2.
     */
    private int page = 0;
    /**
     * Backing list shared with newsAdapter; item clicks index straight into it, so it has to stay
     * in step with the adapter's rows.
     */
    private List<NewsContentBean> dataList = new ArrayList<>();
    private HomeListAdapter newsAdapter;

    private List<BannerBean> bannerList = new ArrayList<>();

    private int mTag = 1;
    private final View headView;
    private Banner banner;
    private List<String> headImages = new ArrayList<>();
    private List<String> headtitleImges = new ArrayList<>();
    private List<String> headImages2 = new ArrayList<>();
    private Banner banner2;
    private List<String> list;
    private List<FirstNewsListBean.DataBean> newsList_Small;
    private List<FirstNewsListBean.DataBean> newsList_Big;

    private LinearLayout mLlInclude_4;

    /**
     * Index of the top visible row, kept current by the scroll listener.
     */
    private int firstVisibleItem;
    SpecialClummBean dataBean;
    private boolean isOnPause = false;

    /**
     * Opens the news list screen whatever banner position i was tapped.
     */
    private OnBannerListener bannerListener1 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            context.startActivity(new Intent(context, NewsListActivity.class));
        }
    };
    private String mUrl, mtitle, mSubtitle, mLogo_url;

    private OnBannerListener bannerListener2 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            context.startActivity(new Intent(context, NewsListActivity.class));
        }
    };

    private OnBannerListener banner2Listener1 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            context.startActivity(new Intent(context, NewsListActivity.class));
        }
    };
    private OnBannerListener banner2Listener2 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            context.startActivity(new Intent(context, NewsListActivity.class));
        }
    };


    public SpecialNewPager(Context context, SpecialClummBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        rootView = View.inflate(context, R.layout.fragment_topic_content_list, null);
        headView = View.inflate(context, R.layout.toutiao_head_arl, null);
        // Injection binds mListView from rootView, so it must run before the adapter and listeners
        // are set on the list below.
        x.view().inject(this, rootView);
        banner = (Banner) headView.findViewById(R.id.banner);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getWidth();
        newsAdapter = new HomeListAdapter(context, dataList);
        mListView.setAdapter(newsAdapter);// 设置View(Adapter)
        // BOTH enables pulling from the top and from the bottom, which the refresh listener tells
        // apart by the current mode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PullToRefreshBase.Mode refreshMode = mListView.getCurrentMode();
                switch (refreshMode) {
                    case PULL_FROM_START:
                        Log.e("刷新", "shuashuahsuhauhsauhsbhfsuhfasu");
                        isRefresh = true;
                        // With page back at 0 the request asks for page 1, and isRefresh makes
                        // onSuccess clear dataList before adding.
                        page = 0;
                        /**
                         * 刷新
                         */
                        getData();
                        break;
                    case PULL_FROM_END:
                        // page is left unchanged so the request asks for the page after the last
                        // one loaded, and onSuccess appends it.
                        isRefresh = false;
                        /**
                         * 获取更多
                         */
                        getData();
                        break;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebViewUtils.removeCookie(context);

                // The list places one header row ahead of the data, so tapping row 1 opens
                // dataList.get(0).
                NewsContentBean bean = dataList.get(position - 1);
                if (bean.getType().equals("video")) {
                    DataModule.addToHistory(context, bean);
                    Log.e("视频", bean.toString());
                    Intent intent = new Intent(context, NeoVideoActivity.class);
                    intent.putExtra("type", "live");
                    intent.putExtra("title", StringUtil.StrTrim(bean.getTitle()));
                    intent.putExtra("Source", StringUtil.StrTrim(bean.getSource()));
                    intent.putExtra("url", bean.getVideo_url());
                    intent.putExtra("member_name", 0);
                    intent.putExtra("avatar_url", "");
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("num", StringUtil.StrTrimInt(bean.getComments_count()));

                    intent.putExtra("origin_id", bean.getId());
                    // publish_time is in seconds; appending "000" before parsing turns it into
                    // milliseconds, so "1500000000" becomes 1500000000000.
                    intent.putExtra("time", "" + TimeUtils.timeStamp2Date(Long.valueOf(bean.getPublish_time() + "000"), "yyyy-MM-dd"));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", bean);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("content", bean);
                    Intent intent = new Intent(context, NewsDetailActivity1.class);
                    intent.putExtra("bundle", mBundle);
                    context.startActivity(intent);
                }
            }
        });
        context.getSharedPreferences("AppOption", Context.MODE_PRIVATE);
        // Loads the first page as soon as the pager is built, with isRefresh true and page 0.
        getData();


        // ListView的滚动监听器
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the pager field is written; the parameter of the same name shadows it here.
                if (SpecialNewPager.this.firstVisibleItem != firstVisibleItem) {
                    SpecialNewPager.this.firstVisibleItem = firstVisibleItem;
                }


            }
        });
        list = new ArrayList<>();
        newsList_Small = new ArrayList<>();
        newsList_Big = new ArrayList<>();
    }

    /**
     * Requests the next page asynchronously: the URL takes page when the call is made, while the
     * callback reads isRefresh and increments page when the response arrives.
     */
    private void getData() {


        // The category comes from dataBean's id; with page 0 the query ends with page=1.
        String url = "http://portal.example/api/articles?" + "site_id=1&category_id=" + dataBean.getId() + "&page=" + (page + 1);
        Log.e(APIConstants.LOG_TAG, url);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                // An empty body shows a network-error toast and ends the refresh.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    // onRefreshComplete hides the pull indicator; each failure path and the
                    // success path call it, otherwise the list would stay in its refreshing state.
                    mListView.onRefreshComplete();
                    return;
                }
                Log.e("输出", result);
                mListView.setVisibility(View.VISIBLE);
                // A TypeToken is needed because the generic list type inside GeneralRespBean is
                // erased at runtime and Gson could not otherwise build NewsContentBean items.
                GeneralRespBean<List<NewsContentBean>> resp = new Gson().fromJson(result, new TypeToken<GeneralRespBean<List<NewsContentBean>>>() {
                }.getType());
                // Only status 200 with a non-empty list changes the data; any other result leaves
                // the rows as they were.
                if (resp.getStatus_code() == 200) {
                    List<NewsContentBean> data = resp.getData();
                    if (data != null && data.size() > 0) {
                        // Counts the page as loaded only now, so a failed or empty response makes
                        // the next pull ask for the same page again.
                        page++;
                        if (isRefresh) {
                            // Replacing rather than appending drops the rows of the earlier pages
                            // after a pull from the top.
                            dataList.clear();
                            dataList.addAll(data);
                            Log.d("HOME_TEST", ">>---" + dataList.size());
                            newsAdapter.setList(dataList);
                            newsAdapter.notifyDataSetChanged();
                        } else {
                            // Appending keeps the earlier pages, and the adapter is refreshed to
                            // show the new rows at the end.
                            dataList.addAll(data);
                            Log.d("HOME_TEST", ">>---" + dataList.size());
                            newsAdapter.notifyDataSetChanged();
                        }
                    }

                }
                mListView.onRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mListView.onRefreshComplete();


                Log.e(APIConstants.LOG_TAG, "错误");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {


            }
        });
    }


    public View getRootView() {
        return rootView;
    }


    @Override
    public void onResume() {
        // Restarts the banner carousel that onPause stopped.
        super.onResume();
        if (banner != null)
            banner.startAutoPlay();
        try {
            if (isOnPause) {
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stops both carousels while the pager is not shown; each banner is checked for null
        // first.
        super.onPause();

        try {
            if (isOnPause) {
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (banner != null)
            banner.stopAutoPlay();
        if (banner2 != null)
            banner2.stopAutoPlay();
    }

    private void bannerClickEvent(int position) {
    }

    private void banner2ClickEvent(int position) {
    }


    private void itemClicked(int position) {
    }

    /**
     * Loads banner images with Glide, cropping them to 16-pixel rounded corners and showing the
     * default news drawable if a load fails.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(16));
            options.error(R.drawable.bg_news_item_default);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(imageView);

        }
    }

    /**
     * Fills headImages and headtitleImges as parallel lists, so image i and title i come from the
     * same BannerBean; both are cleared first so repeated calls don't pile up slides.
     */
    private void setBannerData(List<BannerBean> list) {
        headImages.clear();
        headtitleImges.clear();

        for (int i = 0; i < list.size(); i++) {

            headImages.add(list.get(i).getIndex_pic());
            headtitleImges.add(list.get(i).getTitle());
        }

        banner.setBannerStyle(3);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(headImages);
        banner.setBannerTitles(headtitleImges);
        banner.isAutoPlay(true);
        // Each slide stays for 3000 ms before the carousel advances.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }


    /**
     * Builds the share from the fields mUrl, mtitle, mSubtitle and mLogo_url and sends it.
     */
    private void showShare() {
        CommentShare share = new CommentShare(context, mUrl, mtitle, mSubtitle, mLogo_url);
        share.shareMessage();
    }
}
