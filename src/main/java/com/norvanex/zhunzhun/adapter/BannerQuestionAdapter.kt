/*
 * Feeds a list of question strings into a banner carousel, inflating each page from the given
 * layout id. When a page is tapped, it calls the optional listener with that page's text, or an
 * empty string for null data.
 */
package com.norvanex.zhunzhun.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter

class BannerQuestionAdapter(
    private val res:Int,
    private val dataList: List<String>,
    private val listener:OnClickBannerQuestionListener?=null
) :
    BannerAdapter<String,BannerQuestionAdapter.BannerQuestionViewHolder>(dataList) {

    override fun onBindView(
        holder: BannerQuestionViewHolder?,
        data: String?,
        position: Int,
        size: Int
    ) {
        // The page root is expected to be a TextView; if the layout root is another view type, the
        // safe cast yields null and no text is set.
        val tvQuestion = holder?.itemView as? TextView
        tvQuestion?.text=data
        holder?.itemView?.setOnClickListener {
            listener?.clickItem(data ?: "")
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerQuestionViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(res, parent, false)
        return BannerQuestionViewHolder(view)
    }

    class BannerQuestionViewHolder(view: View):RecyclerView.ViewHolder(view) {

    }

    /** 当点击时回调接口 */
    interface OnClickBannerQuestionListener {
        fun clickItem(item:String)
    }
}
