package com.selrinia.aprilIdiom.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ads.app.App;

/**
 * The app's settings file: the audit's values (game, API and share URLs, QQ group, ad flags),
 * the OAID and the user. clear() empties it.
 */
public class PreferencesUtils {
    private static final String NAME = "idiom_preferences";

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    /** Whether the audit turned ads on; the splash ad is shown only then. */
    public static boolean reViewState() {
        return getBoolean("isShowAd", false);
    }

    public static void setGameUrl(String url) {
        putString("gameUrl", url);
    }

    public static String getGameUrl() {
        return getString("gameUrl", "");
    }

    public static void setBaseApiUrl(String url) {
        putString("baseApiUrl", url);
    }

    public static String getBaseApiUrl() {
        return getString("baseApiUrl", "");
    }

    public static void setShareUrl(String url) {
        putString("shareUrl", url);
    }

    public static String getShareUrl() {
        return getString("shareUrl", "");
    }

    public static void setQQGroupAccount(String account) {
        putString("qqGroupAccount", account);
    }

    public static void setQQGroupJoinKey(String key) {
        putString("qqGroupJoinKey", key);
    }
}
