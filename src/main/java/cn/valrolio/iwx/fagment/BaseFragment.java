/*
 * Builds each fragment's view from a shared frame: onCreateView inflates fragment_base, inflates
 * the subclass's getContentLayoutRes() layout into its child container, then calls initView,
 * setViewStyles and initData in that order. The built root is cached in rootView, so later
 * onCreateView calls on the same instance return it without repeating setup.
 */
package cn.valrolio.iwx.fagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.valrolio.iwx.R;

public abstract  class BaseFragment extends Fragment {


    /**
     * 每个fragment的根布局
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("onCreateView", getClass().getSimpleName());

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_base, null);

            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fragment_base_child_container);
            // Inflating with a parent attaches the content to frameLayout and returns frameLayout
            // itself, so initView receives the container, and its findViewById lookups still reach
            // the content's views.
            View child = inflater.inflate(getContentLayoutRes(), frameLayout);

            initView(child);

            setViewStyles();

            initData();
        }

        return rootView;
    }

    /**
     * Resume fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pause fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获得fragment 子Layout RES值
     *
     * @return int
     */
    protected abstract int getContentLayoutRes();

    /**
     * 初始化View
     * 初始化加载View对象
     * @param childView 加载子布局
     */
    protected abstract void initView(View childView);

    /**
     * 设置View属性值
     * View显示的样式
     */
    protected abstract void setViewStyles();

    /**
     * 初始化fragment
     * 加载数据
     * 初始化adapter
     */
    protected abstract void initData();






}
