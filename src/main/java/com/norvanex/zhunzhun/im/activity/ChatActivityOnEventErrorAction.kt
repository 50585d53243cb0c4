/*
 * A singleton callback that accepts an optional Agora RTM ErrorInfo and ignores it.
 */
package com.norvanex.zhunzhun.im.activity

import io.agora.rtm.ErrorInfo

object ChatActivityOnEventErrorAction : (ErrorInfo?) -> Unit {
    override fun invoke(errorInfo: ErrorInfo?) {}
}
