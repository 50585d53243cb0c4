/*
 * Shows a fixed-size reward dialog that cannot be cancelled by the user, with a title from the
 * caller and two buttons; each button dismisses the dialog and then runs its callback. The
 * companion show() is the entry point. It returns early for a finishing or destroyed activity,
 * dismisses any earlier instance found by tag, and then adds a new one. The title travels in the
 * arguments bundle and is read back in onCreate. The callbacks sit only in plain fields, so an
 * instance recreated by the framework has null callbacks and its buttons just dismiss.
 */
package com.norvanex.zhunzhun.function.referral

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseDialogFragment

/**
 * 邀请奖励发放弹窗。
 *
 * 标题由调用方传入，直接显示。
 * 双按钮：「我知道了」、「去聊天」。
 *
 * 两个按钮都会先关弹窗再回调。
 */
class ReferralGrantDialog : BaseDialogFragment() {

    /**
     * Only show() assigns these, and they are not put in arguments, so the click handlers use safe
     * calls.
     */
    private var onGotIt: (() -> Unit)? = null
    private var onGoChat: (() -> Unit)? = null
    /**
     * Read from arguments in onCreate, so it survives recreation; it is empty when the argument is
     * missing.
     */
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TrasnsparentBgDialog)
        // Blocks back-key dismissal; with outside touch disabled in onStart, the two buttons are
        // the only way to close the dialog.
        setCancelable(false)
        title = arguments?.getString(ARG_TITLE) ?: ""
    }

    override fun onStart() {
        super.onStart()
        // 固定 305×405dp
        val density = resources.displayMetrics.density
        // Applied in onStart, where the dialog window exists. For example, at density 2.75 the
        // size is 838 × 1113 px, because 838.75 and 1113.75 are truncated by toInt.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                (305 * density).toInt(),
                (405 * density).toInt()
            )
            setDimAmount(0.7f)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_referral_grant_title).text = title

        view.findViewById<View>(R.id.tv_referral_got_it).setOnClickListener {
            // The callback is read before dismissing and invoked after dismissAllowingStateLoss,
            // which does not throw if the activity state is already saved.
            val cb = onGotIt
            dismissAllowingStateLoss()
            cb?.invoke()
        }
        view.findViewById<View>(R.id.tv_referral_go_chat).setOnClickListener {
            val cb = onGoChat
            dismissAllowingStateLoss()
            cb?.invoke()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_referral_grant, container, false)
    }

    companion object {
        private const val ARG_TITLE = "title"

        // 用于查找并替换已显示的同一弹窗
        private const val TAG_DIALOG = "ReferralGrantDialog"

        /**
         * @param title 奖励弹窗主标题，直接显示
         * @param onGotIt 点"我知道了"时回调
         * @param onGoChat 点"去聊天"时回调
         */
        fun show(
            activity: androidx.fragment.app.FragmentActivity,
            title: String,
            onGotIt: () -> Unit,
            onGoChat: () -> Unit
        ) {
            // Returns without showing anything, and neither callback ever runs.
            if (activity.isFinishing || activity.isDestroyed) return
            (activity.supportFragmentManager.findFragmentByTag(TAG_DIALOG) as? ReferralGrantDialog)
                ?.dismissAllowingStateLoss()
            // A fresh instance each time; any old one with the same tag was dismissed just above.
            ReferralGrantDialog().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
                this.onGotIt = onGotIt
                this.onGoChat = onGoChat
                showAllowingStateLoss(activity.supportFragmentManager, TAG_DIALOG)
            }
        }
    }
}
