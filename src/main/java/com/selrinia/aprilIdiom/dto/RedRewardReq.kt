/*
 * Body of idiom/reward/redeem, carrying the contact details for a physical reward.
 */
package com.selrinia.aprilIdiom.dto

class RedRewardReq(
    var requestId: String?,
    var taskId: Int?,
    var userId: String?,
    var address: String?,
    var email: String?,
    var mobile: String?,
    var name: String?
)
