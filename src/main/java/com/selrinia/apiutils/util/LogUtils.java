/*
 * Logs at info level; a null message is logged as the text "null".
 */
package com.selrinia.apiutils.util;

import android.util.Log;

public class LogUtils {

    public static void iTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
