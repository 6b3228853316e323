/*
 * Keeps each heart as a pair of a colour index and the uptime when it was added. On each draw it
 * works out how far each heart has risen over 1.5 s, drops the ones that are done and keeps
 * redrawing until none are left. addDrawables only adds a pair and starts the drawing.
 */
package cn.valrolio.iwx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The like animation: each heart added floats up from the bottom and fades. */
public class PraiseView extends View {

    private static final long RISE_MS = 1500;
    private static final int[] COLORS = {Color.RED, 0xFFFF9800, 0xFFE91E63, 0xFF9C27B0, 0xFF2196F3, 0xFF4CAF50};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<long[]> hearts = new ArrayList<>();

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a heart of the colour at this index (0 to 5). */
    public void addDrawables(int index) {
        // The index wraps around the six colours, so index 7 gets colour 1.
        hearts.add(new long[]{index % COLORS.length, SystemClock.uptimeMillis()});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float radius = getWidth() / 6f;
        for (Iterator<long[]> it = hearts.iterator(); it.hasNext(); ) {
            long[] heart = it.next();
            // The fraction of the rise that has passed. For example, 750 ms after adding it is
            // 0.5, which draws the heart at half opacity, alpha 127.
            float done = (now - heart[1]) / (float) RISE_MS;
            if (done >= 1) {
                it.remove();
                continue;
            }
            paint.setColor(COLORS[(int) heart[0]]);
            paint.setAlpha((int) (255 * (1 - done)));
            // Vertically the heart goes from one radius above the bottom up to one radius below
            // the top. Horizontally it sways by a sine whose phase depends on the colour index, so
            // hearts of different colours sway out of step.
            canvas.drawCircle(getWidth() / 2f + (float) Math.sin(done * 6 + heart[0]) * radius,
                    getHeight() - radius - done * (getHeight() - 2 * radius), radius, paint);
        }
        if (!hearts.isEmpty()) {
            // Drawing goes on frame by frame only while hearts remain; once the list is empty it
            // stops until the next one is added.
            postInvalidateOnAnimation();
        }
    }
}
