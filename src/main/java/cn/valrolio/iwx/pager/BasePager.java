package cn.valrolio.iwx.pager;

import android.view.View;

/** A page of a ViewPager that is a view of its own, told when it is shown and hidden. */
public abstract class BasePager {

    public abstract View getRootView();

    /**
     * Called when the page is shown. It does nothing unless a page overrides it.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
