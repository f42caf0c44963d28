package com.selrinia.aprilIdiom.application;

import com.anythink.core.api.ATSDK;
import com.hjq.toast.ToastUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.selrinia.api.WeChatClient;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.device.NewOaidHelper;

import constants.IdiomConstants;

/**
 * Starts the SDKs after privacy consent: ads, the anti-fraud device id, WeChat, toasts and the
 * OAID.
 */
public class InitSdk {
    private static final String AD_APP_ID = "a1f82rrv0p5d3q";
    private static final String AD_APP_KEY = "aprilIdiomAdKey";
    private static final InitSdk INSTANCE = new InitSdk();
    private String boxId;

    public static InitSdk getInstance() {
        return INSTANCE;
    }

    public void initializeAllSdk() {
        MyApplication app = MyApplication.getInstance();
        ATSDK.init(app, AD_APP_ID, AD_APP_KEY);
        boxId = SmAntiFraud.getDeviceId();
        WeChatClient.INSTANCE.init(app, IdiomConstants.WX_APP_ID);
        ToastUtils.init(app);
        new NewOaidHelper(LogUtils::d, "msaoaidsec").getDeviceIds(app);
    }

    /** The anti-fraud device id, "" before the SDKs start. */
    public String getBoxId() {
        return boxId == null ? "" : boxId;
    }
}
