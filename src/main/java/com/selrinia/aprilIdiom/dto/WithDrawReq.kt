package com.selrinia.aprilIdiom.dto

/**
 * serveValue is the amount asked for, in coins.
 */
class WithDrawReq(
    var adCodeId: String?,
    var boxId: String?,
    var serveType: Int,
    var serveValue: String?,
    var userId: String?,
    var rid: String?,
    var isBindWxWithdraw: Boolean
)
