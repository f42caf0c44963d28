package com.selrinia.aprilIdiom.util;

/**
 * The signed-in user, kept in PreferencesUtils' file.
 */
public class PreferenceUtils {

    /** The user id as text, "0" before any sign-in. */
    public static String getUserId() {
        return PreferencesUtils.getString("userId", "0");
    }
}
