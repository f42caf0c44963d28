/*
 * Launch screen that gates startup on privacy consent and permissions, then loads the server
 * config that decides whether a splash ad runs. On a first run the protocol dialog is shown.
 * Agreeing saves consent, initializes the SDKs and moves on to the permission check, while
 * cancelling closes the app. Once permissions are settled, process() runs in one of three ways:
 * nothing to request, a permission result, or any activity result. It clears preferences on a
 * first install and requests the audit config. The response stores server URLs, ad switches and
 * the ad group, and then either opens the main screen or goes through showSplashAd. onDestroy
 * releases the ad manager and dismisses the dialog.
 */
package com.selrinia.aprilIdiom.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.ad.SplashAdManager;
import com.selrinia.aprilIdiom.ad.group.MajorUtil;
import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.HomeAuditDTO;
import com.selrinia.aprilIdiom.dto.HomeAuditDetailInfo;
import com.selrinia.aprilIdiom.dto.HomeAuditInfo;
import com.selrinia.aprilIdiom.module.base.BaseActivity;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.uiwidget.dialog.privacy.ProtocolAndPrivacyDialog;
import com.selrinia.aprilIdiom.util.PermissionUtils;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.UiNavigation;

import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements ProtocolAndPrivacyDialog.OnProtocolAndPrivacyDialogClickListener {
    /**
     * The request code passed to requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;    //申请权限请求码

    /**
     * This static is replaced by the response data only when the audit answer carries data;
     * otherwise it stays the empty default instance.
     */
    public static HomeAuditInfo appConfig = new HomeAuditInfo();

    public SplashAdManager splashAd;

    /**
     * Set only on the dialog path, so process() clears preferences once, right after the user
     * first agrees.
     */
    private boolean isFirstTimeInstall = false;

    private ProtocolAndPrivacyDialog dialog;

    public static HomeAuditInfo homeAuditInfo = new HomeAuditInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.tv_app_version))
                .setText("V");
        // When consent is already saved, the device report and permission check run here, because
        // onAgree will not be called.
        if (!PermissionPref.isAgreeProtocolPrivacy()) {
            isFirstTimeInstall = true;
            dialog = new ProtocolAndPrivacyDialog(this);
            dialog.setOnProtocolAndPrivacyDialogClickListener(this);
            dialog.show();
        } else {
            reportAdDeviceInfo();
            judgePermission();
        }
    }

    //判断权限
    private void judgePermission() {
        String[] needRequestPermissions = PermissionUtils.getRequestPermissions();
        // A null array means nothing needs requesting, so startup goes on at once without waiting
        // for a result callback.
        if (needRequestPermissions == null) {
            process();
        } else {
            // The request state is saved before the system permission dialog is shown.
            PermissionPref.saveRequestPermissionState();
            PermissionUtils
                    .requestPermissions(this, needRequestPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void process() {
        if (isFirstTimeInstall) {
            PreferencesUtils.clear();
        }
        getReviewStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not inspected, so startup goes on whether the permissions were granted
        // or denied.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                process();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // process() runs for any request code and result code returned to this activity.
        process();
    }

    /**
     * 用户隐私提示框取消
     */
    @Override
    public void onCancel() {
        finish();
    }

    /**
     * 用户同意隐私协议
     */
    @Override
    public void onAgree() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        // The SDKs are initialized only after consent is saved; with consent already given,
        // onCreate does not call this.
        InitSdk.getInstance().initializeAllSdk();
        judgePermission();

        // Both paths report the device event, but here it comes after judgePermission has been
        // started.
        reportAdDeviceInfo();
        AppReportUtils.reportLoad(
                TrackTypeEnum.userAgreePrivate.getOrigin());
    }

    public void getReviewStatus() {
        IdiomCommonApi.getAudit(NumberUtils.parseInt(PreferenceUtils.getUserId()), "test", new HttpCallback<HomeAuditDTO>() {
            @Override
            public void onRequestSuccess(HomeAuditDTO result) throws JSONException {
                // showAnotherAd is stored as false whenever the response has no data.
                PreferencesUtils.putBoolean("showAnotherAd", result.data != null && result.data.showAnotherAd);
                judgeAdStatus(result);
                // On success with showAnotherAd false the main screen opens at once; an answer
                // without data, like every failure callback, runs the splash ad path.
                if (result.data == null || result.data.showAnotherAd) {
                    showSplashAd();  //开屏广告
                } else {
                    UiNavigation.startMainActivity(SplashActivity.this);
                    finish();
                }
            }

            private void judgeAdStatus(HomeAuditDTO result) {
                // Any exception thrown while copying config is swallowed, so onRequestSuccess
                // still goes on to choose between the splash ad and the main screen.
                try {
                    if (result.data == null) {
                        return;
                    }
                    appConfig = result.data;
                    PreferencesUtils.setGameUrl(result.data.gameUrl);
                    PreferencesUtils.setBaseApiUrl(result.data.apiHost);
                    PreferencesUtils.setShareUrl(result.data.sharedUrl);
                    PreferencesUtils.setQQGroupAccount(result.data.qqGroupAccount);
                    PreferencesUtils.setQQGroupJoinKey(result.data.qqJoinValue);
                    setUserAdStatus(result.data);
                    // A negative groupId leaves the ad group selection unchanged.
                    if (result.data.groupId >= 0) {
                        MajorUtil.selectAdGroup(result.data.groupId, AdManager.REWARD_PLACEMENT_ID);
                    }
                } catch (Throwable ignored) {
                }
            }

            private void setUserAdStatus(HomeAuditInfo data) {
                // Only status 1 turns ads on; any other value stores false.
                PreferencesUtils.putBoolean("isShowAd", data.status == 1);
                if (data.group == null) {
                    return;
                }
                List<HomeAuditDetailInfo> group = data.group;
                for (int i = 0; i < group.size(); i++) {
                    int adStatus = group.get(i).adStatus;
                    // Each entry is stored under "AdGroup" plus its adType, so adType 2 with
                    // adStatus 1 stores AdGroup2 = true. A later entry with the same adType
                    // overwrites an earlier one.
                    PreferencesUtils.putBoolean("AdGroup" + group.get(i).adType, adStatus == 1);
                }

            }

            @Override
            public void onResponse(Call<HomeAuditDTO> call, Response<HomeAuditDTO> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<HomeAuditDTO> call, Throwable t) {
                super.onFailure(call, t);
                // Every failure callback, like a success without data, falls through to
                // showSplashAd, so startup still moves on when the config cannot be loaded.
                showSplashAd();  //开屏广告
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                showSplashAd();  //开屏广告
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A failure event is reported before taking the splash ad path.
                AppReportUtils.reportLoad("networkFailure");
                showSplashAd();  //开屏广告
            }
        });
    }


    /*
     * 显示开屏广告
     * */
    private void showSplashAd() {
        // When reViewState is false the main screen opens immediately, and the return keeps any ad
        // manager from being created.
        if (!PreferencesUtils.reViewState()) {
            UiNavigation.startMainActivity(SplashActivity.this);
            finish();
            return;
        }
        // The guard stops a second manager being created if showSplashAd is reached again, for
        // example after another activity result.
        if (splashAd == null) {
            splashAd = new SplashAdManager(SplashActivity.this, findViewById(R.id.splash_ad_container));
        }
    }

    private void reportAdDeviceInfo() {
        AppReportUtils.reportLoad(
                TrackTypeEnum.openNoDeviceId.getOrigin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.onDestroy();
            // The field is cleared after destroy so the manager is not released twice.
            splashAd = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
