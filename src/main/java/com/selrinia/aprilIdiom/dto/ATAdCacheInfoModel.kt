package com.selrinia.aprilIdiom.dto

/**
 * The cached reward ad: rid is the request id it was loaded with, adCodeId its network placement.
 */
class ATAdCacheInfoModel(
    var rid: String?,
    var adCodeId: String?
)
