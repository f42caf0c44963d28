package com.selrinia.aprilIdiom.ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.selrinia.aprilIdiom.dto.ATAdCacheInfoModel;
import com.selrinia.aprilIdiom.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the reward video auto-loaded. Each load carries the local extra user_custom_data =
 * {"rid": a new id}, the request id that the backend and the reward report share.
 */
public class AdManager {
    public static final String REWARD_PLACEMENT_ID = "b1f82rrvperu2o";
    private static final AdManager INSTANCE = new AdManager();
    private Runnable loadCallBack;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void autoLoadAd(Activity activity) {
        setNextRid();
        ATRewardVideoAutoAd.init(activity, new String[]{REWARD_PLACEMENT_ID}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                LogUtils.d("reward video loaded " + placementId);
                // The next load, which starts once this ad is shown, gets its own rid.
                setNextRid();
                if (loadCallBack != null) {
                    Runnable callBack = loadCallBack;
                    loadCallBack = null;
                    callBack.run();
                }
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                LogUtils.d("reward video load failed " + adError.getFullErrorInfo());
            }
        });
        AutoLoadInterFullAdManager.getInstance().autoLoad(activity);
    }

    private void setNextRid() {
        Map<String, Object> localExtra = new HashMap<>();
        try {
            localExtra.put("user_custom_data", new JSONObject().put("rid", UUID.randomUUID().toString().replace("-", "")));
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        ATRewardVideoAutoAd.setLocalExtra(REWARD_PLACEMENT_ID, localExtra);
    }

    /**
     * The rid and network placement of the cached reward ad; both null when none is cached.
     */
    public ATAdCacheInfoModel getAdCacheInfoModel() {
        List<ATAdInfo> caches = ATRewardVideoAutoAd.checkValidAdCaches(REWARD_PLACEMENT_ID);
        if (caches.isEmpty()) {
            return new ATAdCacheInfoModel(null, null);
        }
        ATAdInfo info = caches.get(0);
        String rid = null;
        Map<String, Object> localExtra = info.getLocalExtra();
        if (localExtra != null && localExtra.get("user_custom_data") instanceof JSONObject) {
            rid = ((JSONObject) localExtra.get("user_custom_data")).optString("rid", null);
        }
        return new ATAdCacheInfoModel(rid, info.getNetworkPlacementId());
    }

    /** Runs the callback once, when the next reward ad has loaded. */
    public void registerLoadCallBack(Runnable callBack) {
        loadCallBack = callBack;
    }

    public void removeLoadCallBack() {
        loadCallBack = null;
    }
}
