/*
 * Serves native ads into list rows from one placement. initRecycleNativeAd creates the loader,
 * passes the render width and height as local extras, and makes a single request. showAd fills a
 * row container with whatever ad the loader has ready and records that ad. The owner forwards
 * onResume, onPause and onDestroy to every recorded ad, and onDestroy also empties the record.
 * showAd before init leaves the row empty.
 */
package com.selrinia.aprilIdiom.ad.group;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.selrinia.aprilIdiom.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native ads of a list: one per ad row, rendered at the size given at init.
 */
public class RecycleNativeAdManager {
    private ATNative atNative;
    private final List<NativeAd> shownAds = new ArrayList<>();

    public void initRecycleNativeAd(Activity activity, int width, int height, String codeId) {
        atNative = new ATNative(activity, codeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtils.d("native ad loaded " + codeId);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.d("native ad failed " + adError.getFullErrorInfo());
            }
        });
        // The size has to go in before makeAdRequest so that this request uses it.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put(ATNative.KEY_WIDTH, width);
        localExtra.put(ATNative.KEY_HEIGHT, height);
        atNative.setLocalExtra(localExtra);
        atNative.makeAdRequest();
    }

    /** Renders an ad into the row's container; an empty container when none has loaded. */
    public void showAd(FrameLayout container) {
        // Clears the row first, so a recycled row that finds no ad shows nothing rather than the
        // previous row's ad.
        container.removeAllViews();
        NativeAd nativeAd = atNative == null ? null : atNative.getNativeAd();
        if (nativeAd == null) {
            return;
        }
        ATNativeAdView adView = new ATNativeAdView(container.getContext());
        nativeAd.renderAdContainer(adView);
        container.addView(adView);
        // Every rendered ad is kept until onDestroy, so the lifecycle calls reach it; the list
        // grows with each showAd call.
        shownAds.add(nativeAd);
    }

    public void onResume() {
        for (NativeAd ad : shownAds) {
            ad.onResume();
        }
    }

    public void onPause() {
        for (NativeAd ad : shownAds) {
            ad.onPause();
        }
    }

    public void onDestroy() {
        for (NativeAd ad : shownAds) {
            ad.destroy();
        }
        shownAds.clear();
    }
}
