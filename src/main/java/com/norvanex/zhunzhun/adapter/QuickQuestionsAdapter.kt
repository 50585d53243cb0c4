/*
 * Shows each string as the text of one quick-question row; this adapter holds no state and no
 * click handling.
 */
package com.norvanex.zhunzhun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R

class QuickQuestionsAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vr_quick_question, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_question, item)
    }
}
