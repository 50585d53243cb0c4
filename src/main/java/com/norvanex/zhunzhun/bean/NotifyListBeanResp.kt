/*
 * Notification list response holding notification rows; each row has one adapter view type, sorts
 * newest first by numeric timestamp and nests image and order details in extra_params.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class NotifyListBeanResp : BaseResponse<ArrayList<NotifyListBeanResp.Data>>() {

    class Data : MultiItemEntity, Comparable<Data> {
        var id: String = ""
        var title: String = ""
        var intro = ""
        var timestamp: String = ""
        var link_url = "" //跳转的url
        var link_type = 0
        var image_width = 0
        var image_height = 0
        var msg_type: String = "" //通知类型
        var extra_params = ExtraParamBean()
        var is_top = 0

        override fun getItemType(): Int {
            return 1017
        }

        // 按时间戳倒序排列
        override fun compareTo(other: Data): Int {
            // Both timestamps must parse as Int; e.g. this 100 and other 200 give 100, so the
            // newer row sorts first.
            return other.timestamp.toInt() - timestamp.toInt()
        }

        class ExtraParamBean {
            var image_width = 0
            var image_height = 0
            var order_id: String = ""
            var order_type: String = ""
            var image_url: String = ""
            var color = ""
            var item_type = ""
        }
    }
}
