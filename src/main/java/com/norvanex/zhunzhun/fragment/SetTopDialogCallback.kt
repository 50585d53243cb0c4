/*
 * Handles the result of a pin request for one chat entry, driving the fragment's
 * MultipleStatusView and the menu dialog held in a shared Ref. On success it sets the flag and
 * broadcasts a refresh. On failure it keeps the dialog open and shows a toast. On login expiry it
 * closes the dialog and shows the no-network state.
 */
package com.norvanex.zhunzhun.fragment

import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import kotlin.jvm.internal.Ref

class SetTopDialogCallback(
    private val item: ChatMessageListBean.DataBean,
    private val fragment: AdvisoryMessageFragment,
    private val menuDialog: Ref.ObjectRef<AlertDialog?>
) : AdvisoryMessageFragment.DialogStateCallback {
    override fun onFail() {
        val multipleStatusView = fragment.view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        multipleStatusView?.showContent()
        AbScreenUtils.showToast(Global.getContext(), "消息置顶失败!")
    }

    override fun onLoginExpired() {
        menuDialog.element?.dismiss()
        val multipleStatusView = fragment.view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        multipleStatusView?.showNoNetwork()
    }

    override fun onSuccess() {
        // Changes the list entry in place, so the redraw triggered by the sticky event sees is_top
        // = 1.
        item.is_top = 1
        EventBus.getDefault().postSticky(MessageEvent(AdvisoryMessageFragment.UPDATE_MESSAGE_LIST_UI))
        val multipleStatusView = fragment.view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        multipleStatusView?.showContent()
        menuDialog.element?.dismiss()
    }
}
