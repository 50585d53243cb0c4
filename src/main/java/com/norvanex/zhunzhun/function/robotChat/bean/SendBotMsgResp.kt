/*
 * Extends BaseBean with a nullable data payload of type RobotHistoryMsgBean.RobotMessageRespBean.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

import com.norvanex.zhunzhun.bean.BaseBean

class SendBotMsgResp : BaseBean() {

    var data: RobotHistoryMsgBean.RobotMessageRespBean? = null

    override fun toString(): String {
        return "SendBotMsgResp(data=$data)"
    }
}
