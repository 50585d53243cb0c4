/*
 * Binds each ReportBean to a fragment_star_luck_report row, loading its cover and passing row
 * clicks, with the clicked bean and the whole list, to the listener given at construction.
 */
package com.norvanex.zhunzhun.fragment.myReport

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.utils.Global

class MyStarLuckReportRecyclerViewAdapter(data: MutableList<ReportBean>?, listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener?)
    : BaseQuickAdapter<ReportBean, BaseViewHolder>(R.layout.fragment_star_luck_report, data) {

    /**
     * One listener serves every row; it reads the clicked bean from the row's tag and calls back
     * only when Global.isFastClick(800) returns false.
     */
    var mOnClickListener: View.OnClickListener = View.OnClickListener {
        if (!Global.isFastClick(800)) {
            listener?.onListFragmentInteraction(it.tag as ReportBean, data)
        }
    }

    init {
        val size = data?.size
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ReportBean) {
        // The job_report drawable shows while cover_link loads and if it fails.
        Glide.with(context)
                .load(item.cover_link)
                .placeholder(R.drawable.job_report)
                .error(R.drawable.job_report)
                .into(holder.getView<ImageView>(R.id.iv_cover))
        // The shared click listener casts this tag back to a ReportBean.
        holder.itemView.tag = item
        holder.itemView.setOnClickListener(mOnClickListener)
    }

}
