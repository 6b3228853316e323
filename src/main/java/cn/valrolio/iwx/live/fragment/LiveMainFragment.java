/*
 * Fetches the child categories of one parent category and builds a tabbed ViewPager with one
 * fragment per category. initData starts the request, and setupUI runs only when the reply has
 * status 200 and at least one category. Category id 60 gets a TvFragment and id 59 a
 * VideoLiveFragment. Every other id gets a VideoFragment whose arguments hold its id and child
 * categories. showCategories and titleList are filled before the pager adapter is built, so tab
 * titles and pages share the same indices.
 */
package cn.valrolio.iwx.live.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.adapter.LiveViewPagerAdapter;
import cn.valrolio.iwx.bean.ClummBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.HomeNewsListBean;
import cn.valrolio.iwx.fagment.BaseFragment;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.pager.NewsPager;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LiveMainFragment extends BaseFragment {

    @ViewInject(R.id.vp_content)
    private ViewPager mViewPager;
    @ViewInject(R.id.rb_video)
    private RadioButton mRbVideo;
    @ViewInject(R.id.rb_live)
    private RadioButton mRbLive;
    @ViewInject(R.id.rb_tv)
    private RadioButton mRbTv;
    @ViewInject(R.id.rb_broadcast)
    private RadioButton mRbBroadCast;
    private BroadCastFragment broadCastFragment;
    private LiveViewPagerAdapter adapter;
    private HomeNewsListBean homeNewsListBean;
    /**
     * Tab titles appended by setupUI, one per category, indexed like the pager pages.
     */
    public List<String> titleList = new ArrayList<>();

    @ViewInject(R.id.loadingView)
    private View loadingView;
    @ViewInject(R.id.white_bar)
    private ImageView white_bar;

    /**
     * Null until a successful category response; pageAdapter reports zero pages until then.
     */
    public List<ClummBean> showCategories;
    @ViewInject(R.id.first_vp)
    private ViewPager mFirstVp;
    @ViewInject(R.id.first_tpd)
    private TabPageIndicator mFirstTpd;
    /**
     * Last selected page, also overwritten by onActivityResult.
     */
    private int pos = 0;

    /**
     * 切换标题的监听器
     */
    public interface TitleSelectListener {
        void setClick(int position);
    }

    /**
     * Stores the listener for later use; it replaces any earlier one.
     */
    public void getSelectListener(TitleSelectListener listener) {
        this.listener = listener;
    }

    private TitleSelectListener listener;//标题选择监听器

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_main_live;
    }

    @Override
    protected void initData() {
       loadColumnList();
    }

    @Override
    protected void initView(View childView) {
        x.view().inject(this,childView);
        isFirst = false;
        this.childView = childView;
        // white_bar is looked up again after injection; setViewStyles later resizes it.
        white_bar = (ImageView) childView.findViewById(R.id.white_bar);

        TextView titleName = (TextView) childView.findViewById(R.id.title_name);
        titleName.setText("视频");
        childView.findViewById(R.id.title_back).setVisibility(View.GONE);
    }

    /**
     * Requires showCategories to be non-empty, which loadColumnList checks before calling this.
     */
    private void setupUI() {
        broadCastFragment = new BroadCastFragment();

        List<Fragment> list = new ArrayList<>();
        for(int i=0;i<showCategories.size();++i){
            ClummBean child = showCategories.get(i);
            this.titleList.add(child.getName());

            Fragment fragment = null;
            if(child.getId() == 60) {
                fragment = new TvFragment();
            }else if(child.getId() == 59){
                fragment = new VideoLiveFragment();
            }else{
                fragment = new VideoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", child.getId());
                // Child categories are copied into an ArrayList so the Bundle can store them as a
                // Serializable.
                ArrayList<ClummBean> clummBeen = new ArrayList<>();
                clummBeen.addAll(child.getChild());
                bundle.putSerializable("child", clummBeen);
                fragment.setArguments(bundle);
            }
            list.add(fragment);

        }
        // The host activity must be a BaseActivity; its fragment manager owns the category
        // fragments.
        BaseActivity bActivity = (BaseActivity) getActivity();
        mFirstTpd.setOnPageChangeListener(pageListener);
        adapter = new LiveViewPagerAdapter(bActivity.getSupportFragmentManager(), list, titleList);
        mViewPager.setAdapter(adapter);

        mViewPager.setOffscreenPageLimit(3);
        mFirstTpd.setViewPager(mViewPager);
        // Calls the listener directly for the first page so pos and the offscreen limit are set
        // without waiting for a page change.
        pageListener.onPageSelected(0);
        mFirstTpd.setCurrentItem(0);
    }

    /**
     * Caches one NewsPager per category so that an instantiated page reuses its view instead of
     * rebuilding it.
     */
    Map<ClummBean, NewsPager> pagers = new HashMap<ClummBean, NewsPager>();
    PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return showCategories == null ? 0 : showCategories.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ClummBean clumm = showCategories.get(position);
            // The cache entry is created only on first use; later calls for that category add the
            // cached root view again.
            if (pagers.get(clumm) == null) {
                NewsPager view = new NewsPager(container.getContext(), showCategories.get(position));
                pagers.put(clumm, view);
            }
            NewsPager view = pagers.get(clumm);
            container.addView(view.getRootView());
            return view.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return showCategories.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    /**
     * Records the selected index and ties the offscreen page limit to it, e.g. selecting page 2
     * keeps 2 pages on each side; ViewPager raises values below 1 to 1.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

        NewsPager showPager = null;

        @Override
        public void onPageSelected(int position) {
            pos = position;
            String title = titleList.get(position);
            mViewPager.setOffscreenPageLimit(pos);
        }
    };
    private View childView;
    private boolean isFirst = false;

    /**
     * 加载数据
     */
    private void loadColumnList() {
        // Shown before the request; onFinished hides it after success, error or cancel alike.
        loadingView.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams("http://portal.example/api/categories?site_id=1&parent_id=56");
        Log.d(APIConstants.LOG_TAG, "http://portal.example/api/categories?site_id=1&parent_id=56");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(APIConstants.LOG_TAG, s);
                // An empty reply leaves the pager unbuilt without any message.
                if(StringUtil.isEmpty(s)){
                    return;
                }

                Gson gson = new Gson();
                GeneralRespBean<List<ClummBean>> child = gson.fromJson(s, new TypeToken<GeneralRespBean<List<ClummBean>>>() {
                }.getType());
                if(child!=null && child.getStatus_code() == 200){
                    List<ClummBean> respList = child.getData();
                    // A 200 reply with no categories also returns silently, so setupUI never sees
                    // an empty list.
                    if(respList == null || respList.isEmpty()){
                        return;
                    }
                    if(respList.size()>0){
                        showCategories = new ArrayList<>();
                        showCategories.clear();
                        showCategories.addAll(respList);
                    }
                    Log.d(APIConstants.LOG_TAG, s);
                    setupUI();
                }else{
                    ToastUtil.showToast("加载失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors are only logged; no message is shown, and the screen stays
                // without tabs.
                Log.e(APIConstants.LOG_TAG, "错误"+throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void updateUi() {
        mFirstTpd.notifyDataSetChanged();
    }

    @Override
    protected void setViewStyles() {
        // From API 21 the bar is sized to the system status bar height, falling back to 10 dp when
        // the dimension cannot be found. The cast requires white_bar to sit in a RelativeLayout.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusHeight = 0;
            //获取系统状态栏高度
            int resourceID = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceID > 0) {
                statusHeight = getResources().getDimensionPixelSize(resourceID);
            } else {
                statusHeight = MyUtils.dp2px(10, childView.getContext());
            }
            ViewGroup.LayoutParams params = white_bar.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.height = statusHeight;
            white_bar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Event({R.id.rb_video, R.id.rb_live, R.id.rb_tv, R.id.rb_broadcast})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.rb_video:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_live:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_tv:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_broadcast:
                mViewPager.setCurrentItem(3);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 7 with result code 9 is handled; it stores the returned POSITION
        // (default 0) in pos without moving the pager.
        if (requestCode == 7 && resultCode == 9) {
            pos = intent.getIntExtra("POSITION", 0);
        }
    }

}
