package cn.valrolio.iwx.utils;

public class EmojiChange {

    /** Whether the text holds an emoji: a character outside the basic plane or a pictograph/dingbat. */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
            // Stepping by one or two chars reads a surrogate pair as one code point.
            i += Character.charCount(c);
        }
        return false;
    }
}
