/*
 * Stand-in for the TopOn (com.anythink) ad SDK, an ad service that is not served anywhere.
 * Written from the app's calls only: loads succeed, shows fire the listener callbacks in the order
 * a real ad gives them, and banner, splash and native ads are a plain placeholder view.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialAutoLoadListener {
    void onInterstitialAutoLoaded(String placementId);

    void onInterstitialAutoLoadFail(String placementId, AdError adError);
}
