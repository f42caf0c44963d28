/*
 * Reads the CHANNEL entry of the app's own manifest meta-data as text, or returns an empty string
 * when the package lookup fails or the meta-data or the entry is absent.
 */
package com.selrinia.aprilIdiom.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /** The CHANNEL meta-data of the manifest, "" when missing. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // get() with toString() instead of getString() means a value stored as a number
                // still comes back as its text.
                Object channel = info.metaData.get("CHANNEL");
                return channel == null ? "" : channel.toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
