/*
 * Loads three lists from the same videos endpoint and shows them in one pull-to-refresh list. The
 * list shows banner-tagged items as an image carousel and recommendation-tagged titles in a
 * rotating text header, with a paged list of all items below. Each request's callback parses the
 * response into its own LiveBean, and the click listeners later read that bean to map a tapped
 * position back to an item id for NeoLiveActivity. The page counter and the liveList shared with
 * the adapter decide whether a list response replaces or appends rows.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.LiveBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.live.NeoLiveActivity;
import cn.valrolio.iwx.live.adapter.LivesAdapter;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.view.TextSwitchView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**直播fragment
 */
public class LiveFragment extends BaseV4Fragment {

    /**
     * Filled by x.view().inject in initView, so it is null until then.
     */
    @ViewInject(R.id.listView)
    PullToRefreshListView mListView;
    private ListView listView;
    private TextSwitchView mTextSwitch;
    private LivesAdapter adapter;
    private Banner banner;
    /**
     * Banner image URLs, rebuilt from scratch on each successful banner response in the same order
     * as liveBanner's data.
     */
    private List<String> list;
    /**
     * Last parsed responses, kept so click handlers can look up ids; each stays null until its
     * first response arrives.
     */
    private LiveBean liveBanner, liveAdvance, liveBeans;
    /**
     * Next list page to request: reset to 1 on pull-down and incremented only after a successful
     * list response.
     */
    private int page = 1;
    /**
     * Backing list handed to LivesAdapter, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<LiveBean.Data> liveList;
    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // Clicks before the banner response arrives, or after a non-200 one, are ignored;
            // otherwise position indexes the same data the image list was built from.
            if (liveBanner == null) {
                return;
            }
            if (liveBanner.getStatus_code() != 200) {
                return;
            }

            Intent intent = new Intent(getContext(), NeoLiveActivity.class);
            intent.putExtra("type", "live");
            intent.putExtra("id",liveBanner.getData().get(position).getId());
            startActivity(intent);
        }
    };

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_live_neo;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        x.view().inject(LiveFragment.this, view);
        list = new ArrayList<>();
        liveList = new ArrayList<>();
        // Kept invisible until the first successful response of any kind makes it visible.
        mListView.setVisibility(View.INVISIBLE);
        // BOTH enables pull-down (reload everything) and pull-up (next list page), handled by the
        // listener below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        //点击item
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getContext(), NeoLiveActivity.class);
                intent.putExtra("type", "live");
                // The row index is shifted by 2 because two header rows precede the data, one of
                // them the head_live_view header added in initHeadView; tapping the first item
                // gives i = 2 and reads liveList.get(0).
                intent.putExtra("islive", liveList.get(i - 2).getState());
                intent.putExtra("url", liveList.get(i - 2).getLive_url());
                intent.putExtra("member_name", liveList.get(i - 2).getMember_name());
                intent.putExtra("avatar_url", liveList.get(i - 2).getAvatar_url());
                intent.putExtra("id", liveList.get(i - 2).getId());
                intent.putExtra("live_switch", liveList.get(i - 2).getLive_switch());
                intent.putExtra("chat_switch", liveList.get(i - 2).getChat_switch());
                intent.putExtra("question_switch", liveList.get(i - 2).getQuestion_switch());
                intent.putExtra("topic_switch", liveList.get(i - 2).getTopic_switch());
                intent.putExtra("news_switch", liveList.get(i - 2).getNews_switch());
                intent.putExtra("image", liveList.get(i - 2).getImage_url());
                intent.putExtra("link", liveList.get(i - 2).getLink());
                intent.putExtra("link_type", liveList.get(i - 2).getLink_type());
                // Nav titles are copied into a String array of the same length so they can travel
                // as an Intent extra.
                intent.putExtra("nav_titles", liveList.get(i - 2).getNav_titles().toArray(new String[liveList.get(i - 2).getNav_titles().size()]));
                startActivity(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //轮播图
                page = 1;
                // page must be reset before the list request below, because toAskUrl reads page
                // when it builds the URL; the page-1 response then replaces the list instead of
                // appending.
                toAskUrl("轮播图", 0);
                //推荐
                toAskUrl("推荐", 1);
                //列表
                toAskUrl("", 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the current page, which already points past the last page
                // loaded.
                toAskUrl("", 2);
            }
        });

        // The header is added here, before any list response sets the adapter.
        initHeadView();
        //轮播图
        toAskUrl("轮播图", 0);
        //推荐
        toAskUrl("推荐", 1);
        //列表
        toAskUrl("", 2);

    }


    /**
     * Ensures the 5000 ms display time is applied only on the first recommendation response.
     */
    private boolean isFirst = true;

    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.head_live_view, null, false);
        listView = mListView.getRefreshableView();
        listView.addHeaderView(headView);
        banner = (Banner) headView.findViewById(R.id.banner);
        mTextSwitch = (TextSwitchView) headView.findViewById(R.id.tv_prediction);
        mTextSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the switcher reports position -1, or when the
                // recommendation response is missing or not 200.
                if (mTextSwitch.getPosition() != -1) {
                    if (liveAdvance == null) {
                        return;
                    }
                    if (liveAdvance.getStatus_code() != 200) {
                        return;
                    }

                    Intent intent = new Intent(getContext(), NeoLiveActivity.class);
                    intent.putExtra("type", "live");
                    intent.putExtra("id", liveAdvance.getData().get(mTextSwitch.getPosition()).getId());
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * Re-run after each successful banner response; start() must come after all other banner
     * settings.
     */
    private void setBannerData() {
        //设置样式和图片加载器
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置点击事件
        banner.setOnBannerListener(bannerListener);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    /**
     * 三种请求
     *
     * @param str         请求标签
     * @param requestType 请求标识
     */
    private void toAskUrl(String str, final int requestType) {
        // str picks the URL and requestType picks how the reply is parsed; the callers always pass
        // matching pairs. Banner and recommendation requests always ask for page 1 of 20. The list
        // request uses the current page, e.g. page = 3 gives "...&page_size=20&page=3".
        RequestParams params = null;
        switch (str) {
            case "轮播图":
                params = new RequestParams("http://live.example/videos?" + "category_id=465&tag=" + "轮播图" + "&page_size=20" + "&page=1");
                break;
            case "推荐":
                params = new RequestParams("http://live.example/videos?" + "category_id=465&tag=" + "推荐" + "&page_size=20" + "&page=1");
                break;
            default:
                params = new RequestParams("http://live.example/videos?" + "category_id=465" + "&page_size=20" + "&page=" + page);
                break;
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Every successful reply, of whatever type, shows the list and ends the refresh
                // spinner.
                mListView.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
                switch (requestType) {
                    case 0:
                        liveBanner = new Gson().fromJson(s, LiveBean.class);

                        // Only status 200 rebuilds the banner; other codes leave the current
                        // images in place.
                        if (liveBanner.getStatus_code() == 200){
                            list.clear();
                            for (int i = 0; i < liveBanner.getData().size(); i++) {
                                list.add(UrlUtils.addHomeUrl(liveBanner.getData().get(i).getPoster_url()));
                            }
                            setBannerData();
                        }
                        break;
                    case 1:
                        liveAdvance = new Gson().fromJson(s, LiveBean.class);

                        if (liveAdvance.getStatus_code() == 200){
                            if (liveAdvance.getData().size() > 0){
                                List<String> listText = new ArrayList<>();
                                for (int i = 0; i < liveAdvance.getData().size(); i++) {
                                    // Each title gets a colored prefix markup string before being
                                    // handed to the text switcher.
                                    listText.add("<fonts color='#ec5563'>直播预告：</fonts>" + liveAdvance.getData().get(i).getTitle());
                                }
                                mTextSwitch.setResources(listText);
                                if (isFirst) {
                                    mTextSwitch.setTextStillTime(5000);
                                    isFirst = false;
                                }
                            }
                        }

                        break;
                    case 2:
                        liveBeans = new Gson().fromJson(s, LiveBean.class);
                        if (liveBeans.getStatus_code() == 200){
                            // Page 1 clears the rows and installs a new adapter; later pages
                            // append to the same list. Example: the initial load fetches page 1
                            // and leaves page = 2, and the next pull-up fetches page 2 and leaves
                            // page = 3.
                            if (page == 1) {
                                liveList.clear();
                                liveList.addAll(liveBeans.getData());
                                adapter = new LivesAdapter(getActivity(), liveList, 1);
                                mListView.setAdapter(adapter);
                            } else {
                                liveList.addAll(liveBeans.getData());
                                if (liveBeans.getData().size() == 0) {
                                    liveList.addAll(liveBeans.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            adapter.notifyDataSetChanged();
                            // Non-200 replies skip this increment, so the same page is requested
                            // again next time.
                            page++;
                        }
                        break;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors only show a toast and stop the spinner; page is unchanged, so pulling up
                // retries the same page.
                ToastUtil.showToast("网络连接失败，请重试");
                mListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException e) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {

            }
        });


    }


    /**
     * Supplies Banner with image loading: each entry of list is passed as o and loaded by Glide
     * into the slide's view.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            Glide.with(context)
                    .load(o)
                    .into(imageView);
        }

    }

}
