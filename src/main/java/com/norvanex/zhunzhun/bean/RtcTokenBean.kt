/*
 * Token response whose data starts non-null with three empty read-only strings.
 */
package com.norvanex.zhunzhun.bean

class RtcTokenBean: BaseBean(){
    var data: DataBean = DataBean()

    class DataBean{
        val agora_app_id: String = ""

        val agora_access_token: String = ""

        val agora_channel_name: String = ""

    }
}
