/*
 * Binds each online report entry to a card row: the cover image goes through Glide, the title and
 * subtitle are set, and the creation time is formatted. A post on the title defers the spacing
 * work until the title has been laid out. Both the row and its button store the entry in their tag
 * and share one click listener. After a debounce check, that listener sends the tapped entry to
 * the optional listener.
 */
package com.norvanex.zhunzhun.H5matchReport

import android.text.TextUtils
import android.util.Log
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
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

class MyOnlineReportRecyclerViewAdapter(
            data: MutableList<OnlineReportBeanResp.Data>?,
            mListener: OnListFragmentInteractionListener?
    ) : BaseQuickAdapter<OnlineReportBeanResp.Data, BaseViewHolder>(R.layout.item_online_report,data) {

    /**
     * Callback for a tapped entry; the adapter passes the entry as item and the adapter's data as
     * listBean.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: Any?, listBean: Any?)
    }
    init {
        Log.i("-----data.size-----", "" + (data?.size))
    }

    /**
     * Runs for every bind, including rebinding a recycled row, so each view state set below must
     * be set again here.
     */
    override fun convert(holder: BaseViewHolder, item: OnlineReportBeanResp.Data) {
        // 封面
        Glide.with(context).load(item.cover_link)
                .placeholder(R.drawable.img_banner_fail)
                .error(R.drawable.img_banner_fail)
                .into(holder.getView<ImageView>(R.id.iv_cover))
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_sub_title).text = item.sub_title
        // created_time holds epoch seconds as a string, so it is scaled to milliseconds. For
        // example, "1592412000" becomes 1592412000000. A null created_time throws here.
        holder.setText(R.id.tv_pay_time, DateUtils.getTimeByFormat(item.created_time!!.toLong() * 1000, "yyyy-MM-dd HH:mm"))
        val tvTitle1: TextView = holder.getView(R.id.tv_title)
        val tvSubTitle1: TextView = holder.getView(R.id.tv_sub_title)
        val rlGoToTest: RelativeLayout = holder.getView(R.id.rl_go_to_test)
        // These LayoutParams objects are changed in place inside the posted block below.
        val mLayParams: LinearLayout.LayoutParams = tvSubTitle1.layoutParams as LinearLayout.LayoutParams
        val subTitleParams: RelativeLayout.LayoutParams = rlGoToTest.layoutParams as RelativeLayout.LayoutParams
        // 标题排版完成后才能拿到行数，再据此调整副标题高度和间距
        holder.itemView.findViewById<TextView>(R.id.tv_title).post {
            Log.d("tv_title.lineCount：", "" + holder.itemView.findViewById<TextView>(R.id.tv_title).lineCount)
            Log.d("tv_sub_title.lineCount：", "" + tvSubTitle1.lineCount)
            // A recycled row may keep the 5dp margins from an earlier item, so both margins start
            // at zero on every bind.
            mLayParams.topMargin = 0
            subTitleParams.topMargin = 0
            if (TextUtils.isEmpty(item.sub_title)) {
                // With no subtitle, the empty subtitle view works as a spacer: 30dp under a
                // one-line title, 8dp under a wrapped title.
                if ((tvTitle1 as TextView).lineCount == 1) {
                    tvSubTitle1 .height = DimensionUtils.dip2px(context, 30f)
                } else {
                    tvSubTitle1 .height = DimensionUtils.dip2px(context, 8f)
                }
            } else {
                tvSubTitle1.visibility =View.VISIBLE
                // A wrapped title leaves less room, so the subtitle is cut to one line and both
                // views get a 5dp top margin. A one-line title allows a two-line subtitle at 30dp.
                if ((tvTitle1 as TextView).lineCount > 1) {
                    tvSubTitle1.minHeight = 0
                    tvSubTitle1.maxLines = 1
                    mLayParams.topMargin = DimensionUtils.dip2px(context, 5f)
                    subTitleParams.topMargin = DimensionUtils.dip2px(context, 5f)
                } else {
                    tvSubTitle1.height = DimensionUtils.dip2px(context, 30f)
                    tvSubTitle1.maxLines = 2
                }

            }
        }

        //点击事件
        with(holder.itemView) {
            // The tag carries the entry so the shared listener can read it back from the clicked
            // view.
            tag = item
            setOnClickListener(mOnClickListener)
        }
        with(holder.itemView.findViewById<Button>(R.id.btn_go_to)) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    //View.OnClickListener
    var mOnClickListener = View.OnClickListener { v ->
        if (Global.isFastClick(800)) {
            return@OnClickListener
        }

        // Both the row and btn_go_to set this tag in convert, so the cast holds for every view
        // using this listener.
        val item = v.tag as OnlineReportBeanResp.Data
        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mListener?.onListFragmentInteraction(item,data)
   }
}
