/*
 * Shows an expert's custom services, one row per ServiceInfo, with the name, keywords and
 * description read from the item's content. The chat button on each row passes the whole item to
 * the listener registered through setEventListener. If no listener is set, clicks do nothing.
 */
package com.norvanex.zhunzhun.function.expert.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp

class ExpertServiceAdapter(val dataList: MutableList<ExpertCustomServiceResp.ServiceInfo>): BaseQuickAdapter<ExpertCustomServiceResp.ServiceInfo,BaseViewHolder>(R.layout.adapter_expert_service,dataList)  {
    private var mEventListener: OnEventListener? = null

    interface OnEventListener {
        /**
         * The ServiceInfo item arrives typed as Any, so the receiver has to cast it.
         */
        fun goToChat(item: Any)
    }

    fun setEventListener(listener: OnEventListener) {
        mEventListener = listener
    }
    override fun convert(holder: BaseViewHolder, item: ExpertCustomServiceResp.ServiceInfo) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvKeyWord = holder.getView<TextView>(R.id.tv_key_word)
        val tvContent = holder.getView<TextView>(R.id.tv_service_content)
        val tvCommunicate = holder.getView<TextView>(R.id.tv_communicate)
        tvTitle.text=item.content?.service_name
        // Keywords such as "a#b" are shown as "a|b"; a null content or null keywords leave the
        // text null.
        var keywords =item.content?.service_kw?.replace("#","|")
        tvKeyWord.text=keywords
        tvContent.text =item.content?.service_des
        // The listener is read when the click happens, so a listener set after the rows are bound
        // still receives clicks.
        tvCommunicate. setOnClickListener {
            mEventListener?.goToChat(item)
        }
    }
}
