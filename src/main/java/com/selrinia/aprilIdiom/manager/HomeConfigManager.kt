/*
 * Fetches the home configuration for the stored user id and keeps it in homeConfigData. It then
 * selects a reward ad group and starts ad preloading. The optional callback runs only after a
 * successful response, once that ad setup has been done.
 */
package com.selrinia.aprilIdiom.manager

import com.selrinia.aprilIdiom.ad.AdManager
import com.selrinia.aprilIdiom.ad.group.MajorUtil
import com.selrinia.aprilIdiom.dto.HomeConfigData
import com.selrinia.aprilIdiom.dto.HomeConfigHttpData
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.MainUtil
import com.selrinia.aprilIdiom.util.PreferenceUtils

object HomeConfigManager {
    private const val TAG: String = "HomeConfigManager"

    var homeConfigData: HomeConfigData? = null

    /**
     * 初始化首页配置信息
     */
    fun initHomeConfig(callback: (() -> Unit)? = null) {
        val uid = PreferenceUtils.getUserId()
        IdiomCommonApi.getHomeConfig(uid, object : HttpCallback<HomeConfigHttpData>() {
            override fun onSuccess(data: HomeConfigHttpData?) {
                // A null response clears any earlier config rather than keeping it.
                homeConfigData = data?.data
                initHomeData()
                callback?.invoke()
            }
        })
    }

    internal fun initHomeData() {
        preSetAd()
    }

    private fun preSetAd() {
        homeConfigData?.groupId?.let {
            // A negative groupId skips group selection. Preloading below still runs, as it also
            // does when the config or its groupId is null.
            if (it >= 0) {
                MajorUtil.selectAdGroup(it, AdManager.REWARD_PLACEMENT_ID)
            }
        }
        AdManager.getInstance().autoLoadAd(MainUtil.mainActivity)
    }
}
