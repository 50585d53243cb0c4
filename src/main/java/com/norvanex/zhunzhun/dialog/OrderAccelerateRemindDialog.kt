/*
 * Shows a full-screen reminder asking whether to accelerate an order. Its body names the remaining
 * count only when that count is above one. onCreate inflates and sizes the window before
 * bindContent and bindClicks use the view. "Wait" only dismisses. "Go" logs a pop-window click,
 * sets pendingAccelerate and dismisses, and the overridden dismiss clears the flag, closes the
 * window and then calls onClickAccelerate.
 */
package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global

class OrderAccelerateRemindDialog(
    private val activity: Activity,
    themeResId: Int,
    private val remainCount: Int
) : Dialog(activity, themeResId) {

    companion object {
        private const val POP_WINDOW_NAME = "pop_window_OrderAccelerator"
    }

    /** 保存立即加速点击，真正回调放在 dismiss 之后。 */
    private var pendingAccelerate = false
    private lateinit var view: View
    var onActionListener: OnActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_order_accelerate_remind, null, false)
        setContentView(view)
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        setCancelable(true)
        // Outside touches do not close this dialog, but because it is cancelable the back key
        // still does.
        setCanceledOnTouchOutside(false)

        bindContent()
        bindClicks()
    }

    private fun bindContent() {
        view.findViewById<TextView>(R.id.tv_order_accelerate_remind_body).run {
            // A remainCount of 2 gives the text with the count. A count of 1, 0 or less gives the
            // fixed body without a number.
            if (remainCount > 1) {
                text = activity.getString(R.string.order_accelerate_remind_body_remain, remainCount)
            } else {
                setText(R.string.order_accelerate_remind_body)
            }
        }
    }

    private fun bindClicks() {
        view.findViewById<TextView>(R.id.btn_order_accelerate_remind_wait).setOnClickListener {
            if (!Global.isFastClick(500L)) dismiss()
        }
        view.findViewById<TextView>(R.id.btn_order_accelerate_remind_go).setOnClickListener {
            if (Global.isFastClick(500L)) return@setOnClickListener
            SensorsDataAnalysis.PopWindowClick_Universal(POP_WINDOW_NAME, "confirm")
            pendingAccelerate = true
            dismiss()
        }
    }

    /**
     * Copying and clearing the flag first means only the dismiss that follows a "go" tap notifies
     * the listener, and only once.
     */
    override fun dismiss() {
        val startOrder = pendingAccelerate
        pendingAccelerate = false
        if (isShowing) super.dismiss()
        if (startOrder) onActionListener?.onClickAccelerate()
    }

    interface OnActionListener {
        fun onClickAccelerate()
    }
}
