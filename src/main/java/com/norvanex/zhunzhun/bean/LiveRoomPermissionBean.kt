/*
 * Response data holding a nullable advertiser id and a permission flag defaulting to false.
 */
package com.norvanex.zhunzhun.bean

class LiveRoomPermissionBean : BaseResponse<LiveRoomPermissionBean.DataBean>() {
    class DataBean {
        var advertiser_id: String? = null
        var has_live_room_permission = false
    }
}
