/*
 * Logs debug text and errors under one tag, and String.valueOf turns a null message into the text
 * null.
 */
package com.selrinia.aprilIdiom.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "aprilIdiom";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
