package com.selrinia.aprilIdiom.network.logReport

import com.selrinia.aprilIdiom.application.InitSdk
import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.dto.ElementAdData
import com.selrinia.aprilIdiom.dto.ReqDataReport
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.PreferenceUtils

/**
 * Sends an event, with its extra data, to the backend.
 */
fun reporterData(origin: String, extra: Any?) {
    IdiomCommonApi.reportDataInfo(ReqDataReport(PreferenceUtils.getUserId(), InitSdk.getInstance().boxId, origin, extra),
        object : HttpCallback<BaseDTO>() {})
}

/**
 * Sends an ad detail report to the backend.
 */
fun reporterAdData(adData: ElementAdData) {
    IdiomCommonApi.reportAdInfo(ReqDataReport(PreferenceUtils.getUserId(), InitSdk.getInstance().boxId, "adDetail", adData),
        object : HttpCallback<BaseDTO>() {})
}
