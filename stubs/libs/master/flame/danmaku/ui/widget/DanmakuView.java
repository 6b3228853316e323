/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, a bullet-comment renderer that is not
 * served): only the members the app calls. A renderer is not rebuilt: this view keeps the bullet comments added and, while shown and
 * running, draws the text of those due so far, each crossing from right to left in a few seconds.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Unlike DanmakuFlameMaster's own layout, this stub stacks every comment aged 0 to 6 s in one
 * column down from the top, and redraws itself every 40 ms while not paused.
 */
public class DanmakuView extends View {

    private static final long CROSSING_MS = 6000;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean paused = true;
    private boolean shown = true;
    private long time;
    private long resumedAt;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the parser, unlike DanmakuFlameMaster, which loads the parser's comments before
     * calling prepared().
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        prepared = true;
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    /**
     * An empty body: this stub has no drawing cache to turn on.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    public void start() {
        time = 0;
        paused = true;
        resume();
    }

    public void pause() {
        time = getCurrentTime();
        paused = true;
    }

    public void resume() {
        if (paused) {
            resumedAt = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    public void seekTo(Long ms) {
        time = ms;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void release() {
        pause();
        prepared = false;
        clear();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        postInvalidate();
    }

    public synchronized void clear() {
        danmakus.clear();
        postInvalidate();
    }

    public long getCurrentTime() {
        return paused ? time : time + SystemClock.uptimeMillis() - resumedAt;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        long now = getCurrentTime();
        float line = 0;
        for (BaseDanmaku danmaku : danmakus) {
            long age = now - danmaku.getTime();
            if (age < 0 || age > CROSSING_MS) {
                continue;
            }
            paint.setTextSize(danmaku.textSize * config.scaleTextSize);
            paint.setColor(danmaku.textColor);
            paint.setShadowLayer(2, 1, 1, danmaku.textShadowColor);
            line += paint.getTextSize() + danmaku.padding;
            float x = danmaku.type == BaseDanmaku.TYPE_FIX_TOP ? (getWidth() - paint.measureText(danmaku.text.toString())) / 2
                    : getWidth() - (getWidth() + paint.measureText(danmaku.text.toString())) * age * config.scrollSpeedFactor / CROSSING_MS;
            canvas.drawText(danmaku.text.toString(), x, line, paint);
        }
        if (!paused) {
            postInvalidateDelayed(40);
        }
    }
}
