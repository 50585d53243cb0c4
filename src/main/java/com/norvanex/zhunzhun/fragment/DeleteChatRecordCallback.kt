/*
 * Handles the result of deleting one conversation. On success it removes the matching entry,
 * rebuilds the display and recounts messages. Every outcome closes the menu dialog, and failure
 * also shows a toast.
 */
package com.norvanex.zhunzhun.fragment

import androidx.appcompat.app.AlertDialog
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import kotlin.jvm.internal.Ref

class DeleteChatRecordCallback(
    private val fragment: AdvisoryMessageFragment,
    private val menuDialog: Ref.ObjectRef<AlertDialog?>,
    private val item: ChatMessageListBean.DataBean
    ) : AdvisoryMessageFragment.DialogStateCallback {
    override fun onFail() {
        AbScreenUtils.showToast(Global.getContext(), "删除聊天记录失败!")
        menuDialog.element?.dismiss()
    }

    override fun onLoginExpired() {
        menuDialog.element?.dismiss()
    }

    override fun onSuccess() {
        // Matches by peer_id rather than by identity, so a refreshed copy is still found. A result
        // of -1 means the entry is already gone, and the list is left unchanged.
        val itemPosInList = fragment.dataList.indexOfFirst { t -> t.peer_id == item.peer_id }
        if (itemPosInList != -1) {
            fragment.dataList.removeAt(itemPosInList)
            fragment.handleData()
            AdvisoryMessageFragment.updateMessageNum(fragment.dataList)
        }
        menuDialog.element?.dismiss()
    }
}
