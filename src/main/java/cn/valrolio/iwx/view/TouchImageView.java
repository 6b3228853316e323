/*
 * Shows its picture fitted to the view until a pinch or double tap zooms it, switching to its own
 * matrix. Zoom stays between 1× and 4×. Each zoom or drag is followed by keepInside, which centres
 * a picture smaller than the view or closes any gap at its edges. canScrollHorizontallyFroyo lets
 * a pager know whether a drag should still pan the picture.
 */
package cn.valrolio.iwx.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that fits its picture and lets it be pinched or double-tapped larger and dragged. */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * A scale of 1 means the picture is shown as fitted; drags are ignored and paging is allowed.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap at a zoomed state zooms back to 1×, since 1/scale times scale is 1.
                // At 1× it doubles the zoom around the tapped point.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are how far the gesture moved from its previous point, so they are
                    // negated to make the picture follow the finger.
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        // The new scale is kept between 1 and 4. For example, at scale 3 with a factor of 2 it
        // becomes 4, and the matrix is scaled by 4/3. If the scale stays the same, nothing
        // changes.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (next == scale) {
            return;
        }
        // On leaving 1×, the fitted placement is copied into the matrix so the zoom starts from
        // what is on screen.
        if (scale == 1f) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(next / scale, next / scale, x, y);
        scale = next;
        keepInside();
    }

    /** Keeps the zoomed picture over the whole view: no empty border is dragged in. */
    private void keepInside() {
        RectF bounds = bounds();
        // If the picture is narrower than the view, it is centred. Otherwise any gap is closed: in
        // a 1000 px view with the picture spanning 100 to 2100, dx is min(0, -100) + max(0, 1000 -
        // 2100) = -100, which moves its left edge to 0.
        float dx = bounds.width() <= getWidth() ? getWidth() / 2f - bounds.centerX()
                : Math.min(0, -bounds.left) + Math.max(0, getWidth() - bounds.right);
        float dy = bounds.height() <= getHeight() ? getHeight() / 2f - bounds.centerY()
                : Math.min(0, -bounds.top) + Math.max(0, getHeight() - bounds.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private RectF bounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
                drawable == null ? 0 : drawable.getIntrinsicHeight());
        // The picture's own size is mapped through the matrix to get where it lies in the view.
        // Without a drawable this is an empty rectangle.
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Whether the zoomed picture can still move this way (negative: towards its left edge). */
    public boolean canScrollHorizontallyFroyo(int direction) {
        if (scale <= 1f) {
            return false;
        }
        RectF bounds = bounds();
        // For a negative direction the answer is whether the left edge is still off screen;
        // otherwise it is whether the right edge is.
        return direction < 0 ? bounds.left < 0 : bounds.right > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every touch is consumed, so both detectors see whole gestures from their first event.
        return true;
    }
}
