/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAutoLoadCache;
import com.anythink.core.api.AdError;

public class ATInterstitialAutoAd {
    public static final long VIDEO_MILLIS = 1000;
    static final ATAutoLoadCache CACHE = new ATAutoLoadCache("Interstitial");

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        CACHE.setOnLoaded(listener == null ? null : listener::onInterstitialAutoLoaded);
        CACHE.add(placementIds);
    }

    public static void addPlacementId(String... placementIds) {
        CACHE.add(placementIds);
    }

    /** Show and video start, then after the video: video end, close; then the next ad loads. */
    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        ATAdInfo info = CACHE.take(placementId);
        if (info == null) {
            CACHE.add(placementId);
            ATAutoLoadCache.MAIN.post(() -> listener.onInterstitialAdVideoError(new AdError("4001", "no ad is loaded")));
            return;
        }
        // No view is shown: the events fire on timers with a fixed 1000 ms video, whereas the real
        // SDK displays the ad and reports its playback.
        ATAutoLoadCache.MAIN.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
        });
        ATAutoLoadCache.MAIN.postDelayed(() -> {
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
            CACHE.add(placementId);
        }, VIDEO_MILLIS);
    }
}
