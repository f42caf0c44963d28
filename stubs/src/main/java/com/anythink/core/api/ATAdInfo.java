/* Stand-in for the com.anythink ad SDK (an ad service, not served): see ATAutoLoadCache. */
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    /** The one network this stand-in fills from, and the price it bids. */
    private static final int NETWORK_FIRM_ID = 15;
    private static final double ECPM = 12.5;

    private final String topOnPlacementId;
    private final String adFormat;
    private final Map<String, Object> localExtra;
    private final Map<String, Object> extInfo = new HashMap<>();
    private String showId = "";

    public ATAdInfo(String topOnPlacementId, String adFormat, Map<String, Object> localExtra) {
        this.topOnPlacementId = topOnPlacementId;
        this.adFormat = adFormat;
        this.localExtra = localExtra;
        extInfo.putAll(ATSDK.getPlacementCustomMap(topOnPlacementId));
        extInfo.put("request_id", UUID.randomUUID().toString().replace("-", ""));
    }

    /** Marks the ad as shown now, under a new show id. */
    public ATAdInfo shown() {
        showId = UUID.randomUUID().toString().replace("-", "");
        return this;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    public String getNetworkPlacementId() {
        return "net_" + topOnPlacementId;
    }

    public String getShowId() {
        return showId;
    }

    /**
     * Always 12.5 here, so revenue is 12.5 / 1000 = 0.0125 and the firm id is 15; the real SDK
     * reports the values of the ad source that filled.
     */
    public double getEcpm() {
        return ECPM;
    }

    public Double getPublisherRevenue() {
        return ECPM / 1000;
    }

    public int getNetworkFirmId() {
        return NETWORK_FIRM_ID;
    }

    public String getTopOnAdFormat() {
        return adFormat;
    }

    public int isHeaderBiddingAdsource() {
        return 0;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfo;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + topOnPlacementId + ", format=" + adFormat + ", showId=" + showId
                + ", ecpm=" + ECPM + ", firm=" + NETWORK_FIRM_ID + ", ext=" + extInfo + ", localExtra=" + localExtra + "}";
    }
}
