/*
 * Models a list of messages as RobotMessageRespBean entries, each of which may carry an ExtraInfo
 * whose choose_list holds ChooseList id and description pairs. The nested types only hold mutable
 * fields. data starts as an empty list rather than null, while extra_info and status stay null
 * until set.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

import com.norvanex.zhunzhun.bean.BaseBean

class RobotHistoryMsgBean : BaseBean() {
  var data: List<RobotMessageRespBean> = ArrayList()

  class RobotMessageRespBean {
    var message_content: String = ""
    // message_id and last_message_id are both Long and start at zero, with last_message_id taking
    // its type from the 0L literal.
    var message_id: Long = 0
    var last_message_id = 0L
    var customize_type = 0
    var is_asc = 0
    var s_id: String = ""
    var b_id: String = ""
    var created_time: String = ""
    var is_filter = 0
    var extra_info: ExtraInfo? = null

    // status is nullable, so null marks it as unset, unlike the Int fields above that start at 0.
    var status: Int? = null

    override fun toString(): String {
      return "RobotMessageRespBean(message_content='$message_content', message_id=$message_id, last_message_id=$last_message_id, customize_type=$customize_type, is_asc=$is_asc, s_id='$s_id', b_id='$b_id', created_time='$created_time', is_filter=$is_filter, extra_info=$extra_info, status=$status)"
    }
  }

  class ExtraInfo {
    var choose_id: String? = null
    var choose_type: String? = null
    var gptMsgId: String? = null
    /**
     * choose_list starts as an empty mutable list, so callers can add to it without a null check.
     */
    var choose_list: MutableList<ChooseList> = ArrayList()

    override fun toString(): String {
      return "ExtraInfo(choose_id=$choose_id, choose_type=$choose_type, choose_list=$choose_list, gptMsgId=$gptMsgId)"
    }
  }

  class ChooseList {
    var id: String? = null
    var des: String? = null

    override fun toString(): String {
      return "ChooseList(id=$id, des=$des)"
    }
  }

  override fun toString(): String {
    return "com.norvanex.zhunzhun.function.robotChat.bean.BotHistoryMsgBean{" +
        "data=" + data +
        '}'
  }
}
