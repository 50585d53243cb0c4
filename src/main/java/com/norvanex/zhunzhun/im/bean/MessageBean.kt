/*
 * Wraps a chat message with a list item type and a sending state for a multi-type list adapter.
 */
package com.norvanex.zhunzhun.im.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MessageBean (message : Message, type:Int, sendingState:Int = 0):MultiItemEntity{
    companion object{
        /**
         * Sending states; the constructor defaults to SENDING_SUCCESS (0).
         */
        val SENDING_SUCCESS = 0
        val SENDING = 1
        val SENDING_SERVER_FAIL = 2
        val SENDING_RTM_FAIL = 3
        val SENDING_REVIEW_FAILED = 4
    }
    var message : Message? = null
    var sendingState : Int? = 0
    var type : Int? = null
    init {
        this.type = type
        this.message = message
        this.sendingState = sendingState
    }

    /**
     * Throws if type is later set to null.
     */
    override fun getItemType(): Int = type!!

    override fun toString(): String {
        return "MessageBean(message=$message, type=$type, sendingState=$sendingState, itemType=$itemType)"
    }

}
