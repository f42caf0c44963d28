/*
 * Stand-in for the TopOn (com.anythink) ad SDK, an ad service that is not served anywhere.
 * Written from the app's calls only: loads succeed, shows fire the listener callbacks in the order
 * a real ad gives them, and banner, splash and native ads are a plain placeholder view.
 */
package com.anythink.interstitial.api;

import android.content.Context;

public class ATInterstitial {
    private final String placementId;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ATInterstitialAutoAd.CACHE.isReady(placementId);
    }
}
