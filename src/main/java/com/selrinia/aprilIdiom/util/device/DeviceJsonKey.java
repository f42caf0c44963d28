/*
 * String constants only. Renaming a constant is a local change, but changing a value changes the
 * key the receiving side sees, so the values must match what it expects.
 */
package com.selrinia.aprilIdiom.util.device;

/**
 * Header names of the device values sent with every request.
 */
public class DeviceJsonKey {
    public static final String KEY_DEVICEID = "deviceId";
    public static final String KEY_DEVICE_UDID = "deviceUdid";
    public static final String KEY_ANDROID_ID = "androidId";
    public static final String KEY_USER_AGENT = "userAgent";
    public static final String KEY_MAC = "mac";
    public static final String KEY_MANU_FACTER = "manufacturer";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_MODEL = "model";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_IMEI = "imei";
}
