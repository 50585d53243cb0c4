/*
 * A response with a nullable recommendation payload: service id and title, expand flag, group
 * label, and has_recommend.
 */
package com.norvanex.zhunzhun.bean

class CustomServiceImRecommendResp : BaseResponse<CustomServiceImRecommendResp.DataBean?>() {
    class DataBean {
        var custom_service_id: Long = 0
        var service_title = ""
        var auto_expand = false
        var ab_group: String = ""
        var has_recommend = false
    }
}
