/*
 * Response whose data holds two nullable timestamp strings.
 */
package com.norvanex.zhunzhun.bean

class GetRiskConfigBean : BaseResponse<GetRiskConfigBean.DataBean>() {
    class DataBean {
        var timestamp: String? = null
        var timestamp0: String? = null
    }
}
