/*
 * Result passed to ShareResultCallback: channel, code (0 success, 1 error, 2 cancel) and error
 * details.
 */
package com.norvanex.zhunzhun.function.share

class ShareResultBean {
    var channel: String? = null
    var code: Int? = null
    var errorMsg: Any? = null

    data class XhsErrorBean(
        var sessionId: String,
        var errorCode: Int,
        var errorMessage: String,
        var throwable: Throwable?
    )
}
