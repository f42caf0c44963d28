/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.anythink.core.api.ATPlaceholder;

public class ATBannerView extends FrameLayout {
    private String placementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Shows a placeholder at once, while the real banner fetches a creative over the network.
     */
    public void loadAd() {
        removeAllViews();
        addView(ATPlaceholder.create(getContext(), "Banner AD " + placementId, Color.parseColor("#FFE082")));
    }

    public void destroy() {
        removeAllViews();
    }
}
