/*
 * Shows a centred, fixed-width dialog with how many days remain on the VIP and SVIP memberships
 * and the upgrade month, all read from Global when the dialog is created. Expiry times are
 * multiplied by 1000 before use, so they are treated as seconds and turned into milliseconds. A
 * hint line with the exact expiry time appears for each membership whose expiry has not yet
 * passed.
 */
package com.norvanex.zhunzhun.function.vip.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.databinding.DialogUpgradeMonthExplainBinding
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

class UpgradeMonthExplainDialog : Dialog {

    var onClickItemListener: OnClickItemListener? = null
    var binding: DialogUpgradeMonthExplainBinding? = null
    var rootView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private fun initViews() {
        // Each number gets a one-character unit suffix, which getLastSmallerTxt then shrinks, e.g.
        // "30天" has its third character drawn smaller.
        binding?.tvVipDays?.text = getLastSmallerTxt("${DateUtils.getInternalDays(Global.vip_expired_time * 1000L)}天")
        binding?.tvSvipDays?.text = getLastSmallerTxt("${DateUtils.getInternalDays(Global.svip_expired_time * 1000L)}天")
        binding?.tvUpgradeMonth?.text = getLastSmallerTxt("${Global.upgrade_month}月")

        // An expiry earlier than the current time hides the hint instead of showing a past date.
        if (Global.vip_expired_time * 1000L < DateUtils.getCurrentTimeMill()) {
            binding?.tvVipHint?.visibility = View.GONE
        } else {
            binding?.tvVipHint?.text = "VIP将于${DateUtils.getTimeByFormat(Global.vip_expired_time * 1000L, "yyyy-MM-dd HH:mm:ss")}过期"
            binding?.tvVipHint?.visibility = View.VISIBLE
        }
        if (Global.svip_expired_time * 1000L < DateUtils.getCurrentTimeMill()) {
            binding?.tvSvipHint?.visibility = View.GONE
        } else {
            binding?.tvSvipHint?.text = "SVIP将于${DateUtils.getTimeByFormat(Global.svip_expired_time * 1000L, "yyyy-MM-dd HH:mm:ss")}过期"
            binding?.tvSvipHint?.visibility = View.VISIBLE
        }
    }

    /**
     * Applies a 14dp size span (the true flag means dip units) to only the last character, from
     * index length-1 to length.
     */
    fun getLastSmallerTxt(contentStr: String): SpannableString {
        val span = SpannableString(contentStr)
        val sizeSpan2 = AbsoluteSizeSpan(14, true)
        //字体大小
        span.setSpan(sizeSpan2, span.length - 1, span.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return span
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding must be set before initViews runs, because every view update there goes through
        // the nullable binding.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_upgrade_month_explain, null, false)
        rootView = binding!!.root
        setContentView(rootView!!)
        initViews()
        // Window attributes are edited after setContentView, centring the dialog and fixing its
        // width at 325dp converted to pixels.
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = DimensionUtils.dip2px(context, 325f)
        window.attributes = lp
    }

    interface OnClickItemListener {
        fun clickItem(position: Int)
    }
}
