/*
 * Lists voice-change options and draws the checked one with the select background. setCurrentItem
 * updates isCheck on every item and refreshes the whole list.
 */
package com.norvanex.zhunzhun.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.BaseConfigResponse

class VoiceChangeEffectAdapter(
    data: MutableList<BaseConfigResponse.VoiceChangeConfigBean>?
) : BaseQuickAdapter<BaseConfigResponse.VoiceChangeConfigBean, BaseViewHolder>(
    R.layout.item_voice_effect, data
) {
    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentItem(current: Int) {
        // isCheck becomes true only at index current, so an out-of-range value leaves every item
        // unchecked.
        val count: Int = data.size
        var i = 0
        while (i < count) {
            data[i].isCheck = i == current
            i++
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: BaseConfigResponse.VoiceChangeConfigBean) {
        helper.setText(R.id.tv_sex, item.name)
        val contentView = helper.getView<LinearLayout>(R.id.ll_sex)
        // The unselect background is applied first, so a recycled row never keeps the select one.
        contentView.setBackgroundResource(R.drawable.shape_effect_oval_unselect)
        if (item.isCheck) {
            contentView.setBackgroundResource(R.drawable.shape_effect_oval_select)
        }
    }
}
