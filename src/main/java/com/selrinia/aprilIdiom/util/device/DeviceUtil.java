package com.selrinia.aprilIdiom.util.device;

import android.os.Build;

import com.ads.app.App;
import com.selrinia.aprilIdiom.util.MD5Utils;

public class DeviceUtil {

    /** A stable id of this device: the MD5 of its Android id, brand and model. */
    public static String deviceId() {
        String source = DeviceInfo.getInstance().getAndroidId(App.getAppContext()) + Build.BRAND + Build.MODEL;
        try {
            return MD5Utils.md5Encrypt32(source);
        } catch (Exception e) {
            return "";
        }
    }
}
