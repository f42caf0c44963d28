/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAutoLoadCache;
import com.anythink.core.api.AdError;

import java.util.List;
import java.util.Map;

public class ATRewardVideoAutoAd {
    /** How long the stand-in's video plays. */
    public static final long VIDEO_MILLIS = 3000;
    /** Only tests set this: false makes a shown ad close without its reward. */
    public static boolean grantReward = true;
    /** Only tests set this: true makes a shown ad fail to play. */
    public static boolean failPlay = false;
    static final ATAutoLoadCache CACHE = new ATAutoLoadCache("RewardedVideo");

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        CACHE.setOnLoaded(listener == null ? null : listener::onRewardVideoAutoLoaded);
        CACHE.add(placementIds);
    }

    public static void addPlacementId(String... placementIds) {
        CACHE.add(placementIds);
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        CACHE.setLocalExtra(placementId, localExtra);
    }

    public static List<ATAdInfo> checkValidAdCaches(String placementId) {
        return CACHE.valid(placementId);
    }

    /** Play start, then after the video: play end, the reward, close; then the next ad loads. */
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = CACHE.take(placementId);
        if (info == null || failPlay) {
            CACHE.add(placementId);
            ATAutoLoadCache.MAIN.post(() -> listener.onRewardedVideoAdPlayFailed(
                    new AdError("4001", "no ad is loaded"), new ATAdInfo(placementId, "RewardedVideo", null)));
            return;
        }
        boolean reward = grantReward;
        ATAutoLoadCache.MAIN.post(() -> listener.onRewardedVideoAdPlayStart(info));
        ATAutoLoadCache.MAIN.postDelayed(() -> {
            listener.onRewardedVideoAdPlayEnd(info);
            if (reward) {
                listener.onReward(info);
            }
            listener.onRewardedVideoAdClosed(info);
            CACHE.add(placementId);
        }, VIDEO_MILLIS);
    }
}
