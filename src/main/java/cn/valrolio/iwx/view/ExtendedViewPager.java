package cn.valrolio.iwx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A ViewPager that leaves a drag to a zoomed-in TouchImageView while it can still pan. */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof TouchImageView) {
            // Negated to the direction canScrollHorizontally uses; true leaves the drag to the
            // picture instead of turning the page.
            return ((TouchImageView) view).canScrollHorizontallyFroyo(-dx);
        }
        return super.canScroll(view, checkV, dx, x, y);
    }
}
