/*
 * Home-screen icon response: the row width, per-icon details and a timestamp, with details mostly
 * nullable.
 */
package com.norvanex.zhunzhun.bean

import com.norvanex.zhunzhun.function.exposeReport.ExposeManager

class HomeIconInfoBean: BaseResponse<HomeIconInfoBean.Data>(){
    data class Data(
        val icons_per_row: Int,
        val home_icon_details: List<HomeIconDetails>,
        val timestamp: Long
    ){
        class HomeIconDetails{
            val button_name: String? = null
            var button_title: String? = null
            var icon: String? = null
            val link_url: String? = null
            val pkey: String? = null
            /**
             * Each new instance calls ExposeManager's getUUID when constructed, so trace_id is
             * non-null even if the payload omits it.
             */
            var trace_id: String = ExposeManager.getInstance().getUUID()
            var position_sequence: Int = 1
        }
    }
}
