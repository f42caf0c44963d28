/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATPlaceholder;

public class NativeAd {
    private final String placementId;
    private final int width;
    private final int height;
    private ATNativeAdView adView;

    NativeAd(String placementId, int width, int height) {
        this.placementId = placementId;
        this.width = width;
        this.height = height;
    }

    public void renderAdContainer(ATNativeAdView view) {
        adView = view;
        view.removeAllViews();
        // Draws a coloured placeholder labelled with the placement id instead of the network
        // creative the real SDK renders.
        view.addView(ATPlaceholder.create(view.getContext(), "Native AD " + placementId, Color.parseColor("#A5D6A7")),
                new FrameLayout.LayoutParams(width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT,
                        height > 0 ? height : FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        if (adView != null) {
            adView.removeAllViews();
        }
    }
}
