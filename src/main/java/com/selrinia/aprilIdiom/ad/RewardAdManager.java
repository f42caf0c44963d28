/*
 * Shows a TopOn rewarded video for one reward dialog and reports each stage to AppReportUtils and
 * to the dialog's listener. showAd opens a loading dialog and sets up the placement through
 * initRewardAd. It then shows a cached ad through autoEventListener, or registers a callback with
 * AdManager if no ad is ready. When playback starts, the listener copies the ad's data into
 * fields, reads rid from the ad's local extra, reports ad details and starts an HTTP check whose
 * result it keeps. onReward marks the reward as earned, and on close the listener passes that
 * flag, rid, the network placement id and the check result to onRewardVerify.
 */
package com.selrinia.aprilIdiom.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.hjq.toast.ToastUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.selrinia.ad.check.AdMatterManagerKt;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdDialogRewardInfo;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.ElementAdData;
import com.selrinia.aprilIdiom.manager.AdIpCheckManager;
import com.selrinia.aprilIdiom.module.splash.SplashActivity;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.network.logReport.DataReporterUtilsKt;
import com.selrinia.aprilIdiom.uiwidget.dialog.DialogUtils;
import com.selrinia.aprilIdiom.uiwidget.dialog.CommonAdLoadDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.AdDialogHelperInterface;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.AdDialogInterface;
import com.selrinia.aprilIdiom.util.MainUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdManager {
    private final String TAG = RewardAdManager.class.getSimpleName();
    private ATRewardVideoAd mRewardVideoAd;
    private boolean isThisRewardAd;
    private boolean isGetReward;
    private AdDialogHelperInterface adDialogInterface;
    private String rewardPlacementId;
    private String netWorkPlacementId;
    private String responseAdId;
    private String topOnPlacementId;
    private String adCpm;
    private String transId;
    private String adPlatformType;
    private String revenue;
    /**
     * rid is filled at play start and is also sent in every report as adReportId.
     */
    private String rid;//跟上面的transid不是的同一个信息,主要给后端传参用，
    private final AppCompatActivity activity;
    private final AdDialogRewardInfo rewardInfo;
    private int headerBidding;
    private String adFormat;
    private Map adExtInfo;
    private String adRequestId;
    private final List<String> adHttp;
    private final List<String> adPostHttp;
    /**
     * Written by the AdIpCheckManager callback started at play start; onRewardVerify receives
     * whatever this holds at close, or null if the callback has not run.
     */
    private List<Map<String, Object>> httpCheckData;

    /**
     * @param adHttp       检测方法用的1
     * @param adPostHttp   检测方法用的2
     */
    public RewardAdManager(AppCompatActivity activity, AdDialogRewardInfo adRewardInfo, Integer taskId,
                           List<String> adHttp, List<String> adPostHttp) {
        // The constructor only stores references; nothing is created or loaded until showAd is
        // called.
        this.activity = activity;
        this.rewardInfo = adRewardInfo;
        this.adHttp = adHttp;
        this.adPostHttp = adPostHttp;
    }

    public void addAdDialogListener(AdDialogHelperInterface dialogInterface) {
        this.adDialogInterface = dialogInterface;
    }

    public void showAd() {
        // This check sits outside the try, so a null rewardInfo throws NullPointerException to the
        // caller instead of taking the toast-and-report path; reportAdInfo reads rewardInfo.adId,
        // so rewardInfo must be non-null.
        Objects.requireNonNull(rewardInfo, "rewardInfo not is null");
        try {
            comDialog = new CommonAdLoadDialog(this.activity, "rewardvideodianshang", () -> {
                AdManager.getInstance().removeLoadCallBack();
            });
            // The dialog is shown only while the activity is available, but the ad setup below
            // runs either way.
            if (DialogUtils.isActivityAvailable(this.activity)) {
                comDialog.show();
            }
            // initRewardAd must run first, because it sets rewardPlacementId and mRewardVideoAd,
            // which the next two lines read.
            initRewardAd();
            ATRewardVideoAd.entryAdScenario(rewardPlacementId, "f5e5492eca9668");
            if (mRewardVideoAd.isAdReady()) {
                ATRewardVideoAutoAd.show(this.activity, rewardPlacementId, autoEventListener);
            } else {
                // When no ad is ready, an empty callback is registered with AdManager and the
                // loading dialog stays up; nothing in this method shows the ad later.
                AdManager.getInstance().registerLoadCallBack(() -> {

                });
            }
        } catch (Exception e) {
            // Any exception from setup or show dismisses the dialog, shows a retry toast, notifies
            // the dialog listener and reports status 2 with reason 1001 and the exception
            // attached.
            missLoadingDialog();
            ToastUtils.show("广告暂时不在, 请稍后重试");
            if (getAdDialogInterface() != null) {
                getAdDialogInterface().typeException();
            }
            reportAdInfo(null, 2, "", "", 1001, e);
        }
    }


    CommonAdLoadDialog comDialog;

    /**
     * comDialog exists only after showAd has created it, so before that this method does nothing.
     */
    private void missLoadingDialog() {
        if (comDialog != null) {
            comDialog.dismiss();
        }
    }

    public void initRewardAd() {
        rewardPlacementId = AdManager.REWARD_PLACEMENT_ID;
        // The ad object is built with MainUtil.mainActivity, while showing uses the activity given
        // to the constructor.
        mRewardVideoAd = new ATRewardVideoAd(MainUtil.mainActivity, rewardPlacementId);
        ATRewardVideoAutoAd.addPlacementId(rewardPlacementId);
        isThisRewardAd = true;
    }


    /**
     * Status codes sent: play start 8, play end 4, play failure 5, click 7, close 10 and reward
     * 19; the "again" and download callbacks only log.
     */
    private ATRewardVideoAutoEventListener autoEventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            isThisRewardAd = false;
            // The loading dialog is dismissed here, and the end, failure and close callbacks
            // dismiss it as well.
            missLoadingDialog();
            // getATAdInfo runs before the report, so the play-start report carries this ad's
            // placement, platform and eCPM.
            getATAdInfo(entity);

            // rid is read only when "user_custom_data" is a JSONObject. A missing or null "rid"
            // gives "".
            if (entity.getLocalExtra() != null) {
                if (entity.getLocalExtra().get("user_custom_data") instanceof JSONObject) {
                    JSONObject customData = (JSONObject) entity.getLocalExtra().get("user_custom_data");
                    if (customData != null) {
                        try {
                            rid = customData.isNull("rid") ? "" : (String) customData.get("rid");
                            Log.d(TAG, "onRewardedVideoAdPlayStart--------------" + rid);
                        } catch (JSONException e) {
                            // A JSONException while reading rid is rethrown unchecked and escapes
                            // the callback, so the reports below are not sent.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            // This report goes out after rid is read, so its adReportId is this ad's rid.
            reportAdInfo(null, 8);
            // The lambda reads rid, adPlatformType and netWorkPlacementId when it runs, and
            // attaches the extra that reportAdDetail supplies.
            AdMatterManagerKt.reportAdDetail((inAction, extra) -> {
                ElementAdData adData = new ElementAdData(
                        rid,
                        null,
                        adPlatformType,
                        103,
                        netWorkPlacementId,
                        null,
                        1
                );
                adData.extra = extra;
                DataReporterUtilsKt.reporterAdData(adData);
                return null;
            }, SplashActivity.appConfig.adDetailReflect);

            // The HTTP check starts here, and its result is only stored; it is read when the ad
            // closes.
            AdIpCheckManager.INSTANCE.checkAdHttp(adHttp, adPostHttp, new Function1<List<Map<String, Object>>, Unit>() {
                @Override
                public Unit invoke(List<Map<String, Object>> s) {
                    httpCheckData = s;
                    return null;
                }
            });
            Log.d("extraTest", "onRewardedVideoAdPlayStart" + "LocalExtra：-------------" + entity.getLocalExtra());

        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            missLoadingDialog();
            reportAdInfo(null, 4);
            isThisRewardAd = false;
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString() + error.getFullErrorInfo());

            // A failure reports status 5, with the SDK code parsed as the reason and the AdError
            // attached, and then notifies the dialog listener through typeException.
            reportAdInfo(null, 5, "", "", NumberUtils.parseInt(error.getCode()), error);
            missLoadingDialog();
            if (adDialogInterface != null) {
                adDialogInterface.typeException();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            // 上传广告平台id
            if (TextUtils.isEmpty(netWorkPlacementId)) {
                netWorkPlacementId = entity.getNetworkPlacementId();
            }
            Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
            // Close and click reports carry the SmAntiFraud device id as boxId; every other report
            // sends null.
            reportAdInfo(SmAntiFraud.getDeviceId(), 10);
            isThisRewardAd = false;

            if (adDialogInterface != null) {
                try {
                    Log.d("saveTask", "onRewardedVideoAdClosed--------------" + rid);

                    // isGetReward is set only by onReward, so this call receives false unless a
                    // reward callback arrived before the close.
                    adDialogInterface.onRewardVerify(isGetReward, rid, netWorkPlacementId, httpCheckData);
                    missLoadingDialog();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            reportAdInfo(SmAntiFraud.getDeviceId(), 7);
        }

        @Override
        public void onReward(ATAdInfo entity) {
            Log.e(TAG, "onReward:\n" + entity);
            if (entity != null) {
                // A null entity is logged but does not mark the reward or send a report.
                isGetReward = true;
                // transId is refreshed from this ad's show id before the status-19 report reads
                // it.
                transId = entity.getShowId();
                reportAdInfo(null, 19);
            }
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
            Log.i(TAG, "onDeeplinkCallback:\n" + entity.toString() + "| isSuccess:" + isSuccess);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
            Log.i(TAG, "onDownloadConfirm:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdAgainPlayStart:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString());
        }

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError error, ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdAgainPlayFailed:\n" + entity.toString() + "｜error：" + error.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
            Log.i(TAG, "onRewardedVideoAdAgainPlayClicked:\n" + entity.toString());
        }

        @Override
        public void onAgainReward(ATAdInfo entity) {
            Log.i(TAG, "onAgainReward:\n" + entity.toString());
        }
    };

    public AdDialogInterface getAdDialogInterface() {
        return adDialogInterface;
    }

    private void reportAdInfo(String boxId, int status) {
        // Events without an error send empty revenue and response id, reason -1 and no error
        // object.
        reportAdInfo(boxId, status, "", "", -1, null);
    }

    /**
     * The revenue parameter shadows the field, so the report carries the argument (the empty
     * string "" in every call shown) rather than the revenue field.
     */
    private void reportAdInfo(String boxId, int status, String revenue, String responseAdId, int reason, Object e) {
        AdReportConfig adReportConfig = new AdReportConfig();
        adReportConfig.adsenseId = this.topOnPlacementId;// 广告策略组id
        // adsenseName comes from the dialog's rewardInfo.adId, while adsenseId comes from the ad
        // that was shown.
        adReportConfig.adsenseName = AdNameEnum.getName(this.rewardInfo.adId); // 广告策略组名称
        adReportConfig.status = status;// 上报埋点
        adReportConfig.reason = reason;// 请求错误code
        adReportConfig.adCodeId = this.netWorkPlacementId;// 广告Id
        adReportConfig.type = adPlatformType;// 广告平台类型
        adReportConfig.boxId = boxId;// 成功上传boxId
        adReportConfig.transId = transId;// 上传拉取广告后返回的id
        adReportConfig.adReportId = rid;
        adReportConfig.revenue = revenue; //收益金额
        adReportConfig.adRequestId = adRequestId;
        adReportConfig.ecpm = adCpm;
        adReportConfig.error = e;
        adReportConfig.adFormat = adFormat;
        adReportConfig.headerBidding = headerBidding;//是否竞价广告
        adReportConfig.adExtInfo = adExtInfo;
        AppReportUtils.reportLoad(adReportConfig);
    }

    private String adReportId = "";

    public void getATAdInfo(ATAdInfo atAdInfo) {
        if (atAdInfo != null) {
            // The eCPM is scaled by 100 before conversion; for example, 2.5 becomes "250.0".
            adCpm = String.valueOf(atAdInfo.getEcpm() * 100);
            netWorkPlacementId = atAdInfo.getNetworkPlacementId();
            topOnPlacementId = atAdInfo.getTopOnPlacementId();
            transId = atAdInfo.getShowId();
            adPlatformType = String.valueOf(atAdInfo.getNetworkFirmId());
            adFormat = atAdInfo.getTopOnAdFormat();
            headerBidding = atAdInfo.isHeaderBiddingAdsource();
            // If the ext info map is null or request_id is not a String, the exception is
            // swallowed and adRequestId keeps its previous value; adExtInfo is then set to the map
            // as it is, including null.
            try {
                adRequestId = (String) atAdInfo.getExtInfoMap().get("request_id");
            } catch (Exception ignored) {
            }
            adExtInfo = atAdInfo.getExtInfoMap();
        }
    }


}
