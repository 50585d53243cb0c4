/*
 * Describes one question by its type, title and icon URL, plus an ordered list of DesInfo entries.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

data class QuestionInfo (
  var ques_type: String = "",
  var ques_title:String = "",
  var icon_url:String = "",
  var des_list:ArrayList<DesInfo> = ArrayList()
) {

  override fun toString(): String {
    return "Question(ques_type=$ques_type, ques_title='$ques_title', icon_url='$icon_url', des_list=$des_list)"
  }
}
