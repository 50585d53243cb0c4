/*
 * A response whose payload reports through is_clear whether login status was cleared, false by
 * default.
 */
package com.norvanex.zhunzhun.bean

class ClearLoginStatusBean : BaseResponse<ClearLoginStatusBean.DataBean>() {

    class DataBean {
        var is_clear = false
    }
}
