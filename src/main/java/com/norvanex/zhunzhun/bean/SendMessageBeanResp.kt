/*
 * Response model extending BaseBean; its data holds one message id and a review status, both zero
 * by default.
 */
package com.norvanex.zhunzhun.bean

class SendMessageBeanResp : BaseBean() {
    var data = Data()
    class Data {
        var message_id: Long = 0L
        var review_status: Int = 0
    }
}
