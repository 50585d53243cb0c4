/*
 * Renders notification rows in a multi-type list. Only item type 1016 is registered and bound, and
 * each such item is cast to AnswerNotifyBean. notify_type 0 binds the Q&A notice row and 1 binds
 * the official notice row, each showing its latest content when notify_num is positive and a fixed
 * placeholder otherwise. A red dot mirrors hadReadMsg, and a tap, throttled through
 * Global.isFastClick, hides the dot and opens the matching list screen.
 */
package com.norvanex.zhunzhun.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AnswerNotifyListActivity
import com.norvanex.zhunzhun.activity.OfficialNotifyListActivity
import com.norvanex.zhunzhun.bean.AnswerNotifyBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import java.util.ArrayList

class SVIPItemFragmentAdapter(dataList: ArrayList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    /**
     * No layout is registered for any other itemType, so the list must hold only type-1016
     * entries.
     */
    init {
        // 1016: notification item type
        addItemType(1016, R.layout.item_recycle_message_notify)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1016 -> {
                // The cast is unchecked, so an item that reports type 1016 but is not an
                // AnswerNotifyBean throws ClassCastException.
                val it = item as AnswerNotifyBean
                // A notify_type other than 0 or 1 binds nothing, and the recycled views keep their
                // previous content.
                when {
                    it.notify_type == 0 -> {
                        holder.setText(R.id.tv_notify_name,"问答通知")
                        // notify_num must not be null, or the !! throws NullPointerException; a
                        // count of 0 or less shows the placeholder instead of answer_content.
                        if (it.notify_num!! > 0){
                            holder.setText(R.id.tv_notify_content,it.answer_content)
                        }else{
                            holder.setText(R.id.tv_notify_content,"暂无最新的问题通知~")
                        }
                        holder.setImageResource(2131296985, R.drawable.tubiao_wenda)
                        // While a row is unread, every bind writes false to
                        // HAD_READ_ANSWER_NOTIFY, so the stored flag follows what is on screen.
                        if (it.hadReadMsg) {
                            holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE
                        } else {
                            holder.getView<TextView>(R.id.tv_redDot).visibility = View.VISIBLE
                            SPUtils.putBoolean(
                                    context,
                                    "HAD_READ_ANSWER_NOTIFY",
                                    false
                            )
                        }
                        // Taps for which Global.isFastClick(1000) returns true are ignored.
                        // Otherwise the handler stores the read flag as true, hides the dot at
                        // once without waiting for a rebind, and opens AnswerNotifyListActivity.
                        holder.getView<RelativeLayout>(R.id.root_rl).setOnClickListener {
                            if (!Global.isFastClick(1000)) {
                                SPUtils.putBoolean(
                                        context,
                                        "HAD_READ_ANSWER_NOTIFY",
                                        true
                                )
                                holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE
                                AnswerNotifyListActivity.launch(context)
                            }
                        }
                    }
                    it.notify_type == 1 -> {
                        holder.setText(R.id.tv_notify_name,"官方通知")
                        // As in the answer branch, a null notify_num throws and a zero count shows
                        // the placeholder.
                        if (it.notify_num!! > 0){
                            holder.setText(R.id.tv_notify_content,it.official_content)
                        }else{
                            holder.setText(R.id.tv_notify_content,"暂无最新的官方通知~")
                        }
                        holder.setImageResource(2131296985, R.drawable.icon_guangfang)
                        if (it.hadReadMsg) {
                            holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE
                        } else {
                            holder.getView<TextView>(R.id.tv_redDot).visibility = View.VISIBLE
                            // Uses its own key, HAD_READ_OFFICIAL_NOTIFY, so the two rows keep
                            // separate read states.
                            SPUtils.putBoolean(
                                    context,
                                    "HAD_READ_OFFICIAL_NOTIFY",
                                    false
                            )
                        }
                        // This handler writes no read flag; it only hides the dot and opens
                        // OfficialNotifyListActivity.
                        holder.getView<RelativeLayout>(R.id.root_rl).setOnClickListener {
                            if (!Global.isFastClick(1000)) {
                                holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE
                                OfficialNotifyListActivity.launch(context)
                            }
                        }
                    }
                }
            }
        }
    }
}
