/*
 * Holds at most one RobotMessageRespBean, the message type nested in RobotHistoryMsgBean, and data
 * stays null until assigned.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

import com.norvanex.zhunzhun.bean.BaseBean
import com.norvanex.zhunzhun.function.robotChat.bean.RobotHistoryMsgBean.RobotMessageRespBean

class ChooseResReportBean : BaseBean() {
  var data: RobotMessageRespBean? = null

  override fun toString(): String {
    return "com.norvanex.zhunzhun.function.robotChat.bean.BotHistoryMsgBean{" +
        "data=" + data +
        '}'
  }
}
