/*
 * Support-library counterpart of BaseFragment: onCreateView inflates fragment_base, puts the
 * subclass's content layout into its child container and calls initView then initData, with no
 * setViewStyles step. The root view is cached, so setup runs only on an instance's first
 * onCreateView.
 */
package cn.valrolio.iwx.fagment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.valrolio.iwx.R;

public abstract  class BaseV4Fragment extends Fragment{

   private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_base, null);

            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fragment_base_child_container);
            // As in BaseFragment, inflate returns frameLayout here, so initView gets the
            // container, not the content's own root.
            View child = inflater.inflate(getContentLayoutRes(), frameLayout);
            initView(child);

            initData();
        }
        return rootView;
    }


    /**
     * 获得fragment 子Layout RES值
     * @return int
     */
    protected abstract int getContentLayoutRes();

    /**
     * 初始化加载View对象
     *
     * @param childView 加载子布局
     */
    protected abstract void initView(View childView);


    /**
     * 加载数据
     * 初始化adapter
     */
    protected abstract void initData();
}
