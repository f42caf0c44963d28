/*
 * Stores two consent flags, each of which can only be set to true, in their own SharedPreferences
 * file, opened through App's application context.
 */
package com.selrinia.aprilIdiom.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.ads.app.App;

/**
 * Consent and permission flags, in a file of their own so that PreferencesUtils.clear() keeps them.
 */
public class PermissionPref {
    private static final String NAME = "permission_pref";
    private static final String KEY_AGREE_PROTOCOL_PRIVACY = "agreeProtocolPrivacy";
    private static final String KEY_REQUEST_PERMISSION = "requestPermission";

    private static SharedPreferences prefs() {
        // Looked up on every call; Android caches the instance per file name, so this stays cheap.
        return App.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgreeProtocolPrivacy() {
        return prefs().getBoolean(KEY_AGREE_PROTOCOL_PRIVACY, false);
    }

    public static void saveAgreeProtocolPrivacyState() {
        // apply writes asynchronously, so the flag is visible in memory at once but reaches disk
        // later.
        prefs().edit().putBoolean(KEY_AGREE_PROTOCOL_PRIVACY, true).apply();
    }

    public static void saveRequestPermissionState() {
        prefs().edit().putBoolean(KEY_REQUEST_PERMISSION, true).apply();
    }
}
