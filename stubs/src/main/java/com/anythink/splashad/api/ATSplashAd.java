/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAutoLoadCache;
import com.anythink.core.api.ATPlaceholder;

public class ATSplashAd {
    /** How long the stand-in's splash stays before it dismisses itself. */
    public static final long SHOW_MILLIS = 3000;
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;
    private Runnable dismiss;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATAutoLoadCache.MAIN.post(() -> {
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the ad in the container, then dismisses it after SHOW_MILLIS. */
    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "Splash", null).shown();
        container.removeAllViews();
        container.addView(ATPlaceholder.create(activity, "Splash AD", Color.parseColor("#90CAF9")));
        listener.onAdShow(info);
        dismiss = () -> listener.onAdDismiss(info);
        ATAutoLoadCache.MAIN.postDelayed(dismiss, SHOW_MILLIS);
    }

    public void onDestroy() {
        if (dismiss != null) {
            ATAutoLoadCache.MAIN.removeCallbacks(dismiss);
        }
    }
}
