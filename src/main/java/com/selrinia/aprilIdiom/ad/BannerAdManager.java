/*
 * Holds at most one banner view. The one-argument load goes to MainActivity's banner container and
 * does nothing when no MainActivity instance exists. Loading clears the container before adding
 * the banner at full width and wrapped height. destroy detaches the banner from its parent,
 * releases it and clears the field, so calling it again does nothing.
 */
package com.selrinia.aprilIdiom.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.selrinia.aprilIdiom.module.main.MainActivity;

/**
 * One banner: loaded into the given container, or into the main screen's banner container.
 */
public class BannerAdManager {
    private ATBannerView bannerView;

    public void loadBannerAd(String placementId) {
        MainActivity main = MainActivity.getInstance();
        if (main != null) {
            loadBannerAd(placementId, main.getBannerContainer());
        }
    }

    public void loadBannerAd(String placementId, FrameLayout container) {
        bannerView = new ATBannerView(container.getContext());
        bannerView.setPlacementId(placementId);
        container.removeAllViews();
        container.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.loadAd();
    }

    public void destroy() {
        if (bannerView != null) {
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
            bannerView = null;
        }
    }
}
