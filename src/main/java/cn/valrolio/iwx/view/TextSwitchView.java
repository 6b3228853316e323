/*
 * Shows its texts one at a time, parsed as HTML, on a single line. One self-rescheduling Runnable
 * moves to the next text every stillTime milliseconds, wrapping to the first. Setting new texts
 * restarts the cycle at the first text, and leaving the window stops it.
 */
package cn.valrolio.iwx.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A line that shows its texts (HTML) one after another, each for a while. */
public class TextSwitchView extends TextView {

    private final List<String> texts = new ArrayList<>();
    private long stillTime = 3000;
    private int position = -1;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The position wraps with the modulus, so after the last text the first comes again.
            // The Runnable posts itself, which keeps the cycle going.
            position = (position + 1) % texts.size();
            setText(Html.fromHtml(texts.get(position)));
            postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setResources(List<String> resources) {
        // Any pending step is removed first, so two cycles never run at once.
        removeCallbacks(next);
        texts.clear();
        texts.addAll(resources);
        // Going back to -1 makes the immediate run show text 0. With an empty list nothing runs
        // and -1 stays.
        position = -1;
        if (!texts.isEmpty()) {
            next.run();
        }
    }

    /**
     * A new time takes effect from the next step that is scheduled.
     */
    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /** The place of the text shown, or -1 when none is. */
    public int getPosition() {
        return position;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the posted step would keep rescheduling itself after the view is gone.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
