/*
 * Body of idiom/login, carrying the user's WeChat identity, profile and invite ids.
 */
package com.selrinia.aprilIdiom.dto

class LoginReq(
    var wxUnionId: String?,
    var nickName: String?,
    var headImg: String?,
    var wxOpenId: String?,
    var inviteId: String?,
    var testInviteId: String?,
    var boxId: String?
)
