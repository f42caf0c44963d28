/*
 * Builds three kinds of reports for the backend: a plain event, an ad lifecycle report posted to
 * the ad endpoint, and a risk check that gathers device signals before a reward video. The user id
 * and box id are read afresh on every call, and answers get only HttpCallback's default logging.
 */
package com.selrinia.aprilIdiom.network.logReport;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.ReqDataReport;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class AppReportUtils {

    public static void reportLoad(String event) {
        DataReporterUtilsKt.reporterData(event, null);
    }

    /** Sends an ad lifecycle report; an error object travels as its text. */
    public static void reportLoad(AdReportConfig config) {
        // Replaces the error object with its string, so the JSON body carries text rather than the
        // object's fields.
        if (config.error != null) {
            config.error = String.valueOf(config.error);
        }
        IdiomCommonApi.reportAdInfo(new ReqDataReport(PreferenceUtils.getUserId(), InitSdk.getInstance().getBoxId(), "ad", config),
                new HttpCallback<BaseDTO>() {
                });
    }

    /**
     * Reports, before a reward video, what makes its view suspect: a proxy, USB debugging on, or a
     * debuggable build.
     */
    public static void checkRiskReport(Activity activity, String rid, String adCodeId) {
        Map<String, Object> risk = new HashMap<>();
        risk.put("rid", rid);
        risk.put("adCodeId", adCodeId);
        // Without an activity, only rid and adCodeId are reported.
        if (activity != null) {
            risk.put("proxy", SystemUtils.isWifiProxy(activity));
            // Reads the global setting with a default of 0, so a missing value counts as off.
            risk.put("adb", Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1);
            risk.put("debuggable", (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        DataReporterUtilsKt.reporterData("riskCheck", risk);
    }
}
