/*
 * Token response with non-null data holding two mutable strings that default to empty.
 */
package com.norvanex.zhunzhun.bean

class RtmTokenBean: BaseBean() {
    var data: DataBean = DataBean()

    class DataBean{
        var agora_app_id: String = ""

        var agora_access_token: String = ""
    }
}
