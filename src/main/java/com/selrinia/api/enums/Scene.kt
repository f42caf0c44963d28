/*
 * Maps each WeChat share target to the SDK scene constant that WeChatClient puts into req.scene.
 */
package com.selrinia.api.enums

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * Where a WeChat share goes.
 */
enum class Scene(val value: Int) {
    Session(SendMessageToWX.Req.WXSceneSession),
    Timeline(SendMessageToWX.Req.WXSceneTimeline),
    Favorite(SendMessageToWX.Req.WXSceneFavorite)
}
