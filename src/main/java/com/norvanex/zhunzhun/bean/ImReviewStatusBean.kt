/*
 * Response whose data is a list of id and review_status pairs.
 */
package com.norvanex.zhunzhun.bean

class ImReviewStatusBean: BaseResponse<ArrayList<ImReviewStatusBean.DataBean>>() {
    data class DataBean(
        val id:Long,
        val review_status:Int
    )
}
