/*
 * Shows a topic screen: it takes a NewsContentBean from the intent, asks the server for fresh
 * details of that topic, then fills in the title, a one-image banner and a collapsible summary.
 * After that it loads the topic's child columns, which feed a tabbed ViewPager with one
 * SpecialNewPager per column. The calls run in a fixed chain: getTopicInfo, then mendUI on
 * success, then getHomeNewsList, then updateUi. The adapter, the page listener and getCurrentPager
 * all read the shared clummlist and pagers map. The title back button and the back and home keys
 * return to HomeActivity when this screen is on top.
 */
package cn.valrolio.iwx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.SpecialClummBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.pager.SpecialNewPager;
import cn.valrolio.iwx.utils.ActivityUtils;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_special_new)
public class SpecialNewActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView title_back;
    @ViewInject(R.id.title_name)
    private TextView title_name;

    @ViewInject(R.id.banner)
    Banner banner;
    //简介
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.cb_check)
    CheckBox cb_check;
    @ViewInject(R.id.rel_more)
    RelativeLayout rel_more;

    //显示隐藏的分页控件
    @ViewInject(R.id.tab_layout)
    private SlidingTabLayout _tabLayout;
    @ViewInject(R.id.first_vp)
    ViewPager first_vp;

    //顶部的数据
    NewsContentBean contentBean;

    int width;
    /**
     * Starts empty, so the adapter reports zero pages until the column list arrives; a successful
     * non-empty response replaces it.
     */
    List<SpecialClummBean> clummlist = new ArrayList<>();

    int ADId = 0;

    /**
     * Records the last page chosen, either by swiping through the page listener or by a setItemPos
     * call.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(APIConstants.LOG_TAG, "1111");
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Log.d(APIConstants.LOG_TAG, "2222");

        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        Log.d(APIConstants.LOG_TAG, "3333");

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Sizes the banner from the display width at a 4:3 ratio, so a 1080-pixel-wide screen
        // gives a 1080 by 810 banner.
        width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 3 / 4;
        banner.setLayoutParams(layoutParams);
        // Keeps pages up to 100 positions away from the current one attached, so switching tabs
        // does not destroy and rebuild column pages.
        first_vp.setOffscreenPageLimit(100);
        first_vp.setAdapter(pageAdapter);
        first_vp.addOnPageChangeListener(pageListener);
        // The first binding happens while the adapter is still empty; the tabs are bound again
        // once the columns arrive.
        _tabLayout.setViewPager(first_vp);
        //初始化数据
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The intent must carry a bundle under "bundle" holding "content"; at this point only the
        // bean's id is used, and the server reply replaces the whole bean.
        contentBean = (NewsContentBean) bundle.getSerializable("content");
        getTopicInfo();

    }


    private void mendUI() {
        title_name.setText(StringUtil.StrTrim(contentBean.getTitle()));
        setBannerData(contentBean);
        String summary=StringUtil.StrTrim(contentBean.getSummary());
        Log.d(APIConstants.LOG_TAG, String.format("**************[%s]",summary));
        // The summary is trimmed first, so a summary made only of whitespace also hides the text
        // and its expand row.
        boolean hasSummary=summary.length()!=0;
        if(!hasSummary){
            tv_content.setVisibility(View.GONE);
            rel_more.setVisibility(View.GONE);
        }else{
            // Removes any earlier line limit before the text is set, so the line count measured
            // below is for the full text.
            tv_content.setMaxLines(Integer.MAX_VALUE);
            tv_content.setText(summary);
            // getLineCount is only valid after layout, so the check is posted to run after the
            // next layout pass. For example, a 5-line summary is cut to 3 lines and the expand row
            // is shown, while a 2-line summary keeps the row hidden.
            tv_content.post(new Runnable() {
                @Override
                public void run() {
                    int lineC = tv_content.getLineCount();
                    Log.e("行数", lineC + "!!!!!!!!!!!!!!!!!!!");
                    if (lineC > 3)
                    {
                        tv_content.setMaxLines(3);
                        rel_more.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        rel_more.setVisibility(View.GONE);
                    }
                }
            });
            // Checked shows 3 lines and unchecked shows the full text; the listener is only
            // attached when there is a summary.
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(!b){
                        tv_content.setMaxLines(Integer.MAX_VALUE);
                    }else{
                        tv_content.setMaxLines(3);
                    }
                }
            });
        }
        // The column list is requested only here, so it loads only after topic info has loaded
        // successfully.
        getHomeNewsList();
    }

    //解析顶部的数据
    private void getTopicInfo() {
        String url = "http://www.news-portal.example/api/categories/info?id=" + contentBean.getId();
        RequestParams params = new RequestParams(url);
        Log.d(APIConstants.LOG_TAG, url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(APIConstants.LOG_TAG, s);

                // An empty body is ignored without a toast, and the screen stays without title,
                // banner or columns.
                if (StringUtil.isEmpty(s)) {
                    return;
                }
                GeneralRespBean<NewsContentBean> br =
                        new Gson().fromJson(s, new TypeToken<GeneralRespBean<NewsContentBean>>() {
                        }.getType());

                // Success is judged by the status code inside the JSON body, not by the HTTP
                // status; any other code shows a failure toast.
                if (br.getStatus_code() == 200) {
                    contentBean = br.getData();
                    mendUI();
                } else {
                    ToastUtil.showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(APIConstants.LOG_TAG, "错误" + throwable.toString());
                ToastUtil.showToast("获取数据失败！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getHomeNewsList() {
        // Appends the current topic id as parent_id to the category query, so the child columns of
        // this topic are listed.
        String url = String.format("%s&parent_id=%d", "http://www.news-portal.example/api/categories?site_id=1", contentBean.getId());
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(APIConstants.LOG_TAG, s);

                if (StringUtil.isEmpty(s)) {
                    return;
                }

                GeneralRespBean<List<SpecialClummBean>> br =
                        new Gson().fromJson(s, new TypeToken<GeneralRespBean<List<SpecialClummBean>>>() {
                        }.getType());
                if (br.getStatus_code() == 200) {
                    List<SpecialClummBean> list = br.getData();
                    // A null data field leaves the pager and tabs untouched.
                    if(list==null){
                        return;
                    }
                    if (list.size() > 0) {
                        // A fresh list is swapped in before notifying the adapter, so getCount and
                        // getPageTitle see only the new columns.
                        clummlist = new ArrayList<>();
                        clummlist.clear();
                        clummlist.addAll(list);
                        updateUi();
                        // The tabs are bound again so that they read the new page titles, and then
                        // the first tab is selected.
                        _tabLayout.setViewPager(first_vp);
                        _tabLayout.setCurrentTab(0);
                        // A single column needs no tab strip, so the tabs are hidden while its
                        // page stays visible.
                        if (list.size() == 1) {
                            _tabLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty list still notifies the adapter and hides the tabs; clummlist
                        // keeps its previous contents in this case.
                        updateUi();
                        _tabLayout.setVisibility(View.GONE);
                    }
                    Log.e(APIConstants.LOG_TAG, "OK");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(APIConstants.LOG_TAG, "错误" + throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void updateUi() {
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Only one column page is active at a time: the previously shown pager is paused before the
     * newly selected one is resumed. This relies on instantiateItem having already created a pager
     * for the selected column.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        SpecialNewPager showPager;

        @Override
        public void onPageSelected(int position) {
            pos = position;
            if (showPager != null) {
                showPager.onPause();
            }
            SpecialClummBean channel = clummlist.get(position);
            showPager = pagers.get(channel);
            showPager.onResume();
        }

    };

    /**
     * Caches one pager per column bean, so a column page keeps its state after its view is removed
     * from the container; lookups depend on the bean's equals and hashCode.
     */
    Map<SpecialClummBean, SpecialNewPager> pagers = new HashMap<>();

    PagerAdapter pageAdapter = new PagerAdapter() {


        @Override
        public int getCount() {
            return clummlist == null ? 0 : clummlist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Creates the column's pager on first use and reuses it afterwards; the returned root
            // view is the page key that isViewFromObject compares by identity.
            SpecialClummBean cn = clummlist.get(position);
            if (pagers.get(cn) == null) {
                SpecialNewPager pager = new SpecialNewPager(container.getContext(), cn);
                pagers.put(cn, pager);
            }
            SpecialNewPager pager = pagers.get(cn);
            View view = pager.getRootView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the pager itself stays cached in pagers.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return clummlist.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Maps the ViewPager's current index to its column and then to the cached pager; it returns
     * null if that column has no pager yet.
     */
    private SpecialNewPager getCurrentPager() {
        if (clummlist == null) {
            return null;
        }
        int currentItem = first_vp.getCurrentItem();
        SpecialClummBean channel = clummlist.get(currentItem);
        return pagers.get(channel);
    }

    /**
     * The null check lets callers set the position before the views are injected; in that case
     * only pos is stored.
     */
    public void setItemPos(int pos) {
        this.pos = pos;
        if (_tabLayout != null && first_vp != null) {
            _tabLayout.setCurrentTab(pos);
            first_vp.setCurrentItem(pos);
        }
    }

    /**
     * 设置Banner图
     */

    private void setBannerData(NewsContentBean subject) {
        // The banner always holds exactly one image, the topic's image_url, so the autoplay and
        // delay settings have a single slide to show.
        List<String> listBanner = new ArrayList<>();
        //添加图片进Banner
        listBanner.add(subject.getImage_url());
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        //添加图片
        banner.setImages(listBanner);
        banner.isAutoPlay(true);
        //几秒轮播一张图片
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Adapts the banner's image loading to Glide, passing whatever path object the banner holds
     * straight to Glide's load.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * Bound to the title back button. When this activity is on top, HomeActivity is started with
     * CLEAR_TOP, which drops the activities above an existing HomeActivity instance. The screen
     * finishes in every case; the no-argument finish is the Activity method, not this overload.
     */
    @Event(R.id.title_back)
    private void finish(View view) {
        if(ActivityUtils.isTopActivity(this, "SpecialNewActivity")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are always consumed, but the screen is closed and home reopened only when
        // it is the top activity; otherwise the key press has no effect.
        if (keyCode == event.KEYCODE_BACK || keyCode == event.KEYCODE_HOME){
            if(ActivityUtils.isTopActivity(this, "SpecialNewActivity")) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
