/*
 * Shows a TopOn interstitial through the auto-load API and reports each stage of the ad's life to
 * AppReportUtils. loadInterAd registers the shared placement and shows an ad only if one is
 * already cached, handing the SDK autoEventListener. On show, the listener copies the ad's eCPM,
 * placement, network and bidding data into fields through getATAdInfo, and takes the request id
 * from AutoLoadInterFullAdManager. Later click, close and video callbacks reuse those fields, so
 * their reports describe the most recently shown ad.
 */
package com.selrinia.aprilIdiom.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.StringUtils;

import java.util.UUID;

public class InterFullAdManager {
    private static final String TAG = "InterFullAdManager";
    /**
     * adCpm, headerBidding, adFormat, adType, topOnPlacementId, netWorkPlacementId and revenue are
     * written by getATAdInfo and read by reportAdInfo; before any ad is shown they stay null or 0.
     */
    private String adCpm;
    private int headerBidding;
    private String adFormat;
    private String adType;  // 广告平台id
    private static InterFullAdManager adInterFullUtil;
    private String adReportId;
    private String topOnPlacementId;
    private String netWorkPlacementId;
    private String responseAdId;
    private String revenue;
    /**
     * True from loadInterAd until a show, close, video start or video end callback clears it.
     */
    private boolean isThisInterAd;
    private boolean mLoadSuccess;
    private boolean mIsLoadedAndShow;

    private ATInterstitial mInterstitialAd;


    public void loadInterAd() {
        final String placementId = AutoLoadInterFullAdManager.INTER_PLACEMENT_ID;
        ATInterstitialAutoAd.addPlacementId(placementId);
        mInterstitialAd = new ATInterstitial(MainUtil.mainActivity, placementId);
        isThisInterAd = true;
        // When no ad is ready, nothing is shown or retried here; the method only logs and returns.
        if (mInterstitialAd.isAdReady()) {
            ATInterstitialAutoAd.show(MainUtil.mainActivity, placementId, autoEventListener);

        } else {
            Log.d("loadTest", "notReady  to load");

        }

    }

    /**
     * Each callback sends one status code: click 7, show 8, close 10, video end 4 and video error
     * 5; video start sends no report.
     */
    ATInterstitialAutoEventListener autoEventListener = new ATInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            reportAdInfo(7);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            // The request id is taken at show time, so the click, close and video reports that
            // follow carry the same id.
            adReportId = AutoLoadInterFullAdManager.getInstance().interRequestId;
            Log.i(TAG, "onAdShow:\n" + atAdInfo.toString());
            // getATAdInfo must run before reportAdInfo(8), so the show report already carries this
            // ad's eCPM, placement and network data.
            getATAdInfo(atAdInfo);
            reportAdInfo(8);
            isThisInterAd = false;
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            reportAdInfo(10);
            Log.i(TAG, "onInterstitialAdClose:\n" + atAdInfo.toString());
            isThisInterAd = false;
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            Log.i(TAG, "onInterstitialAdVideoStart:" + atAdInfo.toString());
            isThisInterAd = false;
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            reportAdInfo(4);
            isThisInterAd = false;
            Log.i(TAG, "onInterstitialAdVideoEnd:" + atAdInfo.toString());
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
            // The SDK error code is parsed to an int and sent as the reason, with the AdError
            // object attached.
            reportAdInfo(5, NumberUtils.parseInt(adError.getCode()), "", adError);
        }
    };

    private String getRequestId() {
        if (StringUtils.isEmpty(adReportId)) {
            adReportId = UUID.randomUUID().toString().replaceAll("-", "");
        }
        return adReportId;
    }

    private void reportAdInfo(int status) {
        // Events without an error use reason -1, an empty code id for the name lookup and no error
        // object.
        reportAdInfo(status, -1, "", null);
    }

    private void reportAdInfo(int status, int reason, String adCodeId, Object error) {
        // The name is looked up from the adCodeId argument, not from netWorkPlacementId, which is
        // the value sent as adCodeId.
        String adCodeName = AdNameEnum.getName(adCodeId);
        AdReportConfig adReportConfig = new AdReportConfig();
        adReportConfig.adsenseId = topOnPlacementId;
        adReportConfig.status = status;
        adReportConfig.adCodeId = netWorkPlacementId;
        adReportConfig.adCodeName = adCodeName;
        adReportConfig.type = adType;
        adReportConfig.adReportId = adReportId;
        adReportConfig.reason = reason;
        adReportConfig.revenue = revenue;
        adReportConfig.ecpm = adCpm;
        adReportConfig.error = error;
        adReportConfig.adFormat = adFormat;
        adReportConfig.headerBidding = headerBidding;
        AppReportUtils.reportLoad(adReportConfig);
    }

    public void getATAdInfo(ATAdInfo atAdInfo) {
        // A null info leaves every field at its previous value.
        if (atAdInfo != null) {
            // The eCPM is scaled by 100 before it is turned into text; for example, 1.5 becomes
            // "150.0".
            adCpm = String.valueOf(atAdInfo.getEcpm() * 100);
            netWorkPlacementId = atAdInfo.getNetworkPlacementId();
            topOnPlacementId = atAdInfo.getTopOnPlacementId();
            adType = String.valueOf(atAdInfo.getNetworkFirmId());
            revenue = String.valueOf(atAdInfo.getPublisherRevenue());
            adFormat = atAdInfo.getTopOnAdFormat();
            headerBidding = atAdInfo.isHeaderBiddingAdsource();
        }


    }

}
