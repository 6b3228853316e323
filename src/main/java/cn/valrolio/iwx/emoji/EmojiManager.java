package cn.valrolio.iwx.emoji;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/** The emoji the board offers, and text with its emoji shown at the text's size. */
public class EmojiManager {

    /**
     * EmojiBoard builds its keys from this array, in this order.
     */
    static final String[] EMOJI = {
            "😀", "😂", "😊", "😍", "😎", "😢", "😡", "👍",
            "👏", "🙏", "💪", "🎉", "❤", "🌹", "🔥", "😮",
    };

    /** The text, each emoji of the board sized to textSizePx. */
    public static CharSequence parse(String text, float textSizePx) {
        SpannableString spannable = new SpannableString(text);
        for (String emoji : EMOJI) {
            // Each search restarts after the previous match, so every repeat of an emoji gets a
            // span and no two spans overlap.
            for (int at = text.indexOf(emoji); at >= 0; at = text.indexOf(emoji, at + emoji.length())) {
                // The size is cut to whole pixels: 42.7 becomes 42.
                spannable.setSpan(new AbsoluteSizeSpan((int) textSizePx), at, at + emoji.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
