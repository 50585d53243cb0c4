/*
 * Shows a full-screen, centred offer to speed up an order, with the remaining count, a styled
 * price, a struck-through original price and a gift line whose minutes are coloured. onCreate
 * inflates the layout and sizes the window, then runs bindContent and bindClicks, both of which
 * read the view set there. Taps on the backdrop or the close icon just dismiss. The pay button
 * logs an analytics click, sets pendingPay and dismisses. The overridden dismiss reads and clears
 * that flag, closes the window, and only then calls onClickPay, so the listener runs after the
 * dialog is gone.
 */
package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global

class OrderAcceleratePayDialog(
    private val activity: Activity,
    themeResId: Int,
    private val remainCount: Int,
    private val price: String,
    private val originPrice: String,
    private val giftMinutes: Int
) : Dialog(activity, themeResId) {

    companion object {
        private val TAG = OrderAcceleratePayDialog::class.java.simpleName
        private val PRICE_COLOR = Color.parseColor("#6945C0")
        private val GIFT_HIGHLIGHT_COLOR = Color.parseColor("#FFDF72")
    }

    /** 保存付款点击，真正回调放在 dismiss 之后。 */
    private var pendingPay = false
    /**
     * Assigned in onCreate, so bindContent and bindClicks must not run before it, or the lateinit
     * access throws.
     */
    private lateinit var view: View
    /**
     * Set by the caller. If it is null, a pay tap still closes the dialog but nothing is notified.
     */
    var onActionListener: OnActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_order_accelerate, null, false)
        setContentView(view)
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        // Both dimensions are MATCH_PARENT so the inflated root fills the window, and taps on its
        // uncovered area reach the root click listener in bindClicks.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        bindContent()
        bindClicks()
    }

    private fun bindContent() {
        view.findViewById<TextView>(R.id.tv_order_accelerate_remain).text =
            activity.getString(R.string.order_accelerate_dialog_remain, remainCount)
        view.findViewById<TextView>(R.id.tv_order_accelerate_price).text = buildPriceText(price)

        val originView = view.findViewById<TextView>(R.id.tv_order_accelerate_origin)
        originView.text = activity.getString(R.string.order_accelerate_dialog_origin, originPrice)
        // OR-ing adds strike-through and keeps whatever paint flags the view already had.
        originView.paintFlags = originView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        view.findViewById<TextView>(R.id.tv_order_accelerate_gift_title).text = buildGiftTitle()
    }

    private fun buildGiftTitle(): SpannableString {
        // A value of zero or less falls back to 5, so a giftMinutes of 0 or -3 still shows 5
        // minutes.
        val minutes = if (giftMinutes > 0) giftMinutes else 5
        val full = activity.getString(R.string.order_accelerate_gift, minutes)
        val highlight = activity.getString(R.string.order_accelerate_gift_highlight, minutes)
        val sp = SpannableString(full)
        // The highlight is located as a substring of the full text. If it is not found, indexOf
        // returns -1 and the title shows without colour.
        val start = full.indexOf(highlight)
        if (start >= 0) {
            sp.setSpan(
                ForegroundColorSpan(GIFT_HIGHLIGHT_COLOR),
                start,
                start + highlight.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return sp
    }

    /**
     * The formatted string needs at least one character. Index 0 gets 12 dip, and the rest gets 20
     * dip and bold. The whole string gets the price colour, so a 5-character result is small at
     * index 0 and large and bold at indices 1 to 4.
     */
    private fun buildPriceText(numericPrice: String): SpannableString {
        val rawPrice = activity.getString(R.string.order_accelerate_dialog_price, numericPrice)
        return SpannableString(rawPrice).apply {
            setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(20, true), 1, rawPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(android.graphics.Typeface.BOLD), 1, rawPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(PRICE_COLOR), 0, rawPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun bindClicks() {
        view.findViewById<FrameLayout>(R.id.fl_order_accelerate_root).setOnClickListener {
            // Taps for which Global.isFastClick(500L) returns true are ignored here and on the
            // other buttons.
            if (!Global.isFastClick(500L)) dismiss()
        }
        // Consumes clicks on the content so they do not reach the root and close the dialog.
        view.findViewById<LinearLayout>(R.id.ll_order_accelerate_container).setOnClickListener {
        }
        view.findViewById<ImageView>(R.id.iv_order_accelerate_close).setOnClickListener {
            if (!Global.isFastClick(500L)) dismiss()
        }
        view.findViewById<TextView>(R.id.btn_order_accelerate_pay).setOnClickListener {
            if (Global.isFastClick(500L)) return@setOnClickListener
            SensorsDataAnalysis.ButtonClick_CreateOrder(TAG + "40", "button_consult_order_accelerator")
            // The flag must be set before dismiss, because dismiss reads it to decide whether to
            // notify.
            pendingPay = true
            dismiss()
        }
    }

    /**
     * The flag is copied and cleared first, so a later dismiss call cannot fire onClickPay again.
     * isShowing skips closing a window that is already closed, but the callback still runs in that
     * case.
     */
    override fun dismiss() {
        val startOrder = pendingPay
        pendingPay = false
        if (isShowing) super.dismiss()
        if (startOrder) onActionListener?.onClickPay()
    }

    interface OnActionListener {
        fun onClickPay()
    }
}
