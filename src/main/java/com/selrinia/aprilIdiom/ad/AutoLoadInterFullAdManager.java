/*
 * Keeps one interstitial placement auto-loading through the ad SDK from a shared singleton.
 * AdManager.autoLoadAd calls autoLoad after setting up the reward video. Each successful load
 * replaces interRequestId with a fresh 32-hex-character id, so the field is null until the first
 * load and afterwards names the latest one. Load failures are only logged.
 */
package com.selrinia.aprilIdiom.ad;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.selrinia.aprilIdiom.util.LogUtils;

import java.util.UUID;

/**
 * Keeps the interstitial auto-loaded; interRequestId names the load of the cached ad.
 */
public class AutoLoadInterFullAdManager {
    public static final String INTER_PLACEMENT_ID = "b1f82rrvq2ar44";
    private static final AutoLoadInterFullAdManager INSTANCE = new AutoLoadInterFullAdManager();
    public String interRequestId;

    public static AutoLoadInterFullAdManager getInstance() {
        return INSTANCE;
    }

    public void autoLoad(Activity activity) {
        ATInterstitialAutoAd.init(activity, new String[]{INTER_PLACEMENT_ID}, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                interRequestId = UUID.randomUUID().toString().replace("-", "");
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                LogUtils.d("interstitial load failed " + adError.getFullErrorInfo());
            }
        });
    }
}
