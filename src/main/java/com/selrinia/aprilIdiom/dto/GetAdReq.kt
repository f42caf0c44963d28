/*
 * Request fields for fetching an ad; every field is nullable and mutable.
 */
package com.selrinia.aprilIdiom.dto

class GetAdReq (
    var taskId: Int?,

    var requestId: String?,
    var adCodeId: String?,
    var boxId: String?,
    var userId: String?,
    var adType: Int?
)
