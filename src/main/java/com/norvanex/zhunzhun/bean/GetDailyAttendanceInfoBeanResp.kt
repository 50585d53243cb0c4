/*
 * Response model for the daily check-in status: the payload sits in Data, which nests a
 * ShortMessage with the day's card text and a string date.
 */
package com.norvanex.zhunzhun.bean

data class GetDailyAttendanceInfoBeanResp(val data: Data) : BaseBean() {

    data class Data(
        val sign_status: Int,
        val current_days: Int,
        val reward_status: Int,
        val joker_list: Array<String>,
        val short_message: ShortMessage
    )

    data class ShortMessage(
        val card: String,
        val card_des: String,
        val card_explain: String,
        val date: String
    )
}
