package com.selrinia.aprilIdiom.dto

/**
 * One event or ad report: the event name and its data.
 */
class ReqDataReport(
    var userId: String?,
    var boxId: String?,
    var event: String?,
    var data: Any?
)
