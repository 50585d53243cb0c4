/*
 * Response whose data holds a pay number kept as a string.
 */
package com.norvanex.zhunzhun.bean

class GetPayNumBeanResp : BaseResponse<GetPayNumBeanResp.DataBean>() {
    class DataBean {
        var pay_num: String = ""
    }
}
