/*
 * Clips the image to a rectangle with 6 dp rounded corners, rebuilt on each draw from the view's
 * current size, over a center-cropped picture.
 */
package cn.valrolio.iwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with rounded corners. */
public class CustomRoundAngleImageView extends ImageView {

    private final Path outline = new Path();
    private final float radius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 6 dp corner is converted to pixels once, so a density of 3 gives an 18 px radius.
        radius = 6 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outline.reset();
        // The rectangle comes from the current width and height, so a resized view keeps its
        // corners.
        outline.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(outline);
        super.onDraw(canvas);
        canvas.restore();
    }
}
