/*
 * Null-aware text checks. Null counts as empty, two nulls are equal, null never equals non-null
 * text, and contents are compared character by character.
 */
package com.selrinia.aprilIdiom.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().contentEquals(b);
    }
}
