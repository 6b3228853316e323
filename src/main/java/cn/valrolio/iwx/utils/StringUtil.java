package cn.valrolio.iwx.utils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        // Text of only blanks counts as empty too.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** The text without surrounding blanks; "" for null. */
    public static String StrTrim(String text) {
        return text == null ? "" : text.trim();
    }

    /** The number a value stands for, as text or as a number; 0 when it is none. */
    public static int StrTrimInt(Object value) {
        try {
            // Null becomes "null" and gives 0 like any other non-number; "3.0" gives 0 too, as
            // only whole-number text parses.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
