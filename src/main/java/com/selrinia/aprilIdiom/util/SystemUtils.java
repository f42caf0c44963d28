package com.selrinia.aprilIdiom.util;

import android.content.Context;
import android.text.TextUtils;

public class SystemUtils {

    /**
     * Whether the connection goes through a proxy set for the network (http.proxyHost).
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && Integer.parseInt(port) != -1;
    }
}
