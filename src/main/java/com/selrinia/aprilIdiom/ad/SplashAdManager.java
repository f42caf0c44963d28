/*
 * Drives the splash ad on one activity. The constructor starts the load at once. A load shows the
 * ad in the container; a dismiss or a no-fill error calls toMain, which opens the main screen and
 * finishes the splash. The finished flag makes that navigation happen at most once, even if both a
 * dismiss and an error arrive.
 */
package com.selrinia.aprilIdiom.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.UiNavigation;

/**
 * Loads the splash ad into the container; when it is dismissed, or none fills, the main screen
 * opens and the splash closes.
 */
public class SplashAdManager implements ATSplashAdListener {
    public static final String SPLASH_PLACEMENT_ID = "b1f82rrvs9l4sh";
    private final Activity activity;
    private final FrameLayout container;
    private final ATSplashAd splashAd;
    private boolean finished;

    public SplashAdManager(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        splashAd = new ATSplashAd(activity, SPLASH_PLACEMENT_ID, this);
        splashAd.loadAd();
    }

    @Override
    public void onAdLoaded() {
        // Nothing is shown after navigation or after onDestroy, since both set finished.
        if (!finished) {
            splashAd.show(activity, container);
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        LogUtils.d("splash ad failed " + adError.getFullErrorInfo());
        toMain();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        LogUtils.d("splash ad show " + atAdInfo);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        toMain();
    }

    private void toMain() {
        if (!finished) {
            finished = true;
            UiNavigation.startMainActivity(activity);
            activity.finish();
        }
    }

    /**
     * Setting finished first keeps a late load from showing the ad and a late callback from
     * opening the main screen after the activity is gone.
     */
    public void onDestroy() {
        finished = true;
        splashAd.onDestroy();
    }
}
