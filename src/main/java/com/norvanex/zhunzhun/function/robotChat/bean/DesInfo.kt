/*
 * Pairs an id with its description text, both empty by default.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

data class DesInfo(
  var id: String = "",
  var des: String = "",
) {

  override fun toString(): String {
    return "DesInfo(id='$id', des='$des')"
  }
}
