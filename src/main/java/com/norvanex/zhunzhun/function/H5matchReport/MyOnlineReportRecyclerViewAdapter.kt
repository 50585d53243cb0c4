/*
 * Binds report entries to the item_online_report row: Glide loads the cover, then the title,
 * subtitle and creation time are filled in. Once the title has been laid out, the subtitle and
 * button spacing are adjusted. The row and its go-to button share one click listener, which reads
 * the entry back from the view tag and hands it to the listener given at construction.
 */
package com.norvanex.zhunzhun.function.H5matchReport

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

class MyOnlineReportRecyclerViewAdapter(
        data: List<OnlineReportBeanResp.Data>?,
        mListener: OnListFragmentInteractionListener?
) : BaseQuickAdapter<OnlineReportBeanResp.Data, BaseViewHolder>(R.layout.item_online_report, data) {
    init {
        val size = data?.size
    }

    /**
     * 1、没有副标题： 无副标题情况下，占位不会出现问题，无论单行或者双行，标题中线与按钮中线对齐
     *
     * 2、有副标题： 副标题仅显示一行，占位高度30。标题单行时，标题与按钮中线对齐；标题双行时，标题顶部与按钮顶部对齐
     *
     * 先用标题lineCount去判断副标题展示形式，展示完成后再通过副标题lineCount判断高度与占位展示
     */
    @SuppressLint("SetTextI18n")
    override
    /**
     * Rows are recycled, so every call sets all text, tags and listeners again. created_time is
     * read as seconds and multiplied by 1000 for DateUtils, so it must be a non-null numeric
     * string.
     */
    fun convert(helper: BaseViewHolder, item: OnlineReportBeanResp.Data) {


        // 设置图片
        Glide.with(context)
                .load(item.cover_link)
                .placeholder(R.drawable.img_banner_fail)
                .error(R.drawable.img_banner_fail)
                .into(helper.getView<ImageView>(R.id.iv_cover))

        // 标题
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title

        // 副标题
        helper.itemView.findViewById<TextView>(R.id.tv_sub_title).text = item.sub_title

        // 时间

        helper.setText(R.id.tv_pay_time, DateUtils.getTimeByFormat(item.created_time!!.toLong() * 1000, "yyyy-MM-dd HH:mm"))

        val titleTV: View = helper.getView(R.id.tv_title)
        val subTitleTV: View = helper.getView(R.id.tv_sub_title)
        val btn: RelativeLayout = helper.getView(R.id.rl_go_to_test)
        val subTitleTVLP = subTitleTV.layoutParams as LinearLayout.LayoutParams
        val btnLP = btn.layoutParams as RelativeLayout.LayoutParams
        // lineCount is only valid after the TextView has been laid out, so the spacing logic runs
        // in a posted block rather than immediately.
        helper.itemView.findViewById<TextView>(R.id.tv_title).post {

            val title = helper.itemView.findViewById<TextView>(R.id.tv_title).lineCount.toString()
            val subTitle = (subTitleTV as TextView).lineCount.toString()
            // Margins are reset first because a recycled row may still carry the 5dp margins set
            // for an earlier item with a multi-line title.
            subTitleTVLP.topMargin = 0
            btnLP.topMargin = 0
            if (TextUtils.isEmpty(item.sub_title)) {

                // With no subtitle, the empty subtitle view acts as a spacer: 30dp under a
                // one-line title and 8dp under a longer one.
                if ((titleTV as TextView).lineCount == 1) {

                    (subTitleTV as TextView).height = DimensionUtils.dip2px(context, 30f)

                } else {

                    (subTitleTV as TextView).height = DimensionUtils.dip2px(context, 8f)
                }
            } else {
                (subTitleTV as TextView).visibility = View.VISIBLE

                // A multi-line title leaves room for one subtitle line, and both the subtitle and
                // the button get a 5dp top margin. A one-line title instead gets a 30dp subtitle
                // box allowing two lines.
                if ((titleTV as TextView).lineCount > 1) {
                    (subTitleTV as TextView).minHeight = 0
                    (subTitleTV as TextView).maxLines = (1)
                    subTitleTVLP.topMargin = DimensionUtils.dip2px(context, 5f)
                    btnLP.topMargin = DimensionUtils.dip2px(context, 5f)

                } else {
                    (subTitleTV as TextView).height = DimensionUtils.dip2px(context, 30f)
                    (subTitleTV as TextView).maxLines = (2)
                }
            }
        }

        // 点击
        helper.itemView.tag = item
        helper.itemView.setOnClickListener(mOnClickListener)

        // 点击
        helper.itemView.findViewById<Button>(R.id.btn_go_to).tag = item
        helper.itemView.findViewById<Button>(R.id.btn_go_to).setOnClickListener(mOnClickListener)

    }


    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Any?, data: Any?)
    }

    /**
     * Taps that Global.isFastClick(800) flags are ignored. The cast relies on convert having
     * tagged the view with a Data.
     */
    var mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (!Global.isFastClick(800)) {
            val clickedItem = v.tag as OnlineReportBeanResp.Data
            mListener?.onListFragmentInteraction(clickedItem, data)
        }
    }
}
