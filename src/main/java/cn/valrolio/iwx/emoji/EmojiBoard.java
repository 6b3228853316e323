/*
 * Builds an eight-column grid with one text key per emoji of EmojiManager, then a delete key, and
 * passes the tapped key's code to a single listener. Emoji keys send the emoji itself; the delete
 * key shows a backspace sign but sends DELETE.
 */
package cn.valrolio.iwx.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/** A board of emoji to insert into a comment; its last key ("/DEL") deletes. */
public class EmojiBoard extends GridLayout {

    public interface OnEmojiItemClickListener {
        void onClick(String emoji);
    }

    /** The key that deletes one character. */
    public static final String DELETE = "/DEL";

    private OnEmojiItemClickListener listener;

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(8);
        for (String emoji : EmojiManager.EMOJI) {
            addKey(emoji, emoji);
        }
        // It is added last, so it follows all the emoji in the grid.
        addKey("⌫", DELETE);
    }

    private void addKey(String label, final String code) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setTextSize(22);
        key.setGravity(Gravity.CENTER);
        key.setPadding(12, 12, 12, 12);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.onClick(code);
                }
            }
        });
        addView(key);
    }

    public void setItemClickListener(OnEmojiItemClickListener itemClickListener) {
        listener = itemClickListener;
    }
}
