/*
 * Binds each question entry to a row by showing only its content text in a single text view; the
 * entry's title is not displayed here.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstroQuestionListBean

class AstrolabeAnswerDetailQuestionAdapter(data: List<AstroQuestionListBean.DataBean>?, context: Context) :
    BaseQuickAdapter<AstroQuestionListBean.DataBean, BaseViewHolder>(
        R.layout.item_recycle_astrolabe_answer_detail, data
    ) {
    override fun convert(holder: BaseViewHolder, bean: AstroQuestionListBean.DataBean) {
        holder.setText(R.id.tv_re, bean.content)
    }
}
