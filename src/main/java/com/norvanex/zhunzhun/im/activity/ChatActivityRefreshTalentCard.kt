/*
 * Rebinds one message row by index; it is declared suspend, so only coroutines can call it.
 */
package com.norvanex.zhunzhun.im.activity

suspend fun refreshTalentCard(
    activity: ChatActivity,
    index: Int,
) {
    activity.messageAdapter.notifyItemChanged(index)
}
