/*
 * Reward claim fields; TaskUtils flattens them to a map and adds checkHttpData before sending.
 */
package com.selrinia.aprilIdiom.dto

class TaskRewardReqModel {
    var taskId: Int = 0
    var rewardId: Int = 0
    var adCodeId: String? = null
    var userId: String? = null
    var boxId: String? = null
    var moreId: String? = null
    var requestId: String? = null
}
