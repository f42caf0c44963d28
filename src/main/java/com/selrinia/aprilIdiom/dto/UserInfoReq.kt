/*
 * Body that holds only a user id, shared by nine IdiomCommonService endpoints.
 */
package com.selrinia.aprilIdiom.dto

class UserInfoReq(
    var userId: Int?
)
