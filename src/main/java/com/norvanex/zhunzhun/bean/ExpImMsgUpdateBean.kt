/*
 * Holds a message update's identifiers, send type and numeric message id, with a toString listing
 * all four.
 */
package com.norvanex.zhunzhun.bean

class ExpImMsgUpdateBean {
    var sId = ""

    var bId = ""
    var sendType = ""
    var msgId: Long = 0

    override fun toString(): String {
        return "MsgReadBean(sId='$sId', bId='$bId', sendType='$sendType', msgId='${msgId}')"
    }
}
