package com.selrinia.api

import android.content.Context
import android.graphics.Bitmap
import com.selrinia.api.enums.Scene
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * The app's WeChat connection, through the WeChat SDK.
 */
object WeChatClient {
    var api: IWXAPI? = null

    fun init(context: Context, appId: String) {
        api = WXAPIFactory.createWXAPI(context, appId, true).apply { registerApp(appId) }
    }

    /**
     * Shares an image to the scene, with a thumbSize x thumbSize JPEG thumbnail at the given quality.
     * @return whether the SDK took the request
     */
    fun shareImage(bitmap: Bitmap, scene: Scene, transaction: String?, thumbSize: Int, quality: Int): Boolean {
        val message = WXMediaMessage(WXImageObject(bitmap))
        val thumb = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true)
        message.thumbData = ByteArrayOutputStream().use {
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, it)
            it.toByteArray()
        }
        val req = SendMessageToWX.Req()
        req.transaction = transaction ?: "img${System.currentTimeMillis()}"
        req.message = message
        req.scene = scene.value
        return api?.sendReq(req) ?: false
    }
}
