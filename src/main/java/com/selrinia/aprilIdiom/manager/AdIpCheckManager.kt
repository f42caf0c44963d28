package com.selrinia.aprilIdiom.manager

import android.os.Handler
import android.os.Looper
import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.dto.IpErrorReq
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.PreferenceUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import kotlin.concurrent.thread

/**
 * Checks, before a reward video, that the ad hosts the backend names can be reached.
 */
object AdIpCheckManager {
    private const val TIMEOUT_MILLIS = 3000

    /**
     * Connects to each "host" or "host:port" (port 80 by default) and reports each one that cannot
     * be reached through IdiomCommonApi.ipError.
     */
    fun checkAdIp(rid: String?, adCodeId: String?, ips: List<String>?) {
        if (ips.isNullOrEmpty()) return
        thread {
            for (ip in ips) {
                if (!reachable(ip)) {
                    IdiomCommonApi.ipError(IpErrorReq(rid, adCodeId, ip, PreferenceUtils.getUserId()), object : HttpCallback<BaseDTO>() {})
                }
            }
        }
    }

    private fun reachable(ip: String): Boolean {
        val host = ip.substringBeforeLast(':')
        val port = if (ip.contains(':')) ip.substringAfterLast(':').toIntOrNull() ?: 80 else 80
        return try {
            Socket().use { it.connect(InetSocketAddress(host, port), TIMEOUT_MILLIS) }
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Requests each GET and POST URL and hands back, on the main thread, one result per URL: url,
     * method, code (-1 when unreachable) and time in ms.
     */
    fun checkAdHttp(adHttp: List<String>?, adPostHttp: List<String>?, callback: (MutableList<MutableMap<String, Any>>) -> Unit) {
        thread {
            val results = mutableListOf<MutableMap<String, Any>>()
            adHttp?.forEach { results.add(request(it, "GET")) }
            adPostHttp?.forEach { results.add(request(it, "POST")) }
            Handler(Looper.getMainLooper()).post { callback(results) }
        }
    }

    private fun request(url: String, method: String): MutableMap<String, Any> {
        val start = System.currentTimeMillis()
        val code = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.requestMethod = method
            if (method == "POST") {
                connection.doOutput = true
                connection.outputStream.close()
            }
            connection.responseCode.also { connection.disconnect() }
        } catch (e: IOException) {
            -1
        }
        return mutableMapOf("url" to url, "method" to method, "code" to code, "time" to System.currentTimeMillis() - start)
    }
}
