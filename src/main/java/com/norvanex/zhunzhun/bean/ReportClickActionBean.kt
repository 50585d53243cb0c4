/*
 * Response model whose data wraps report properties: nullable strings plus one first-time flag.
 */
package com.norvanex.zhunzhun.bean

class ReportClickActionBean : BaseResponse<ReportClickActionBean.DataBean>() {

    class DataBean{
        var report_event_props: ReportEventProps? = null

    }
    class ReportEventProps{
        var zz_listen_page: String? = null

        var zz_msg_type: String? = null

        var zz_msg_id: String? = null

        var zz_listen_time: String? = null

        /**
         * The only non-nullable property here; it starts as false rather than null.
         */
        var zz_is_first_time: Boolean = false

        var zz_voice_id: String? = null

        var zz_order_id: String? = null

        var zz_user_id: String? = null

    }


}
