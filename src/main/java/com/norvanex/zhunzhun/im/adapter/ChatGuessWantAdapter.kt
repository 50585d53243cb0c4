/*
 * Binds each quick-question bean to an item_chat_guess_want row that shows only the bean's
 * question text in tv_question; the list passed in becomes the adapter's data.
 */
package com.norvanex.zhunzhun.im.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp

class ChatGuessWantAdapter(data: ArrayList<GetImQuicklyQuestionListResp.DataBean>) :
    BaseQuickAdapter<GetImQuicklyQuestionListResp.DataBean, BaseViewHolder>(R.layout.item_chat_guess_want,data) {

    override fun convert(holder: BaseViewHolder, item: GetImQuicklyQuestionListResp.DataBean) {
        holder.setText(R.id.tv_question,item.question)
    }
}
