/*
 * Null-safe emptiness checks for any CharSequence, where null and zero length both count as empty.
 */
package com.pw.bu.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }
}
