/*
 * Wraps a RobotMessage with a list item type and a sending state, so a multi-type adapter can
 * choose a layout through getItemType. sendingState takes one of the companion codes and defaults
 * to SENDING_SUCCESS (0).
 */
package com.norvanex.zhunzhun.function.robotChat.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RobotMessageBean(message: RobotMessage, type: Int, sendingState: Int = 0) : MultiItemEntity {

    var message: RobotMessage? = message
    var type: Int? = type
    var sendingState: Int? = sendingState

    override fun getItemType(): Int {
        // type must stay non-null, since the !! throws otherwise.
        return type!!
    }

    override fun toString(): String {
        return "RobotMessageBean(message=$message, type=$type, sendingState=$sendingState, itemType=${getItemType()})"
    }


    companion object{
        val SENDING_SUCCESS = 0
        val SENDING =1
        val SENDING_SERVER_FAIL =2
        val SENDING_RTM_FAIL =3
    }

}
