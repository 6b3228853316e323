/*
 * Shows a home screen of news categories as swipeable pages with a tab strip above them. The
 * category list is fetched over HTTP, cleaned and prefixed with a fixed first tab, then stored in
 * showCategories. A PagerAdapter builds one NewsPager per category on demand and caches it in a
 * map. The page-change listener and the fragment's own resume and pause callbacks forward
 * lifecycle events so that only the visible NewsPager is resumed. A column-edit screen can return
 * a chosen index, which moves both tabs and pages to that position.
 */
package cn.valrolio.iwx.fagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.FirstColumnChangeActivity;
import cn.valrolio.iwx.activity.SearchActivity;
import cn.valrolio.iwx.bean.ClummBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.HomeNewsListBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.pager.NewsPager;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.view.MyHorViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fragment whose view fields are filled by xUtils injection in initView; they stay null until
 * then, which is why setItemPos checks them.
 */
public class RongFragment extends BaseFragment {
    @ViewInject(R.id.first_vp)
    private MyHorViewPager mFirstVp;
    @ViewInject(R.id.first_more)
    private ImageView mFirstMore;

    @ViewInject(R.id.tab_layout)
    private SlidingTabLayout _tabLayout;
    @ViewInject(R.id.hotsearch)
    private ImageView hotSearchImageView;//热点搜索

    private View childView;

    /**
     * Category list shared by the adapter, the page listener, getCurrentPager and the column-edit
     * screen; it stays null until a non-empty response arrives, and the adapter reports zero pages
     * while it is null.
     */
    public ArrayList<ClummBean> showCategories;

    private HomeNewsListBean homeNewsListBean;

    @ViewInject(R.id.loadingView)
    private View loadingView;

    @ViewInject(R.id.white_bar)
    private ImageView white_bar;

    private ProgressDialog pd;

    /**
     * Index last selected by swipe, tab or returned result.
     */
    private int pos = 0;
    private TitleSelectListener listener;


    public interface TitleSelectListener {
        void setClick(int position);
    }

    private NavigationSelectListener navigationSelectListener;

    public interface NavigationSelectListener {
        void setToLive();
    }


    public void getSelectListener(TitleSelectListener listener) {
        this.listener = listener;
    }

    public void getNavigationListener(NavigationSelectListener navigationSelectListener) {
        this.navigationSelectListener = navigationSelectListener;
    }


    @Override
    protected void initData() {
        getHomeNewsList();
    }

    @Override
    protected void initView(View childView) {
        // Injection has to run before any injected view is touched below.
        x.view().inject(this, childView);
        this.childView = childView;

        mFirstVp.setChildId(R.id.hlv);


        // The adapter is attached before the tab layout is bound, because the tab layout reads
        // page count and titles from it.
        mFirstVp.setAdapter(pageAdapter);
        mFirstVp.addOnPageChangeListener(pageListener);
        _tabLayout.setViewPager(mFirstVp);


        //热点搜索
        hotSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

    }


    private void getColumnListFromLocal() {
        //初始化首页导航list
        showCategories.clear();
        ClummBean clummBean = new ClummBean();
        clummBean.setId(1);
        clummBean.setName("推荐");
        showCategories.add(clummBean);

        clummBean = new ClummBean();
        clummBean.setId(1);
        clummBean.setName("走进新区");
        showCategories.add(clummBean);

        clummBean = new ClummBean();
        clummBean.setId(1);
        clummBean.setName("营商环境");
        showCategories.add(clummBean);

        clummBean = new ClummBean();
        clummBean.setId(1);
        clummBean.setName("政务公开");
        showCategories.add(clummBean);

        clummBean = new ClummBean();
        clummBean.setId(1);
        clummBean.setName("信息发布");
        showCategories.add(clummBean);

        updateUi();
        pageListener.onPageSelected(0);
        _tabLayout.setCurrentTab(0);
    }


    private void getHomeNewsList() {
        // The loading view is hidden again in both onSuccess and onError.
        loadingView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams("http://www.news-portal.example/api/categories?site_id=1&parent_id=0&page_size=20&page=1");
        Log.d(APIConstants.LOG_TAG, "http://www.news-portal.example/api/categories?site_id=1&parent_id=0&page_size=20&page=1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);

                Log.d(APIConstants.LOG_TAG, result);
                // Each early return here leaves the current tabs unchanged, though the loading
                // view has already been hidden.
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                Gson gson = new Gson();
                GeneralRespBean<List<ClummBean>> generalRespBean;
                Type type = new TypeToken<GeneralRespBean<List<ClummBean>>>() {
                }.getType();
                generalRespBean = gson.fromJson(result, type);
                // Only a parsed body whose status_code is 200 is accepted.
                if (generalRespBean == null || generalRespBean.getStatus_code() != 200) {
                    return;
                }
                List<ClummBean> list = generalRespBean.getData();
                if (list == null) {
                    return;
                }
                Log.d(APIConstants.LOG_TAG, "44");
                // An empty list skips the rebuild, so showCategories keeps its earlier value (null
                // on first load) and the refresh below shows the same pages.
                if (list.size() > 0) {
                    Log.d(APIConstants.LOG_TAG, "55");
                    // A new list object replaces the old one rather than being cleared.
                    showCategories = new ArrayList<>();

                    //移除（）中的内容
                    for (int i = 0; i < list.size(); i++) {
                        //一级栏目
                        String replaceParent = list.get(i).getName().replaceAll("（.*）", "");
                        list.get(i).setName(replaceParent);
                        if (list.get(i).getChild() != null) {
                            //二级栏目
                            for (int j = 0; j < list.get(i).getChild().size(); j++) {
                                String replaceChild = list.get(i).getChild().get(j).getName().replaceAll("（.*）", "");
                                list.get(i).getChild().get(j).setName(replaceChild);
                            }
                        }
                    }
                    // The fixed first tab with id 58 is placed ahead of the server categories, so
                    // server category i appears at tab i + 1.
                    ClummBean clummBean = new ClummBean();
                    clummBean.setId(58);
                    clummBean.setName("推荐");
                    showCategories.add(clummBean);

                    showCategories.addAll(list);
                }
                updateUi();
                // Re-binding the tab layout rebuilds the tab titles from the adapter's new count
                // and names.
                _tabLayout.setViewPager(mFirstVp);
                _tabLayout.setCurrentTab(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                Log.e(APIConstants.LOG_TAG, "错误" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Makes the ViewPager re-query getCount and rebuild pages after showCategories changes.
     */
    private void updateUi() {
        pageAdapter.notifyDataSetChanged();
    }

    private boolean isFirst = true;

    /**
     * Keeps only the selected page's NewsPager active: the one shown before is paused and the
     * newly selected one resumed.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        NewsPager showPager;

        @Override
        public void onPageSelected(int position) {
            pos = position;
            isFirst = false;

            if (showPager != null) {
                showPager.onPause();
            }
            ClummBean clummBean = showCategories.get(position);
            // Expects instantiateItem to have already created a NewsPager for this category.
            showPager = pagers.get(clummBean);
            showPager.onResume();
        }
    };


    /**
     * One NewsPager per category, kept for the fragment's life so a page's view and state survive
     * when the ViewPager destroys and recreates it.
     */
    Map<ClummBean, NewsPager> pagers = new HashMap<ClummBean, NewsPager>();
    PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ClummBean clummBean = showCategories.get(position);
            // Creates the pager on first display only; later calls reuse the cached one.
            if (null == pagers.get(clummBean)) {
                NewsPager newsPager = new NewsPager(container.getContext(), clummBean);
                pagers.put(clummBean, newsPager);
            }
            NewsPager newsPager = pagers.get(clummBean);
            container.addView(newsPager.getRootView());
            // The root view is returned as the page key, which is why isViewFromObject compares by
            // identity.
            return newsPager.getRootView();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return showCategories == null ? 0 : showCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d(APIConstants.LOG_TAG, "getPageTitle:" + position);
            return showCategories.get(position).getName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the NewsPager stays in the map for reuse.
            container.removeView((View) object);
        }

    };


    /**
     * 设置控件  样式
     */
    @Override
    protected void setViewStyles() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reads the platform's status bar height resource by name; a missing resource gives 0,
            // which triggers the fallback.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                // Fallback height is computed with MyUtils.dip2px from 10.
                statusBarHeight = MyUtils.dip2px(childView.getContext(), 10);

            }
            // Resizes white_bar to the status bar height so content starts below it on API 21 and
            // above.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) white_bar.getLayoutParams();
            params.height = statusBarHeight;
            white_bar.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the visible page only; no page exists before
        // categories load.
        NewsPager pager = getCurrentPager();
        if (pager != null) {
            pager.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume so the visible page is paused when the fragment is.
        NewsPager pager = getCurrentPager();
        if (pager != null) {
            pager.onPause();
        }
    }

    /**
     * Looks up the NewsPager for the ViewPager's current index; returns null while showCategories
     * is null, and may return null if that page has not been created yet.
     */
    private NewsPager getCurrentPager() {
        if (showCategories == null) {
            return null;
        }
        int curPos = mFirstVp.getCurrentItem();
        ClummBean clummBean = showCategories.get(curPos);
        return pagers.get(clummBean);
    }


    /**
     * Bound to the more button; sends the current category list to the column-edit screen under
     * request code 7.
     */
    @Event(value = R.id.first_more)
    private void startActivity(View v) {
        Intent intent = new Intent(getActivity(), FirstColumnChangeActivity.class);
        Bundle bundle = new Bundle();
        // The list travels inside a Bundle under the keys "bundle" and "list", which the receiving
        // activity must read back.
        bundle.putSerializable("list", showCategories);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 7);
    }


    @Event(value = R.id.hotsearch)
    private void startSearchActivity(View v) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 9 for request 7 counts; the chosen index comes from the "POSITION"
        // extra and defaults to 0 when absent.
        if (requestCode == 7 && resultCode == 9) {
            pos = data.getIntExtra("POSITION", 0);
            setItemPos(pos);
        }
    }


    /**
     * Can be called before the view exists; the index is kept in pos and the tab and page switch
     * only happen once both views are injected.
     */
    public void setItemPos(int pos) {
        isFirst = true;
        this.pos = pos;
        if (_tabLayout == null || mFirstVp == null) {
            return;
        }
        // The tab strip and the ViewPager are both set so that they stay in step.
        _tabLayout.setCurrentTab(pos);
        mFirstVp.setCurrentItem(pos);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_first;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
