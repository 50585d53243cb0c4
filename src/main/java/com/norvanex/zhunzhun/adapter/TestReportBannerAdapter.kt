/*
 * Feeds ReportBean items into a banner, one test_report_banner page each. BannerViewHolder caches
 * the page's views and their inflated top margins. onBindView loads the cover and sets the texts,
 * then defers subtitle sizing until the title has wrapped. It also builds the count line and picks
 * the button label. Page and button both carry the bean as tag, so the one shared listener can
 * pass it and the whole list to the fragment listener.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.youth.banner.adapter.BannerAdapter

open class TestReportBannerAdapter(
    mContext: Context,
    data: MutableList<ReportBean>?,
    show_type: Int?,
    mListener: PsychologicalTestReportFragment.OnListFragmentInteractionListener?
) : BannerAdapter<ReportBean, TestReportBannerAdapter.BannerViewHolder>(data) {

    /**
     * Shared by every page and its button. It reads the bean from the clicked view's tag, so
     * onBindView must set that tag.
     */
    var mOnClickListener: View.OnClickListener //点击进入测试
    var showType: Int?
    var context: Context?

    init {
        showType = show_type
        context = mContext
        data?.size

        //点击进入测试
        mOnClickListener = View.OnClickListener { v ->
            if (!Global.isFastClick(800)) {
                val testBean = v.tag as ReportBean
                mListener?.onListFragmentInteraction(testBean, data)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        return BannerViewHolder(
            inflater.inflate(R.layout.test_report_banner, parent, false)
        )
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        bean: ReportBean?,
        position: Int,
        size: Int
    ) {
        // context comes from the non-null constructor argument, so the !! fails only if context is
        // later set to null.
        val builder: RequestBuilder<Drawable> = Glide.with(context!!)
            .load(bean?.cover_link)
            .placeholder(R.drawable.banner_load)
            .error(R.drawable.img_banner_fail)
        builder.into(holder!!.iv_cover)
        holder.itemView.findViewById<TextView>(R.id.tv_title)?.text = bean?.title
        holder.itemView.findViewById<TextView>(R.id.tv_sub_title)?.text = bean?.sub_title
        val llParams: LinearLayout.LayoutParams =
            holder.tv_sub_title.layoutParams as LinearLayout.LayoutParams
        val rlParams: RelativeLayout.LayoutParams =
            holder.rl_go_to_test.layoutParams as RelativeLayout.LayoutParams
        // The block runs after the title is laid out, so lineCount reflects the wrapped text.
        // Before layout it would still be 0.
        holder.tv_title.post {
            // Margins are reset to the holder's inflated values first, so a recycled page does not
            // keep the 5dp set for an earlier wrapped title.
            llParams.topMargin = holder.subTitleTopMargin
            rlParams.topMargin = holder.goToTestTopMargin
            // With no subtitle, the empty view is given a height: 30dp under a one-line title, 8dp
            // under a wrapped one.
            if (TextUtils.isEmpty(bean?.sub_title)) {
                if (holder.tv_title.lineCount==1){
                    holder.tv_sub_title.height = DimensionUtils.dip2px(context, 30f)
                }else{
                    holder.tv_sub_title.height = DimensionUtils.dip2px(context, 8f)
                }
            } else {
                holder.tv_sub_title.visibility = View.VISIBLE
                // A wrapped title gets a one-line subtitle, with its height limits removed and
                // both margins set to 5dp. A one-line title gets a fixed 30dp subtitle of up to
                // two lines.
                if (holder.tv_title.lineCount > 1) {
                    holder.tv_sub_title.minHeight = 0
                    holder.tv_sub_title.maxHeight = Int.MAX_VALUE
                    holder.tv_sub_title.maxLines = 1
                    llParams.topMargin = DimensionUtils.dip2px(context, 5f)
                    rlParams.topMargin = DimensionUtils.dip2px(context, 5f)
                } else {
                    holder.tv_sub_title.height = DimensionUtils.dip2px(context, 30f)
                    holder.tv_sub_title.maxLines = 2
                }
            }
        }
        val unit: String? = context?.getString(R.string.str_unit_w)
        // status defaults to str_report_yigoumai. A pay_state other than 0 or 1 keeps that default
        // and leaves tv_pay_status with whatever text it had before.
        var status: String? = context?.getString(R.string.str_report_yigoumai)
        if (bean?.pay_state == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_pay_status).text =
                context?.getString(R.string.str_report_free)
            status = context?.getString(R.string.str_report_test_age).toString()
        } else if (bean?.pay_state == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_pay_status).text =
                context?.getString(R.string.str_report_pay)
            status = context?.getString(R.string.str_report_yigoumai)
        }
        // bean and pay_count must be non-null here. Counts of 10000 or more are shown in units of
        // ten thousand, so 25000 gives "2.5" + unit + status.
        if (bean!!.pay_count!! >= 10000) {
            holder.tv_pay_count.text = (bean.pay_count!!.toDouble() / 10000).toString() + unit + status
        } else {
            // Below 10000 the count is used as is, so 800 gives "800" plus status, with no unit.
            holder.tv_pay_count.text = bean.pay_count.toString() + status
        }

        //进入测试和查看报告
        if (showType != null && showType == 1) {
            holder.btn_go_to_test.text = context?.getString(R.string.str_report_test)
        } else {
            if (bean.index_link == "fasttest") {
                holder.btn_go_to_test.text =
                    context?.getString(R.string.str_chakanbaogao)
            } else if (bean.report_state == 0) {
                holder.btn_go_to_test.text =
                    context?.getString(R.string.str_daiceshi)
            } else if (bean.report_state == 1) {
                holder.btn_go_to_test.text =
                    context?.getString(R.string.str_chakan)
            }
        }

        //点击进入测试和查看报告
        holder.itemView.tag = bean
        holder.itemView.setOnClickListener(mOnClickListener)
        holder.itemView.findViewById<Button>(R.id.btn_go_to_test).tag = bean
        holder.itemView.findViewById<Button>(R.id.btn_go_to_test).setOnClickListener(mOnClickListener)
    }

    /**
     * tv_sub_title's parent must be a LinearLayout and rl_go_to_test's parent a RelativeLayout, or
     * the layoutParams casts throw.
     */
    class BannerViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        var iv_cover: ImageView
        var tv_title: TextView
        var tv_sub_title: TextView
        var tv_pay_count: TextView
        var rl_go_to_test: RelativeLayout
        var btn_go_to_test: Button
        /**
         * Read once in init, before any bind edits the params, so these keep the layout's original
         * margins for onBindView to restore.
         */
        var subTitleTopMargin: Int
        var goToTestTopMargin: Int

        init {
            iv_cover = view.findViewById<ImageView>(R.id.iv_cover)
            tv_title = view.findViewById<TextView>(R.id.tv_title)
            tv_sub_title = view.findViewById<TextView>(R.id.tv_sub_title)
            tv_pay_count = view.findViewById<TextView>(R.id.tv_pay_count)
            rl_go_to_test = view.findViewById<RelativeLayout>(R.id.rl_go_to_test)
            btn_go_to_test = view.findViewById<Button>(R.id.btn_go_to_test)
            subTitleTopMargin = (tv_sub_title.layoutParams as LinearLayout.LayoutParams).topMargin
            goToTestTopMargin = (rl_go_to_test.layoutParams as RelativeLayout.LayoutParams).topMargin
        }
    }
}
