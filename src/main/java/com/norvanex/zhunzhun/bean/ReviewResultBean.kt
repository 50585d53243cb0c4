/*
 * Review result response that declares its own nullable data holding a status.
 */
package com.norvanex.zhunzhun.bean

class ReviewResultBean : BaseBean() {

    var data: DataBean? = null

    class DataBean{
        var review_status: Int? = null
    }

}
