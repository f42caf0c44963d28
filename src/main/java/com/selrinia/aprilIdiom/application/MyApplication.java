package com.selrinia.aprilIdiom.application;

import com.ads.app.App;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;

public class MyApplication extends App {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The SDKs start only once the user has agreed to the privacy terms; on the first launch
        // SplashActivity starts them after consent.
        if (PermissionPref.isAgreeProtocolPrivacy()) {
            InitSdk.getInstance().initializeAllSdk();
        }
    }
}
