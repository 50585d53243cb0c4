/*
 * Handles the three outcomes of a dialog-state request, and each one closes the loading dialog.
 * Failure and success show a toast that starts with toastStr, and success also posts
 * AnyEvent(1402) on the default EventBus.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.fragment.AdvisoryMessageFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * toastStr is read only when a result arrives, so the caller can still change its element after
 * passing it in.
 */
class MenuClickItemCallback(private val toastStr: Ref.ObjectRef<String>):AdvisoryMessageFragment.DialogStateCallback{

    override fun onFail() {
        DialogUtils.dismissLoadingDialog()
        AbScreenUtils.showToast(Global.getContext(),"${toastStr.element}达人失败!")
    }

    override fun onSuccess() {
        DialogUtils.dismissLoadingDialog()
        AbScreenUtils.showToast(Global.getContext(),"${toastStr.element}达人成功!")
        EventBus.getDefault().post(AnyEvent(1402))
    }

    /**
     * When the login has expired, only the loading dialog is closed and no toast is shown.
     */
    override fun onLoginExpired() {
        DialogUtils.dismissLoadingDialog()
    }
}
