/*
 * Response model whose only payload value is an integer coin count under data.
 */
package com.norvanex.zhunzhun.bean

//签到领取金币
data class GetDailyAttendanceRewardBeanResp(val data: Data) : BaseBean() {
    data class Data(val coin: Int)
}
