/*
 * Ad group request: user id and anti-fraud box id, both nullable.
 */
package com.selrinia.aprilIdiom.dto

class AdGroupReq(
    var userId: Int?,
    var boxId: String?
)
