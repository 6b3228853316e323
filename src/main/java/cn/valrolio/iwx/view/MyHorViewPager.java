/*
 * Stops the pager from taking a touch that lands on the visible child view whose id was set. That
 * child then handles its own horizontal swipes, and the pager pages as usual everywhere else.
 */
package cn.valrolio.iwx.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A ViewPager that leaves a swipe on its page's child strip (setChildId) to that strip. */
public class MyHorViewPager extends ViewPager {

    private int childId;

    public MyHorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildId(int id) {
        childId = id;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An id of 0 means none was set, so every touch goes to the ordinary ViewPager handling.
        View strip = childId == 0 ? null : findViewById(childId);
        if (strip != null && strip.isShown()) {
            Rect bounds = new Rect();
            strip.getGlobalVisibleRect(bounds);
            if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                // Returning false leaves the whole gesture to the strip instead of turning it into
                // a page change.
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
