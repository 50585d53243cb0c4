package com.norvanex.zhunzhun.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AnswerNotifyListActivity
import com.norvanex.zhunzhun.activity.OfficialNotifyListActivity
import com.norvanex.zhunzhun.bean.AnswerNotifyBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * Shows notification rows. Only item type 1016 has a layout registered.
 */
class NewMessageFragmentAdapter(dataList: ArrayList<MultiItemEntity>?) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    init {

        addItemType(1016, R.layout.item_recycle_message_notify)

    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {

        when (item.itemType) {

            1016 -> {

                // Every item of type 1016 must be an AnswerNotifyBean, or this cast throws
                // ClassCastException.
                val notifyBean = item as AnswerNotifyBean
                if (notifyBean.notify_type == 0) {
                    holder.setText(R.id.tv_title, "问答通知")

                    // notify_num must not be null here, because !! throws on null.
                    if (notifyBean.notify_num!! >0) {

                        holder.setText(R.id.tv_content, notifyBean.answer_content)

                    } else {

                        holder.setText(R.id.tv_content, "暂无最新的问题通知~")

                    }

                    holder.setImageResource(R.id.iv_order_status, R.drawable.tubiao_wenda)

                    if (notifyBean.hadReadMsg == true) {

                        holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE

                    } else {

                        holder.getView<TextView>(R.id.tv_redDot).visibility = View.VISIBLE
                        // Binding an unread row stores the answer-notify read flag as false. A
                        // click stores it as true before the list opens.
                        SPUtils.putBoolean(context, "HAD_READ_ANSWER_NOTIFY", false)
                    }

                    holder.getView<ConstraintLayout>(R.id.root_rl)
                            .setOnClickListener(View.OnClickListener() {
                                // If isFastClick(1000) reports a repeat tap, the tap is ignored,
                                // so a double tap does not open the list twice.
                                if (!Global.isFastClick(1000)) {

                                    SPUtils.putBoolean(context, "HAD_READ_ANSWER_NOTIFY", true)
                                    holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE
                                    /*
                                        点击问答通知  默认所有未读 变为已读
                                     */
                                    AnswerNotifyListActivity.launch(context)

                                }
                            })

                } else if (notifyBean.notify_type == 1) {

                    holder.setText(R.id.tv_title, "官方通知")

                    if (notifyBean.notify_num!! > 0) {

                        holder.setText(R.id.tv_content, notifyBean.official_content)

                    } else {

                        holder.setText(R.id.tv_content, "暂无最新的官方通知~")

                    }

                    holder.setImageResource(R.id.iv_order_status, R.drawable.zzxzs)

                    if (notifyBean.hadReadMsg == true) {

                        holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE

                    } else {

                        holder.getView<TextView>(R.id.tv_redDot).visibility = View.VISIBLE

                    }

                    // setVisible(false) makes the view INVISIBLE, so the divider keeps its space
                    // in the layout.
                    holder.setVisible(R.id.divider,false)

                    holder.getView<ConstraintLayout>(R.id.root_rl)
                            .setOnClickListener(View.OnClickListener() {
                                if (!Global.isFastClick(1000)) {

                                    holder.getView<TextView>(R.id.tv_redDot).visibility = View.GONE
                                    OfficialNotifyListActivity.launch(context)

                                }
                            })

                }


            }

        }

    }

    /**
     * The payload form of convert does no partial update of its own and only calls super.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, payloads: List<Any>) {

        super.convert(holder, item, payloads)

    }


}
