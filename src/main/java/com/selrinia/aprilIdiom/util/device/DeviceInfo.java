/*
 * Reads the device values for request headers through one shared instance that holds no state, so
 * each getter queries the context, a system service or Build fresh on every call. Where a source
 * may be absent or barred, the getter falls back: the user agent to the http.agent property, and
 * the MAC and IMEI to an empty string.
 */
package com.selrinia.aprilIdiom.util.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

/**
 * The device values of the request headers, read as Android gives them to an app.
 */
public class DeviceInfo {
    /**
     * Created eagerly at class load, so getInstance() needs no locking.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserAgent(Context context) {
        // The WebView lookup can throw a runtime exception, as when no WebView is installed, and
        // then the JVM's http.agent property is returned, which may itself be null.
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }

    /** Android 6 and later give apps a fixed placeholder instead of the real address. */
    @SuppressLint("HardwareIds")
    public String getMac(Context context) {
        // Goes through the application context, so the Wi-Fi service is not tied to an activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Empty when there is no Wi-Fi service or no connection info.
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Empty from Android 10 on, where apps may not read it, and without the phone permission. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getImei(Context context) {
        // The API-level check comes first, so from Android 10 on the permission is not even
        // queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getImei();
    }

    public int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
