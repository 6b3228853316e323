/*
 * Stand-in for Flyco's SlidingTabLayout (com.flyco.tablayout, not served for the support
 * library): a scrolling strip of tabs bound to a ViewPager, one tab per page title; a tap selects
 * the page and the page shown is the tab marked.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * These colours are fixed, and no indicator line is drawn under the marked tab, whereas
     * Flyco's layout takes tab colours and its indicator from its XML attributes.
     */
    private static final int SELECTED = Color.rgb(0xD3, 0x2F, 0x2F);
    private static final int UNSELECTED = Color.rgb(0x61, 0x61, 0x61);

    private final LinearLayout tabs;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener follow = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mark(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab per page of the pager's adapter, as it stands now. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(follow);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(follow);
        tabs.removeAllViews();
        // A pager without an adapter just gives no tabs here, where Flyco's SlidingTabLayout
        // throws IllegalStateException.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setTextSize(15);
            tab.setOnClickListener(v -> setCurrentTab(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mark(pager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        if (viewPager != null && position < tabs.getChildCount()) {
            viewPager.setCurrentItem(position);
            mark(position);
        }
    }

    private void mark(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED : UNSELECTED);
        }
        if (position < tabs.getChildCount()) {
            smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
        }
    }
}
