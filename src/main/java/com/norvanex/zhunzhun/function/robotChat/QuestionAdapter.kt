/*
 * Binds QuestionInfo entries into layout_ai_chat_question rows, putting ques_title into
 * tv_question and loading icon_url into iv_type with Glide.
 */
package com.norvanex.zhunzhun.function.robotChat

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.robotChat.bean.QuestionInfo

class QuestionAdapter(
    data: MutableList<QuestionInfo>?
) :
    BaseQuickAdapter<QuestionInfo, BaseViewHolder>(R.layout.layout_ai_chat_question, data) {

    var icons = arrayOf(
        "jinri",
        "aiqing",
        "xingge",
        "tianfu",
        "weilai",
        "dangan"
    )

    override fun convert(holder: BaseViewHolder, item: QuestionInfo) {
        holder.setText(R.id.tv_question, item.ques_title)

        // Glide ties the request to the adapter's context, and one drawable serves both while
        // loading and after a failed load, so a missing or broken icon_url still leaves an icon.
        Glide.with(context)
            .load(item.icon_url)
            .placeholder(R.drawable.ai_datubiao_aiqing)
            .error(R.drawable.ai_datubiao_aiqing)
            .into(holder.getView<ImageView>(R.id.iv_type))
    }
}
