/*
 * Shows a centered, non-cancelable dialog that presents coupon fields from an
 * OrderAcceleratorCompensateBean. The companion keeps one tracked instance at a time. show()
 * checks that the app is in the foreground and that the top activity is suitable. It skips a
 * repeat of the coupon already on screen, dismisses the old dialog, and passes the bean as JSON in
 * the arguments. onCreate parses that JSON back, and onViewCreated binds the texts and the close
 * button. The static instanceRef and currentCouponId are cleared by dismissDialog, or by
 * onDestroyView of the instance being tracked.
 */
package com.norvanex.zhunzhun.dialog

import android.util.Log
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SmsLoginActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseDialogFragment
import com.norvanex.zhunzhun.bean.indentdetail.OrderAcceleratorCompensateBean
import com.norvanex.zhunzhun.utils.Global

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

class OrderAccelerateCompensateDialog : BaseDialogFragment() {

    /**
     * Stays null when there are no arguments or the JSON fails to parse; bindContent then returns
     * early and the layout's own defaults remain.
     */
    private var bean: OrderAcceleratorCompensateBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_order_accelerate_compensate, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)

        // The bean is passed as a JSON string in the arguments, which the fragment framework keeps
        // when it recreates the fragment.
        val args = arguments
        if (args != null) {
            val json = args.getString(ARG_BEAN)
            if (json != null) {
                try {
                    // A parse error is logged and not rethrown, leaving bean null.
                    bean = Global.gson.fromJson(json, OrderAcceleratorCompensateBean::class.java)
                } catch (e: Exception) {
                    Log.e(TAG, "bean parse failed", e)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Only the instance still being tracked clears the static state. Suppose dialog A is
        // replaced by B: show() first nulls instanceRef and then points it at B. When A's view is
        // destroyed later, get() returns B, so B's tracking is left in place.
        if (instanceRef?.get() == this) {
            instanceRef = null
            currentCouponId = null
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // ColorDrawable(0) is fully transparent, and together with a dim amount of 0 only the
            // layout itself draws behind the content.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.CENTER)
            window.setDimAmount(0f)
        }
        // With cancelling disabled, the dialog closes only through its button or dismissDialog().
        setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
        bindClicks()
    }

    private fun bindContent() {
        val b = bean ?: return
        val view = requireView()
        setTextOrGone(view.findViewById(R.id.tv_order_accelerate_compensate_lead), b.couponLead)
        setTextOrGone(view.findViewById(R.id.tv_order_accelerate_compensate_name), b.couponName)
        setTextOrGone(view.findViewById(R.id.tv_order_accelerate_compensate_intro), b.couponIntro)

        // When the text is empty the highlight frame is hidden along with its text; otherwise the
        // frame is shown and the inner text goes through setTextOrGone.
        if (b.couponHighlight.isNullOrEmpty()) {
            view.findViewById<FrameLayout>(R.id.fl_order_accelerate_compensate_highlight).visibility = View.GONE
        } else {
            view.findViewById<FrameLayout>(R.id.fl_order_accelerate_compensate_highlight).visibility = View.VISIBLE
            setTextOrGone(view.findViewById(R.id.tv_order_accelerate_compensate_highlight), b.couponHighlight)
        }

        if (b.couponExpireText.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tv_order_accelerate_compensate_validity).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_order_accelerate_compensate_validity).visibility = View.VISIBLE
            // The expiry text is inserted into a formatted string resource rather than shown as it
            // is.
            view.findViewById<TextView>(R.id.tv_order_accelerate_compensate_validity).text =
                getString(R.string.order_accelerate_compensate_validity, b.couponExpireText)
        }
    }

    private fun setTextOrGone(tv: TextView, value: String?) {
        // Null and "" both hide the view, so an absent field leaves no empty gap.
        if (value.isNullOrEmpty()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = value
        }
    }

    private fun bindClicks() {
        requireView().findViewById<FrameLayout>(R.id.fl_order_accelerate_compensate_btn).setOnClickListener {
            // Taps that Global.isFastClick(500) rejects are ignored.
            if (Global.isFastClick(500)) return@setOnClickListener
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "OrderAccelerateCompensateDialog"
        private const val ARG_BEAN = "arg_compensate_bean"

        private var instanceRef: WeakReference<OrderAccelerateCompensateDialog>? = null
        private var currentCouponId: String? = null

        @JvmStatic
        fun isShowing(): Boolean {
            // The WeakReference may already be cleared; that case counts as not showing, as does a
            // fragment that is not added or has no visible dialog.
            val d = instanceRef?.get() ?: return false
            return d.isAdded && (d.dialog?.isShowing == true)
        }

        @JvmStatic
        fun dismissDialog() {
            // An exception from the dismissal is swallowed, and the static state below is cleared
            // in every case.
            try {
                instanceRef?.get()?.let { d ->
                    if (d.isAdded) {
                        d.dismissAllowingStateLoss()
                    }
                }
            } catch (_: Exception) {}
            instanceRef?.clear()
            instanceRef = null
            currentCouponId = null
        }

        @JvmStatic
        fun show(bean: OrderAcceleratorCompensateBean) {
            // Nothing is shown while the app is in the background, when the top activity is not a
            // FragmentActivity or is finishing or destroyed, or when it is the splash or a login
            // screen.
            if (Global.isRunInBackground) return
            val top = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
            if (top.isFinishing || top.isDestroyed) return
            if (top is SplashActivity || top is SmsLoginActivity || top is ShanYanOneKeyActivity) return

            // Suppose coupon "A" is visible: show(A) returns here, while show(B) falls through,
            // dismisses A and shows B.
            if (isShowing() && currentCouponId == bean.couponId) return

            dismissDialog()

            val dialog = OrderAccelerateCompensateDialog()
            val args = Bundle()
            args.putString(ARG_BEAN, Global.gson.toJson(bean))
            dialog.arguments = args
            // Tracking is set before the transaction, but isShowing() stays false until the
            // fragment is added and its dialog is visible.
            instanceRef = WeakReference(dialog)
            currentCouponId = bean.couponId

            try {
                val fm = top.supportFragmentManager
                // Any fragment left under the same TAG is removed first, so this manager holds
                // only the new dialog.
                val existing = fm.findFragmentByTag(TAG)
                if (existing != null) {
                    fm.beginTransaction().remove(existing).commitAllowingStateLoss()
                }
                // Any exception from the transaction or from showing is swallowed.
                dialog.showAllowingStateLoss(fm, TAG)
            } catch (_: Exception) {}
        }
    }
}
