/*
 * Builds one news-column page: a pull-to-refresh article list with a slideshow header, plus a
 * horizontal tab row when the column has sub-columns. The constructor wires views and listeners,
 * picks the category id and calls getData. getData requests one page for that category. On the
 * first page it refills the slideshow, and it replaces or appends the list depending on isRefresh.
 * The pull handler and the tab click handler set page, isRefresh and _contentId before calling
 * getData, and the row and slide click handlers read dataList and bannerList to choose which
 * screen to open. onResume and onPause start and stop slideshow autoplay.
 */
package cn.valrolio.iwx.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.activity.SpecialNewActivity;
import cn.valrolio.iwx.activity.mine.NewsListActivity;
import cn.valrolio.iwx.adapter.HomeListAdapter;
import cn.valrolio.iwx.adapter.SubColumnAdapter;
import cn.valrolio.iwx.bean.ClummBean;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.bean.NewsBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.TitleBean;
import cn.valrolio.iwx.data.DataModule;
import cn.valrolio.iwx.live.NeoLiveActivity;
import cn.valrolio.iwx.live.NeoVideoActivity;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.TimeUtils;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.utils.WebViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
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

public class NewsPager extends BasePager{

    /**
     * Chooses how the next successful load is merged: true replaces dataList, false appends to it.
     * It starts true so the load started by the constructor replaces the list.
     */
    private boolean isRefresh = true;

    @ViewInject(R.id.listView)
    private PullToRefreshListView mListView;

    /**
     * Number of pages already loaded with data; the request asks for page + 1, so page 0 fetches
     * page 1. A value of 0 also shows the loading view and reloads the slideshow.
     */
    private int page = 0;
    /**
     * Backing list shared with newsAdapter; the row click handler indexes it with the list
     * position shifted past the two header rows.
     */
    private List<NewsContentBean> dataList = new ArrayList<NewsContentBean>();
    /**
     * Slides from the latest first-page response; the slideshow click index points into this list,
     * in the same order as headImages and headtitleImges.
     */
    private List<NewsContentBean> bannerList = new ArrayList<NewsContentBean>();

    private int mTag = 1;

    Context context;

    /**
     * Image URLs for the slideshow, rebuilt by setBannerData from bannerList; headtitleImges holds
     * the matching titles at the same indices.
     */
    private List<String> headImages = new ArrayList<String>();
    private List<String> headtitleImges = new ArrayList<String>();
    private List<String> headImages2 = new ArrayList<String>();

    private String mUrl;
    private String mtitle;
    private String mSubtitle;
    private String mLogo_url;

    private LinearLayout mLlInclude_4;

    ClummBean dataBean;

    /**
     * Tab names built alongside titleList in the constructor.
     */
    private List<String> _columnList = new ArrayList<String>();
    /**
     * One entry per sub-column; index 1 marks the selected tab and 0 all others, which
     * SubColumnAdapter reads when drawing.
     */
    private List<TitleBean> titleList = new ArrayList<>();
    /**
     * Category id sent as category_id: the first child's id when the column has children,
     * otherwise the column's own id, and later the tapped tab's id.
     */
    private String _contentId = "";
    /**
     * Numeric id of the last tapped tab, parsed from the tab's string id.
     */
    private int cate_id;

    @ViewInject(R.id.loadingView)
    private View _loadingView;

    /**
     * Builds the page and starts the first load; dataBean supplies the column id and optional
     * children.
     */
    public NewsPager(Context context, ClummBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        rootView = View.inflate(context,R.layout.fragment_first_column,null);
        headView = View.inflate(context, R.layout.toutiao_head_arl, null);

        // Injection fills mListView and _loadingView from rootView, so it must run before either
        // is used below and before getData.
        x.view().inject(this, rootView);

        banner = headView.findViewById(R.id.banner);

        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Sizes the slideshow to the full screen width at a 16:9 ratio with integer division, e.g.
        // width 1080 gives height 1080 * 9 / 16 = 607.
        int width = display.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 9 / 16;
        banner.setLayoutParams(layoutParams);
        banner.setOnBannerListener(bannerListener1);

        // The adapter receives the same dataList instance that the load and click code mutate.
        newsAdapter = new HomeListAdapter(context, dataList);

        mListView.setAdapter(newsAdapter);
        // Both ends can be pulled: pulling from the start reloads from page 1, pulling from the
        // end loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current mode tells which end the user pulled, so one listener serves both
                // refresh and load-more.
                PullToRefreshBase.Mode _mode = mListView.getCurrentMode();

                switch (_mode){
                    case PULL_FROM_START:
                        Log.d(APIConstants.LOG_TAG,"shuashuahsuhauhsauhsbhfsuhfasu");
                        // Resetting page to 0 makes getData request page 1, show the loading view
                        // and refresh the slideshow; isRefresh true then replaces the list.
                        isRefresh = true;
                        page = 0;//重置页数为0
                        getData();
                        break;
                    case PULL_FROM_END:
                        // page is left as is, so the next page is requested and its rows are
                        // appended.
                        isRefresh = false;
                        getData();
                        break;
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(APIConstants.LOG_TAG,"touch row: "+position);

                // 列表前有两个头部视图（下拉刷新头和轮播头）
                NewsContentBean contentBean = dataList.get(position-2);
                Log.d(APIConstants.LOG_TAG,"type="+contentBean.getType());

                // The item type picks the target screen; "topic" passes the whole bean, serialized
                // under "content", inside the "bundle" extra.
                if (contentBean.getType().equals("topic")) {
                    Log.d(APIConstants.LOG_TAG,"topic");
                    Intent intent = new Intent(context, SpecialNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", contentBean);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                } else if (contentBean.getType().equals("video")) {
                    // A video row is first recorded in history, then the player opens with title,
                    // source, URL, comment count and formatted date as extras.
                    DataModule.addToHistory(context, contentBean);
                    Log.e("视频", contentBean.toString());
                    Intent intent = new Intent(context, NeoVideoActivity.class);
                    intent.putExtra("type", "live");
                    intent.putExtra("title", StringUtil.StrTrim(contentBean.getTitle()));
                    intent.putExtra("Source", StringUtil.StrTrim(contentBean.getSource()));
                    intent.putExtra("url", contentBean.getVideo_url());
                    intent.putExtra("member_name", 0);
                    intent.putExtra("avatar_url", "");
                    intent.putExtra("id", contentBean.getId());
                    intent.putExtra("num", StringUtil.StrTrimInt(contentBean.getComments_count()));
                    intent.putExtra("origin_id", contentBean.getId());
                    // Appending "000" turns publish_time from seconds into milliseconds before
                    // formatting, e.g. "1000" becomes 1000000 ms.
                    intent.putExtra("time", TimeUtils.timeStamp2Date(Long.valueOf(contentBean.getPublish_time() + "000"), "yyyy-MM-dd"));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", contentBean);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                } else {
                    // Any other type opens the article detail screen with only the numeric id in
                    // the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",contentBean.getId());
                    Intent intent = new Intent(context, NewsDetailActivity1.class);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);

                }
            }
        });

        context.getSharedPreferences("AppOption", Context.MODE_PRIVATE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount , int totalItemCount) {
                // Keeps the index of the first visible row in the firstVisibleItem field, updating
                // it only when it changes.
                if(NewsPager.this.firstVisibleItem != firstVisibleItem){
                    NewsPager.this.firstVisibleItem = firstVisibleItem;

                }
            }
        });

        list = new ArrayList<String>();
        newsList_Small = new ArrayList<>();
        newsList_Big = new ArrayList<>();

        // Adds the slideshow header to the inner ListView; together with the pull-to-refresh
        // header this is why row positions are offset by two.
        mListView.getRefreshableView().addHeaderView(headView);

        _columnView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager _manager = new LinearLayoutManager(context);
        _manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        _columnView.setLayoutManager(_manager);

        // The tab row stays hidden unless the column has at least one child.
        _columnView.setVisibility(View.GONE);
        if (dataBean.getChild() != null && dataBean.getChild().size() > 0) {
            for (int i = 0; i < dataBean.getChild().size(); i++) {
                ClummBean item = dataBean.getChild().get(i);
                TitleBean data = new TitleBean();
                // Child ids are ints but TitleBean stores them as strings, so they are formatted
                // with %d.
                data.setId(String.format("%d", item.getId()));
                data.setName(item.getName());
                // Marks the first tab selected, matching _contentId, which is set to the first
                // child's id after the loop.
                if (i == 0) {
                    data.setIndex(1);
                }
                titleList.add(data);
                _columnList.add(data.getName());
            }

            _columnAdapter = new SubColumnAdapter(context, titleList);
            _columnView.setAdapter(_columnAdapter);
            _columnAdapter.setOnItemClickListener(new SubColumnAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // On a tab tap, only the tapped tab gets index 1 and the rest get 0, so
                    // exactly one tab shows as selected.
                    TitleBean titleBean = titleList.get(position);
                    cate_id = StringUtil.StrTrimInt(titleBean.getId());
                    for (int i = 0; i < titleList.size(); i++) {
                        if (i == position) {
                            titleList.get(i).setIndex(1);
                        } else {
                            titleList.get(i).setIndex(0);
                        }
                    }

                    _columnAdapter.notifyDataSetChanged();
                    // Empties the list and redraws it at once, so rows from the previous
                    // sub-column are not shown while the new one loads.
                    dataList.clear();
                    banner.setVisibility(View.GONE);//重新加载频道时先影藏头部轮播，如果有，success方法里有刷新

                    newsAdapter.notifyDataSetChanged();


                    // Starting from page 0 makes getData show the loading view and reload the
                    // slideshow for the new category.
                    page = 0;
                    _contentId = titleList.get(position).getId();
                    getData();

                }
            });

            _columnView.setVisibility(View.VISIBLE);
            // Loads the first child's content by default, consistent with the first tab being
            // marked selected.
            _contentId = "" + dataBean.getChild().get(0).getId();
        } else {
            _contentId = "" + dataBean.getId();
        }

        // Initial load for the chosen category, with page 0 and isRefresh true.
        getData();
    }

    /**
     * Handles a command string of the form "goto:<kind>-<id>". For example, "goto:tv-12" becomes
     * "tv-12", splits into ["tv", "12"] and opens the live screen with type "tv" and id 12. "live"
     * keeps its type name, while "radio" is sent as "broadcast". It returns false, opening
     * nothing, for null or empty input, a missing prefix, fewer than two segments, an empty first
     * or second segment, or an unknown kind. A non-numeric id throws inside the try and also ends
     * with false. Any segments after the second are ignored.
     */
    private boolean doJumpWithContent(String content) {
        try {
            if (content == null || content.length() == 0) {
                return false;
            }

            if (!content.startsWith("goto:")) {
                return false;
            }

            // Drops the five characters of the "goto:" prefix.
            String pureTgs = content.substring(5);
            String segments[] = pureTgs.split("-");
            if (segments.length < 2) {
                return false;
            }

            if (segments[0].length() == 0 || segments[1].length() == 0) {
                return false;
            }

            String tgs = segments[0];
            if (tgs.equals("live")) {
                int segImageId = Integer.parseInt(segments[1]);
                Intent intent = new Intent(context, NeoLiveActivity.class);
                intent.putExtra("type", "live");
                intent.putExtra("id", segImageId);
                context.startActivity(intent);

                return true;
            } else if (tgs.equals("tv")) {
                int segImageId = Integer.parseInt(segments[1]);
                Intent intent = new Intent(context, NeoLiveActivity.class);
                intent.putExtra("type", "tv");
                intent.putExtra("id", segImageId);
                context.startActivity(intent);

                return true;
            } else if (tgs.equals("radio")) {
                int segImageId = Integer.parseInt(segments[1]);
                Intent intent = new Intent(context, NeoLiveActivity.class);
                intent.putExtra("type", "broadcast");
                intent.putExtra("id", segImageId);
                context.startActivity(intent);

                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Slide click: the slide's subtitle is tried as a jump command first, and only if that returns
     * false is the slide routed by type like a list row.
     */
    private OnBannerListener bannerListener1 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            NewsContentBean contentBean = bannerList.get(i);
            if (doJumpWithContent(contentBean.getSubtitle())) {
                return;
            }

            if (contentBean.getType().equals("topic")) {
                Intent intent = new Intent(context, SpecialNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", contentBean);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else if (contentBean.getType().equals("video")) {
                DataModule.addToHistory(context, contentBean);
                Log.e("视频", contentBean.toString());
                Intent intent = new Intent(context, NeoVideoActivity.class);
                intent.putExtra("type", "live");
                intent.putExtra("title", StringUtil.StrTrim(contentBean.getTitle()));
                intent.putExtra("Source", StringUtil.StrTrim(contentBean.getSource()));
                intent.putExtra("url", contentBean.getVideo_url());
                intent.putExtra("member_name", 0);
                intent.putExtra("avatar_url", "");
                intent.putExtra("id", contentBean.getId());
                intent.putExtra("num", StringUtil.StrTrimInt(contentBean.getComments_count()));
                intent.putExtra("origin_id", contentBean.getId());
                // Concatenating with "" turns the formatted date into a string even if the
                // formatter returns null.
                intent.putExtra("time", "" + TimeUtils.timeStamp2Date(Long.valueOf(contentBean.getPublish_time() + "000"), "yyyy-MM-dd"));
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", contentBean);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else {
                // Unlike the list path, clears WebView cookies and passes the whole serialized
                // bean, not just the id, to the detail screen.
                WebViewUtils.removeCookie(context);
                Bundle bundle = new Bundle();
                bundle.putSerializable("content", contentBean);
                Intent intent = new Intent(context, NewsDetailActivity1.class);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        }
    };


    /**
     * Opens the news list screen whatever slide index was clicked.
     */
    private OnBannerListener bannerListener2 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            context.startActivity(new Intent(context, NewsListActivity.class));
            //点击跳转新闻列表
        }
    };

    /**
     * Same behaviour as bannerListener2: the news list screen opens for any index.
     */
    private OnBannerListener banner2Listener2 = new OnBannerListener() {
        @Override
        public void OnBannerClick(int i) {
            context.startActivity(new Intent(context, NewsListActivity.class));
            //点击跳转新闻列表
        }
    };

    private SubColumnAdapter _columnAdapter;
    private RecyclerView _columnView;

    private View rootView;
    /**
     * Assigned once in the constructor; it holds the slideshow that is added as a list header.
     */
    private final View headView;
    private Banner banner;
    private List<String> list;
    private List<FirstNewsListBean.DataBean> newsList_Small;
    private List<FirstNewsListBean.DataBean> newsList_Big;
    private Banner banner2;
    /**
     * Last first-visible row index recorded by the scroll listener.
     */
    private int firstVisibleItem;

    private void bannerClickEvent(int i) {
    }

    private void banner2ClickEvent(int i) {
    }

    private void itemClicked(int i) {
    }

    private HomeListAdapter newsAdapter;

    /**
     * Requests 20 items of page 1 for a category and tag, and `what` selects how the reply is
     * handled. Cases 2 and 3 only parse the reply and check the status. Case 4 sorts the items
     * into small (type 1) and big (type 2) lists and collects the big items' image URLs. It hides
     * mLlInclude_4 on empty data, a non-200 status or a request error.
     */
    private void getFirstPagerHeadDataList(String categoryId, String tag, final int what) {
        String url = "http://content-cloud.example/api/contents/list?category_id=" + categoryId + "&page_size=" + 20 + "&page=" + 1 + "&tag=" + tag;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                switch (what) {
                    case 2:
                        FirstNewsListBean bean2 = gson.fromJson(result, FirstNewsListBean.class);
                        if (bean2.getStatus_code() == 200) {
                            bean2.getData().isEmpty();
                        }
                        break;
                    case 3:
                        FirstNewsListBean bean3 = gson.fromJson(result, FirstNewsListBean.class);
                        if (bean3.getStatus_code() == 200) {
                            bean3.getData().isEmpty();
                        }
                        break;
                    case 4:
                        //解析数据
                        FirstNewsListBean bean4 = gson.fromJson(result, FirstNewsListBean.class);
                        if (bean4.getStatus_code() == 200) {
                            if (bean4.getData().isEmpty()) mLlInclude_4.setVisibility(View.GONE);

                            // The small list and image URLs are cleared before refilling, so a
                            // repeated call does not duplicate them.
                            newsList_Small.clear();
                            headImages2.clear();
                            for (int i = 0; i < bean4.getData().size(); i++) {
                                if (bean4.getData().get(i).getType() == 1) {
//                                    其中1-小新闻,2-大新闻
                                    newsList_Small.add(bean4.getData().get(i));

                                }else if (bean4.getData().get(i).getType() == 2){
                                    newsList_Big.add(bean4.getData().get(i));
                                    headImages2.add(UrlUtils.addHomeUrl(bean4.getData().get(i).getImage_url()));
                                    }
                            }
                        } else {
                            mLlInclude_4.setVisibility(View.GONE);
                        }

                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (what) {
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        mLlInclude_4.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests one page for _contentId with site_id 1 and page size APIConstants.PAGE_SIZE; page 0
     * requests page 1 and shows the loading view first.
     */
    private void getData(){
        if(page == 0){
            _loadingView.setVisibility(View.VISIBLE);
        }

        String url = String.format("%s?site_id=%d&category_id=%s&page=%d&page_size=%d", "http://news-portal.example/api/articles",
                1, _contentId, page + 1, APIConstants.PAGE_SIZE);
        Log.d(APIConstants.LOG_TAG,url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body shows a network error toast and ends the pull; onFinished still
                // hides the loading view.
                if(StringUtil.isEmpty(result)){
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                    return;
                }
                Log.d(APIConstants.LOG_TAG,result);

                // Makes the list visible once any non-empty body arrives, even before parsing.
                mListView.setVisibility(View.VISIBLE);

                //解析数据
                try {
                    Gson gson = new Gson();
                    NewsBean bean = gson.fromJson(result, NewsBean.class);

                    if (bean.getStatus_code() == 200) {

                        // Slides are processed only for the first page, so loading more pages
                        // leaves the slideshow untouched.
                        if(page == 0){
                            bannerList.clear();
                            if(bean.getSlide() != null && bean.getSlide().size()>0){
                                //判断是否有轮播，有轮播就显示banner
                                banner.setVisibility(View.VISIBLE);
                                bannerList.addAll(bean.getSlide());
                                setBannerData(bannerList);

                            }else {
                                banner.setVisibility(View.GONE);
                            }
                        }

                        if (bean.getData() != null && bean.getData().size() > 0) {

                            // page advances only when rows arrive, so an end-pull that returns
                            // nothing asks for the same page again next time.
                            page++;
                            if (isRefresh) {
                                // A refresh swaps in the new rows; the adapter keeps the same list
                                // instance through setList.
                                dataList.clear();
                                dataList.addAll(bean.getData());
                                Log.d(APIConstants.LOG_TAG,">>---" + dataList.size());
                                newsAdapter.setList(dataList);

                            } else {
                                dataList.addAll(bean.getData());
                                newsAdapter.setList(dataList);
                            }
                            newsAdapter.notifyDataSetChanged();

                        }
                        else {
                            // 无数据，也算是成功了
                            if (isRefresh) {
                                // An empty first page on refresh clears old rows, so a category
                                // with no articles shows an empty list.
                                dataList.clear();
                            }
                            Log.d(APIConstants.LOG_TAG,">>---" + dataList.size());

                            newsAdapter.notifyDataSetChanged();

                        }

                        // Every outcome calls onRefreshComplete so the pull indicator stops,
                        // including a non-200 status and a parse exception.
                        mListView.onRefreshComplete();
                    }
                    else {
                        mListView.onRefreshComplete();
                    }
                } catch (Exception ex) {
                    Log.d(APIConstants.LOG_TAG,"******222222******");
                    Log.d(APIConstants.LOG_TAG,"" + ex.getMessage());
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Ends the pull on a network error; rows already shown stay in place.
                mListView.onRefreshComplete();
                Log.d(APIConstants.LOG_TAG,"错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mListView.onRefreshComplete();

            }

            // Runs after success, error or cancel, so the loading view is hidden on every path.
            @Override
            public void onFinished() {
                Log.d(APIConstants.LOG_TAG,"onFinished");
                _loadingView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Returns the page view inflated in the constructor, for the host to display.
     */
    public View getRootView(){
        return rootView;
    }

    /**
     * Slideshow image loader: loads each path with Glide, rounds the corners with a 16 px radius
     * and shows the default news image when loading fails.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //配置圆角等
            RequestOptions options=RequestOptions.bitmapTransform(new RoundedCorners(16));
            options.error(R.drawable.bg_news_item_default);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Resumes slideshow autoplay when the page becomes active again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(null != banner){
            banner.startAutoPlay();
        }

        try{
            if(isOnPause){
                isOnPause = false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Stops autoplay of both slideshows when present, so they do not keep cycling while the page
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        try{
            if(isOnPause){
                isOnPause = false;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        if(null != banner){
            banner.stopAutoPlay();
        }

        if(null != banner2){
            banner2.stopAutoPlay();
        }
    }

    private boolean isOnPause = false;
    /**
     * Builds parallel image and title lists from the slides, so slide i, image i and title i
     * match. The parameter shadows the dataList field, and the caller passes bannerList. The
     * slides change every 3000 ms.
     */
    private void setBannerData(List<NewsContentBean> dataList) {
        headImages.clear();
        headtitleImges.clear();
        for(int i = 0 ; i < dataList.size() ; i++){
            headImages.add(dataList.get(i).getImage_url());
            headtitleImges.add(dataList.get(i).getTitle());
        }

        //设置banner样式
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(headImages);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(headtitleImges);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Shares the current mUrl, mtitle, mSubtitle and mLogo_url through CommentShare.
     */
    private void showShare(){
        CommentShare mShare = new CommentShare(context, mUrl, mtitle, mSubtitle, mLogo_url);
        mShare.shareMessage();
    }
}
