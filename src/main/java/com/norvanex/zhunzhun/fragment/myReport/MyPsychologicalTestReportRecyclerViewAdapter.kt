/*
 * Binds ReportBean items into a single card layout for a BaseQuickAdapter. The static setItemUI
 * does all the view binding, taking a Context, a holder and a show mode, so it can be called
 * without an adapter instance. An item with report_type -999 shows only a banner image; any other
 * item shows a cover, title, price, purchase count and action button. convert calls setItemUI,
 * then tags both the card and its go-to button with the item and attaches one shared click
 * listener. That listener reads the tag back and passes the item and the adapter's full data list
 * to the fragment listener.
 */
package com.norvanex.zhunzhun.fragment.myReport

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.utils.Global
import java.text.DecimalFormat

/**
 * Adapter that displays psychological test reports as [ReportBean] items.
 */
class MyPsychologicalTestReportRecyclerViewAdapter(
        data: ArrayList<ReportBean>?,
        show_type: Int?,
        mListener: PsychologicalTestReportFragment.OnListFragmentInteractionListener?)
    : BaseQuickAdapter<ReportBean, BaseViewHolder>(R.layout.fragment_psychological_test_report,data) {

    // 1 显示待测试，0 显示查看
    var showType: Int? = null

    init {
        this.showType = show_type
        val count = if (data != null) {
            data.size
        } else {
            0
        }
    }


    companion object {
        /**
         * Both branches set both visibilities explicitly because holders are recycled; a view
         * hidden for one item must be shown again for the next.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun setItemUI(context: Context,
                      holder: BaseViewHolder,
                      item: ReportBean,
                      showType: Int?) {
            if (item.report_type == -999) {
                holder.getView<RelativeLayout>(R.id.psy_test).visibility =
                    View.GONE
                holder.getView<View>(R.id.iv_star_luck).visibility =
                    View.VISIBLE
                Glide.with(context)
                    .load(item.cover_link)
                    .placeholder(R.drawable.banner_load)
                    .error(R.drawable.img_banner_fail)
                    .into(holder.getView<ImageView>(R.id.iv_star_luck))
            } else {
                holder.getView<RelativeLayout>(R.id.psy_test).visibility =
                    View.VISIBLE
                holder.getView<View>(R.id.iv_star_luck).visibility =
                    View.GONE
                Glide.with(context)
                    .load(item.cover_link)
                    .placeholder(R.drawable.banner_load)
                    .error(R.drawable.img_banner_fail)
                    .into(holder.getView<ImageView>(R.id.iv_cover))
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<TextView>(R.id.tv_sub_title).text = item.sub_title

                val reportCountStr =
                    holder.getView<TextView>(2131299339)
                val btnPay =
                    holder.getView<TextView>(2131299295)
                val goTo = holder.getView<RelativeLayout>(R.id.rl_go_to_test)
                val btnGoTo =
                    holder.getView<Button>(2131296482)
                val canvasParams1 = btnPay.layoutParams as LinearLayout.LayoutParams
                val canvasParams2 = goTo.layoutParams as RelativeLayout.LayoutParams
                // Only pay_state 0 and 1 set tv_pay_status; any other value leaves whatever text a
                // previous binding put there.
                if (item.pay_state == 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_pay_status).text =
                        context.getString(R.string.str_report_free)
                } else if (item.pay_state == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tv_pay_status).text =
                        context.getString(R.string.str_report_pay)
                    // A paid item whose gross is "0" or empty gets a blank price instead of the
                    // generic paid label.
                    if (item.gross == "0" || item.gross == "") {
                        holder.itemView.findViewById<TextView>(R.id.tv_pay_status).text = ""
                    } else {
                        val gross = item.gross.toDouble()
                        val gross_ = gross / 100
                        val gross__ = DecimalFormat("#.##").format(gross_)
                        val grossPriceStr = "\uFFE5$gross__"
                        val ssp = SpannableStringBuilder(grossPriceStr)
                        // Only the first character, the currency sign, is set to 12dp, so it
                        // renders smaller than the amount.
                        val absoluteSizeSpan = AbsoluteSizeSpan(12, true)
                        ssp.setSpan(
                            absoluteSizeSpan,
                            0,
                            1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.itemView.findViewById<TextView>(R.id.tv_pay_status).text = ssp
                    }
                }
                val countTip = context.getString(R.string.str_unit_w)
                // Unknown report types fall back to the same suffix as PSYCHOLOGICAL_TEST.
                val reportTip =
                    when (item.report_type) {
                        PsychologicalTestReportFragment.ReportType.PSYCHOLOGICAL_TEST -> context.getString(R.string.str_report_test_ceguo)
                        PsychologicalTestReportFragment.ReportType.MASS_DIVINATION -> context.getString(R.string.str_report_test_jiesuo)
                        else -> context.getString(R.string.str_report_test_ceguo)
                    }
                // Counts of 10000 or more are divided by 10000 and printed with Double.toString,
                // without rounding, before the unit: 25000 gives "2.5", and 12345 gives "1.2345".
                // Smaller counts print raw with no unit, e.g. 980.
                if (item.pay_count >= 10000) {
                    holder.setText(
                        R.id.tv_pay_count,
                        (item.pay_count.toDouble() / 10000).toString() + "" + countTip + reportTip
                    )
                } else {
                    holder.setText(
                        R.id.tv_pay_count,
                        item.pay_count.toString() + "" + reportTip
                    )
                }
                // 1 显示待测试，0 显示查看
                if (showType == 1) {
                    btnGoTo.text = context.getString(R.string.str_report_test)
                    btnGoTo.setTextColor(context.resources.getColor(R.color.white))
                    btnGoTo.background =
                        context.getDrawable(R.drawable.shape_test_report_item_goto_btn)
                } else {
                    btnGoTo.setTextColor(context.resources.getColor(R.color.zi02))
                    btnGoTo.background =
                        context.getDrawable(R.drawable.shape_test_report_item_show_btn)
                    // index_link "fasttest" takes priority over report_state; a report_state other
                    // than 0 or 1 leaves the button text from a previous binding.
                    when {
                        item.index_link == "fasttest" -> {
                            btnGoTo.text = context.getString(R.string.str_chakanbaogao)
                        }
                        item.report_state == 0 -> {
                            btnGoTo.text = context.getString(R.string.str_daiceshi)
                        }
                        item.report_state == 1 -> {
                            btnGoTo.text = context.getString(R.string.str_chakan)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ReportBean) {
        setItemUI(context, holder, item, showType)
        with(holder.itemView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
        val btnGoTo = holder.itemView.findViewById<Button>(R.id.btn_go_to_test)
        btnGoTo.tag = item
        btnGoTo.setOnClickListener(mOnClickListener)
    }

    /**
     * A single listener instance serves every row; the tag must be a ReportBean or the cast
     * throws. Taps within 800 ms, as judged by Global.isFastClick, are dropped, and data here is
     * the adapter's whole list, not just the tapped row.
     */
    var mOnClickListener = View.OnClickListener { v: View ->
        when {
            Global.isFastClick(800L) -> return@OnClickListener
        }
        val item = v.tag as ReportBean
        mListener?.onListFragmentInteraction(item, data)
    }
}
