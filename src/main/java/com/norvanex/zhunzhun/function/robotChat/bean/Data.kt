/*
 * Carries a bot's avatar, id and name, a message balance, an open flag and a mutable list of
 * QuestionInfo entries.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

/**
 * Every parameter has a default, so Data() builds an instance with empty strings, zeros and an
 * empty list.
 */
data class Data(
  var bot_avatar: String = "",
  var bot_id: String = "",
  var bot_name: String = "",
  var msg_balance: Int = 0,
  var is_open: Int = 0,
  var ques_info_list: MutableList<QuestionInfo> = ArrayList()
) {

  override fun toString(): String {
    return "Data(bot_avatar='$bot_avatar', bot_id='$bot_id', bot_name='$bot_name', msg_balance=$msg_balance, question_list=$ques_info_list)"
  }
}
