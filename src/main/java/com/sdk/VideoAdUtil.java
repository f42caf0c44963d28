/*
 * Drives the rewarded-video flow. show asks the server through IdiomCommonApi.getAd whether an ad
 * may play; on a yes, a RewardAdManager is built whose verify callback either reports failure and
 * falls back to an interstitial, or saves the task reward. adCompleteDialog shows the after-reward
 * dialog, and its again button restarts show. The shared instance from getInstance holds adGroup,
 * the last ad group applied, and afterRewardAgainDialog, which is passed to the reward save and
 * cleared on exit.
 */
package com.sdk;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.ad.InterFullAdManager;
import com.selrinia.aprilIdiom.ad.RewardAdManager;
import com.selrinia.aprilIdiom.ad.group.MajorUtil;
import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.ATAdCacheInfoModel;
import com.selrinia.aprilIdiom.dto.AdDialogRewardInfo;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.JudgeRewardAdShowDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardReqModel;
import com.selrinia.aprilIdiom.manager.AdIpCheckManager;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.module.task.TaskUtils;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.uiwidget.dialog.AfterRewardAgainDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.AdDialogHelperInterface;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.ExchangeFragmentDialog;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import java.util.List;
import java.util.Map;

public class VideoAdUtil {
    /**
     * The ad type sent with each getAd request.
     */
    private final int REWARD_AD_TYPE = 1;

    /**
     * The last group id passed to MajorUtil.selectAdGroup. It is -1 until then, so the first
     * non-negative groupId is applied and repeats of the same id are skipped.
     */
    private int adGroup = -1;
    /**
     * 在任务详情获得任务奖励之后可以再次观看视频弹框
     */
    private AfterRewardAgainDialog afterRewardAgainDialog;

    private static VideoAdUtil videoAdUtil;

    public VideoAdUtil() {
    }


    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get one
     * object.
     */
    public static VideoAdUtil getInstance() {
        synchronized (VideoAdUtil.class) {
            if (videoAdUtil == null) {
                synchronized (VideoAdUtil.class) {
                    videoAdUtil = new VideoAdUtil();
                }
            }
        }
        return videoAdUtil;
    }

    /**
     * Any Throwable while starting the request is logged and swallowed; the result arrives later
     * through the HTTP callback.
     */
    public void show(String moreId, String eventName, int taskId, int rewardId) {
        try {

            checkAdIsShowForServer(moreId, eventName, taskId, rewardId);

        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 向服务器询问是否展示广告
     */
    private void checkAdIsShowForServer(String moreId, String eventName, int taskId, int rewardId) {
        // Sends AdManager's cached rid and ad code id along with the box id so the server can
        // judge the request.
        getAd(taskId, AdManager.getInstance().getAdCacheInfoModel(), InitSdk.getInstance().getBoxId(), moreId, eventName, rewardId);
    }

    private void showRewardAdVideo(String moreId, String eventName, int taskId, int rewardId, List<String> adHttp,
                                   List<String> adPostHttp) {
        LogUtils.d("eventName = " + eventName);
        AdDialogRewardInfo dialogInfo = new AdDialogRewardInfo();
        dialogInfo.taskid = 0;
        dialogInfo.money = "";
        dialogInfo.isDouble = false;
        dialogInfo.doubleReward = "";
        dialogInfo.adShowType = 0;
        dialogInfo.adId = AdManager.REWARD_PLACEMENT_ID;
        // A rewardId of 0 means none was given, so the task id stands in. The again button's call
        // with task 310 and reward 0 therefore saves reward 310.
        if (rewardId == 0) {
            rewardId = taskId;
        }
        // The cast needs MainUtil.mainActivity to be an AppCompatActivity.
        RewardAdManager rewardAdManager = new RewardAdManager((AppCompatActivity) MainUtil.mainActivity, dialogInfo, rewardId, adHttp, adPostHttp);
        // An effectively final copy of the possibly replaced rewardId, so the listener can capture
        // it.
        int finalRewardId = rewardId;
        rewardAdManager.addAdDialogListener(new AdDialogHelperInterface() {
            @Override
            public void showAdSuccess() {

            }

            @Override
            public void onRewardVerify(boolean isGetReward, String requestId, String adCodeId, List<Map<String, Object>> checkHttpData) throws InterruptedException {
                // An unverified reward sends videoAdFail to the client, shows a toast and loads an
                // interstitial instead.
                if (!isGetReward) {
                    NativeApi.callClient("videoAdFail", null);
                    Toast.makeText(MainUtil.mainActivity, "广告飞走了", Toast.LENGTH_SHORT).show();
                    VideoAdUtil.this.showInterFullAd();
                    return;
                }
                // Task ids 20 and 340 save no reward here. Other tasks wait 500 ms on the
                // callback's thread before saving.
                if (taskId != 20) {
                    if (taskId != 340) {
                        Thread.sleep(500);
                        saveTaskReward(requestId, adCodeId, checkHttpData);
                    }

                }


            }



            // Builds the request from the captured task id, final reward id and moreId, plus the
            // current user and box ids. The "" + concatenation turns a null value into the text
            // "null" rather than failing.
            private void saveTaskReward(String requestId, String adCodeId, List<Map<String, Object>> checkHttpData) {
                String userId = PreferenceUtils.getUserId();
                String boxId = InitSdk.getInstance().getBoxId();
                TaskRewardReqModel taskRewardReqModel = new TaskRewardReqModel();
                taskRewardReqModel.setTaskId(taskId);
                taskRewardReqModel.setRewardId(finalRewardId);
                taskRewardReqModel.setAdCodeId("" + adCodeId);
                taskRewardReqModel.setUserId("" + userId);
                taskRewardReqModel.setBoxId("" + boxId);
                taskRewardReqModel.setMoreId("" + moreId);
                taskRewardReqModel.setRequestId("" + requestId);
                // Passes the current afterRewardAgainDialog, which is null when no dialog is open.
                TaskUtils.getInstance().saveTaskReward(taskRewardReqModel, afterRewardAgainDialog, checkHttpData);
            }
        });
        rewardAdManager.showAd();
    }

    public void showInterFullAd() {
        InterFullAdManager interFullAdManager = new InterFullAdManager();
        interFullAdManager.loadInterAd();
    }

    public void adCompleteDialog(int gold, boolean isAgainBtnShow, String moreId) {

        // A non-positive gold amount skips the dialog and only sends videoAdComplete to the
        // client.
        if (gold <= 0) {

            NativeApi.callClient("videoAdComplete", null);
            return;
        }

        // An open dialog is reused and only updated, so repeated rewards refresh its coin count
        // instead of opening another.
        if (afterRewardAgainDialog == null) {
            afterRewardAgainDialog = new AfterRewardAgainDialog();
            afterRewardAgainDialog.show();
        }

        afterRewardAgainDialog.setAgainBtnShow(isAgainBtnShow);
        afterRewardAgainDialog.setRewardCoin(gold);
        Log.d("globalTest", "adCompleteDialog-----------------------" + gold);

        afterRewardAgainDialog.addAgainBtnClick(new AfterRewardAgainDialog.AgainBtnClick() {
            @Override
            public void click(int rewardCoin) {
                // Restarts the flow with task id 310 and reward id 0, which showRewardAdVideo
                // turns into reward id 310.
                VideoAdUtil.this.show(moreId, "", 310, 0);
            }

            @Override
            public void exit() {

                // Clearing the field lets the next adCompleteDialog create and show a fresh
                // dialog.
                if (afterRewardAgainDialog != null) {
                    afterRewardAgainDialog.dismissAllowingStateLoss();
                    afterRewardAgainDialog = null;
                }

            }
        });
    }

    /*
     *获取广告信息
     * */
    private void getAd(int taskId, ATAdCacheInfoModel infoModel, String boxId, String moreId, String eventName, int rewardId) {
        IdiomCommonApi.getAd(taskId, infoModel.getRid(), infoModel.getAdCodeId(), boxId,
                PreferenceUtils.getUserId(), REWARD_AD_TYPE, new HttpCallback<JudgeRewardAdShowDTO>() {

                    @Override
                    public void onRequestSuccess(JudgeRewardAdShowDTO result) {
                        // The flag is stored before show is checked, so it is updated even when
                        // the server refuses the ad.
                        PreferencesUtils.putBoolean("showAnotherAd", result.data.showAnotherAd);
                        if (result.data.groupId >= 0 && result.data.groupId != adGroup) {
                            adGroup = result.data.groupId;
                            MajorUtil.selectAdGroup(result.data.groupId, AdManager.REWARD_PLACEMENT_ID);
                        }
                        // Before playing, the ad IPs are checked and a risk report is sent for the
                        // same rid and ad code id. The server's check URLs then go to the reward
                        // manager.
                        if (result.data.show) {
                            AdIpCheckManager.INSTANCE.checkAdIp(infoModel.getRid(), infoModel.getAdCodeId(),result.data.adIps);
                            AppReportUtils.checkRiskReport(MainActivity.getInstance(), infoModel.getRid(), infoModel.getAdCodeId());
                            showRewardAdVideo(moreId, eventName, taskId, rewardId, result.data.adHttps, result.data.adHttpsPost);

                        } else {
                            // The server's own message explains the refusal.
                            Toast.makeText(MainUtil.mainActivity, result.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRequestError(BaseDTO result) {
                        super.onRequestError(result);
                        Toast.makeText(MainUtil.mainActivity, "当前没有广告哦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetworkFailure(Exception e) {
                        super.onNetworkFailure(e);
                    }
                });
    }

    public void showExchangeFragmentDialog(String moreId, int experience, String fiveBlessingId, String drawText) {
        ExchangeFragmentDialog dialog = new ExchangeFragmentDialog(moreId, experience, fiveBlessingId, drawText);
        // Opens the exchange dialog on the main activity's fragment manager with an empty tag.
        dialog.show(MainUtil.mainActivity, ((AppCompatActivity) MainUtil.mainActivity).getSupportFragmentManager(), "");
    }

}
