/*
 * Shows a list of expert service entries, each row with a selection icon, service name, keywords
 * and description. Selection is single-choice: setItemSelected rewrites the isSelected flag on
 * every entry of the shared dataList and redraws all rows, and convert then picks the icon from
 * that flag.
 */
package com.norvanex.zhunzhun.function.chatPackage

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp

class ChatPackageExpertServiceAdapter(val dataList: List<ExpertCustomServiceResp.ServiceInfo>) : BaseQuickAdapter<ExpertCustomServiceResp.ServiceInfo,BaseViewHolder>(R.layout.adapter_expert_service, dataList) {

    private var mEventListener: OnEventListener? = null

    /**
     * Sets isSelected true only at position and false everywhere else, so at most one entry stays
     * selected; with 4 entries and position 2, only index 2 ends true, and a position outside 0
     * until size clears them all.
     */
    fun setItemSelected(position: Int) {
       for(i in 0..<dataList.size){
           dataList[i].isSelected = i == position
       }
        // A full refresh is needed because the row that lost its selection can be anywhere in the
        // list.
        notifyDataSetChanged()
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: ExpertCustomServiceResp.ServiceInfo) {
        val rbChoose = holder.getView<ImageView>(R.id.rb_select_status)
        rbChoose.visibility = View.VISIBLE
        if (item.isSelected) {
            rbChoose.setImageDrawable(context.getDrawable(R.drawable.icon_package_chat_selected))
        } else {
            rbChoose.setImageDrawable(context.getDrawable(R.drawable.icon_package_chat_selected_kong))
        }

        val tvServicename = holder.getView<TextView>(R.id.tv_service_name)
        val tvKeyWord = holder.getView<TextView>(R.id.tv_key_word)
        val tvServiceContent = holder.getView<TextView>(R.id.tv_service_content)
        val tvCommunicate = holder.getView<TextView>(R.id.tv_communicate)
        tvCommunicate.visibility = View.GONE

        tvServicename.text = item.content?.service_name
        // Keywords come joined by "#" and are shown joined by "|", so "a#b" displays as "a|b"; a
        // null content or keyword string leaves the text empty.
        tvKeyWord.text = item.content?.service_kw?.replace("#", "|")
        tvServiceContent.text = item.content?.service_des

        tvCommunicate.setOnClickListener {
            mEventListener?.goToChat()
        }
    }



    interface OnEventListener{
        fun goToChat()
    }


}
