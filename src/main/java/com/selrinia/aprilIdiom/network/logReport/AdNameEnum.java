/*
 * Pairs each ad placement id with the name that its reports carry; getName finds the name by a
 * linear scan over the values.
 */
package com.selrinia.aprilIdiom.network.logReport;

import com.selrinia.aprilIdiom.ad.SplashAdManager;

/**
 * The ad placements and the names their reports carry.
 */
public enum AdNameEnum {
    REWARD_VIDEO("b1f82rrvperu2o", "激励视频"),
    INTER_FULL("b1f82rrvq2ar44", "插屏"),
    BANNER_TOP("b1f82rrvnr8kvd", "顶部横幅"),
    BANNER_BOTTOM("b1f82rrvoh80vd", "底部横幅"),
    BANNER_PAGE("b1f82rrvm8o38k", "页面横幅"),
    NATIVE_NEWS("b1f82rrvllffa1", "消息列表信息流"),
    SPLASH(SplashAdManager.SPLASH_PLACEMENT_ID, "开屏");

    private final String placementId;
    private final String adName;

    AdNameEnum(String placementId, String adName) {
        this.placementId = placementId;
        this.adName = adName;
    }

    /** The name of a placement, "" for an unknown one. */
    public static String getName(String placementId) {
        for (AdNameEnum value : values()) {
            // The constant's id is the receiver, so a null argument is only compared and never
            // dereferenced.
            if (value.placementId.equals(placementId)) {
                return value.adName;
            }
        }
        // An unknown id yields an empty name rather than null.
        return "";
    }
}
