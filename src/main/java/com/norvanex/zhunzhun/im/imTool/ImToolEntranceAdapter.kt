/*
 * Adapter for the chat tool entrance list, binding each tool key string to a label and icon in the
 * item layout.
 */
package com.norvanex.zhunzhun.im.imTool

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R

class ImToolEntranceAdapter(dataList: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_page_chat_im_tool_item, dataList) {

    public override fun convert(helper: BaseViewHolder, item: String) {
        // Only tarot and dice are handled. Any other key sets nothing, so the item keeps the
        // layout's defaults or the text and icon from an earlier binding.
        when (item) {
            "tarot" -> {
                helper.setText(R.id.tv_im_tool_content, "塔罗")
                helper.getView<ImageView>(R.id.iv_im_tool_icon).setImageResource(R.drawable.icon_taluo_xz)
            }
            "dice" -> {
                helper.setText(R.id.tv_im_tool_content, "骰子")
                helper.getView<ImageView>(R.id.iv_im_tool_icon).setImageResource(R.drawable.icon_touzi_xz)
            }
        }
    }


}
