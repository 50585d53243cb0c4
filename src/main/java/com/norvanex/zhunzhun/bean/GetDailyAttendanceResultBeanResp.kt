/*
 * Response model for a daily check-in result, with all card details kept in one flat Data payload.
 */
package com.norvanex.zhunzhun.bean

data class GetDailyAttendanceResultBeanResp(val data: Data) : BaseBean() {

    /**
     * Every field is a non-null String, so numeric-looking values such as ranking or
     * composite_index stay unparsed text.
     */
    data class Data(
        val card_Str: String,
        val card_explain: String,
        val apothegm: String,
        val card_des: String,
        val composite_index: String,
        val cp_constellation: String,
        val magnate_constellation: String,
        val prohibition: String,
        val radar_map: String,
        val ranking: String,
        val suitability: String
    )

}
