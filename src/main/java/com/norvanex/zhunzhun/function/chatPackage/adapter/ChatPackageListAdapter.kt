/*
 * Binds each chat package record to one row of the record list. For every item it fills the title
 * and the chat count from total_num, the price from gross, the remaining count and the creation
 * time, and it loads the expert's avatar with Glide. The chat count text enlarges or shrinks one
 * character through a span, and a null gross or created_time throws while binding.
 */
package com.norvanex.zhunzhun.function.chatPackage.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageListResp
import com.norvanex.zhunzhun.utils.DateUtils
import java.util.Locale

class ChatPackageListAdapter(data: MutableList<ExpertChatPackageListResp.DataBean>?) :
    BaseQuickAdapter<ExpertChatPackageListResp.DataBean, BaseViewHolder>(
        R.layout.item_recycle_chat_package_record, data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ExpertChatPackageListResp.DataBean) {
        helper.setText(R.id.tv_title, context.getString(R.string.chat_package_num, item.total_num))
        // When total_num is null, the chat count text is not set for this row.
        item.total_num?.toInt()?.let {
            val tv = helper.getView<TextView>(R.id.btn_im_num)
            val sb = SpannableStringBuilder(context.getString(R.string.chat_im_num, it))
            // Sets a 12 dp size on the single character just after the number's digits. For a
            // total of 30 the digit count is 2, so the span covers index 2 to 3, which assumes the
            // formatted string begins with the number.
            sb.setSpan(
                AbsoluteSizeSpan(12, true),
                it.toString().length,
                it.toString().length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = sb
        }

        // The gross is in cents and shown with two decimals, so a gross of 1999 shows as ￥19.99.
        // A null gross throws.
        helper.getView<TextView>(R.id.tv_price).text =
            "￥" + String.format(Locale.ROOT, "%.2f", (item.gross!!).toInt() / 100.0)
        helper.setText(R.id.tv_remain_num, context.getString(R.string.chat_package_im_num, item.remain_num))
        helper.setText(
            R.id.tv_created_time,
            context.getString(
                R.string.str_chat_package_create_time,
                DateUtils.getTimeByFormat(item.created_time!!, "yyyy-MM-dd HH:mm:ss")
            )
        )
        helper.setText(R.id.tv_name, item.expert_name)
        // The default avatar is shown both while loading and when the load fails.
        Glide.with(context).load(item.expert_avatar)
            .placeholder(R.drawable.icon_avatar_default_man)
            .error(R.drawable.icon_avatar_default_man)
            .into(helper.getView<ImageView>(R.id.iv_avatar))

    }
}
