/*
 * Shows one icon per AstroData entry and passes taps to a fragment listener. All rows share the
 * single click listener built in init. Convert stores the bound item in the row view's tag, and
 * the listener reads it back, so the tag always matches the row's current item.
 */
package com.norvanex.zhunzhun.adapter

import android.annotation.SuppressLint
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.report.AstroData
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ResourceUtils

import java.util.ArrayList

class AstroLuckRecyclerViewAdapter(data: ArrayList<AstroData>?, mListener: PsychologicalTestReportFragment.OnListFragmentInteractionListener?) :
    BaseQuickAdapter<AstroData, BaseViewHolder>(R.layout.item_recycle_astro_luck, data) {
    var mOnClickListener: View.OnClickListener
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: AstroData) {
        // The drawable name is built from item_val; for example, a value of 3 looks up
        // "xingzuo_weekly_3".
        ResourceUtils.setDrawableWithName(context, holder.getView(R.id.iv_luck_ic), "xingzuo_weekly_" + item.item_val.toString())
        with(holder.itemView){
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }


    init {
        // Taps that isFastClick(800) flags are skipped. When mListener is null, nothing happens.
        // Otherwise the listener gets the tapped item together with the adapter's whole data list.
        mOnClickListener = View.OnClickListener { v ->
            if (!Global.isFastClick(800)) {
                val item = v.tag as AstroData
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener?.onListFragmentInteraction(item, data)
            }
        }
    }
}
