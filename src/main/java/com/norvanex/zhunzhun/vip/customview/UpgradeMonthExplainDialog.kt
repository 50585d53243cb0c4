/*
 * Shows a centered dialog that summarises a membership upgrade: the days left on VIP and SVIP, the
 * upgrade length in months, and the exact expiry time of each tier that has not yet lapsed.
 * onCreate inflates the data-binding layout, fills every view from Global through initViews, and
 * then sets the window width. The expiry values in Global are multiplied by 1000 before use, so
 * they are read as seconds and compared with the current time in milliseconds. getLastSmallerTxt
 * styles each count so that its trailing unit character is drawn smaller.
 */
package com.norvanex.zhunzhun.vip.customview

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

    var rootView: View? = null
    var onClickItemListener: OnClickItemListener? = null
    var binding: DialogUpgradeMonthExplainBinding? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_upgrade_month_explain,
            null,
            false
        )
        rootView = binding!!.root
        setContentView(rootView!!)
        initViews()
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        lp.gravity = Gravity.CENTER
        // dip2px turns 325dp into pixels for this device, because the window's layout width is
        // given in pixels.
        lp.width = DimensionUtils.dip2px(context, 325f)
        dialogWindow.attributes = lp
    }

    private fun initViews() {
        //会员剩余的天数
        binding?.tvVipDays?.text = getLastSmallerTxt(DateUtils.getInternalDays(Global.vip_expired_time.toLong() * 1000).toString() + "天")

        //SVIP剩余的天数
        binding?.tvSvipDays?.text = getLastSmallerTxt(DateUtils.getInternalDays(Global.svip_expired_time.toLong() * 1000).toString() + "天")

        //升级时长
        binding?.tvUpgradeMonth?.text = getLastSmallerTxt(Global.upgrade_month.toString() + "月")

        //VIP过期时间提示
        if (Global.vip_expired_time.toLong() * 1000 < DateUtils.getCurrentTimeMill()) {
            // Only an expiry strictly before now hides the hint, so an expiry equal to the current
            // time still counts as active and shows its date.
            binding?.tvVipHint?.visibility = View.GONE
        } else {
            binding?.tvVipHint?.text = "VIP将于${DateUtils.getTimeByFormat(Global.vip_expired_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")}过期"
            binding?.tvVipHint?.visibility = View.VISIBLE
        }

        //SVIP过期时间提示
        if (Global.svip_expired_time.toLong() * 1000 < DateUtils.getCurrentTimeMill()) {
            binding?.tvSvipHint?.visibility = View.GONE
        } else {
            binding?.tvSvipHint?.text = "SVIP将于${DateUtils.getTimeByFormat(Global.svip_expired_time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")}过期"
            binding?.tvSvipHint?.visibility = View.VISIBLE
        }
    }

    interface OnClickItemListener {
        fun clickItem(index: Int)
    }

    //用较小的字显示最后一个字
    fun getLastSmallerTxt(contentStr: String) : SpannableString {
        val spanContentAll = SpannableString(contentStr)
        // The 14dip span covers only the last character. For example, "30天" keeps "30" at the
        // layout's size and draws "天" at 14dip. The string must not be empty, and every caller
        // meets this by appending a unit.
        spanContentAll.setSpan(AbsoluteSizeSpan(14, true), spanContentAll.length - 1, spanContentAll.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanContentAll
    }
}
