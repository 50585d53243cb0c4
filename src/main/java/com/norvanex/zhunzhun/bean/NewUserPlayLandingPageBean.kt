/*
 * Response whose data carries a single landing_page string.
 */
package com.norvanex.zhunzhun.bean

class NewUserPlayLandingPageBean : BaseResponse<NewUserPlayLandingPageBean.DataBean>() {

    data class DataBean(
        var landing_page: String = ""
    )
}
