/*
 * Body of idiom/ad/ipError, naming one ad host that could not be reached.
 */
package com.selrinia.aprilIdiom.dto

class IpErrorReq(
    var requestId: String?,
    var adCodeId: String?,
    var ip: String?,
    var userId: String?
)
