/*
 * Small string helpers that tolerate null input.
 */
package io.bluemoon.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The number in s[begin, end), kept within [min, max]; min when it is not a number.
     */
    public static int convertToInteger(String s, int begin, int end, int min, int max) {
        try {
            // The end index is cut to the string's length, so s=12345 with begin 1 and end 9
            // parses 2345, which min 0 and max 100 clamp to 100. A null s, a begin past the end,
            // or non-digit text throws and lands in the catch, which gives min.
            int value = Integer.parseInt(s.substring(begin, Math.min(end, s.length())).trim());
            return Math.max(min, Math.min(max, value));
        } catch (Exception e) {
            return min;
        }
    }

    public static String removeWhiteSpace(String s) {
        // Null becomes an empty string. Every whitespace character is removed, including line
        // breaks and tabs.
        return s == null ? "" : s.replaceAll("\\s", "");
    }
}
