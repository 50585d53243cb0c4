/*
 * Lists purchased test reports of two kinds plus a footer, choosing a layout by each item's type
 * code. init registers 1013 and 1014 on a shared row layout and 1015 on a footer layout. convert
 * switches on the view type, casts the item to the bean that type implies, fills the question text
 * and pay time, and wires the check-report button. Footer rows get no binding.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.Button
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.FastTestResultActivity
import com.norvanex.zhunzhun.activity.TarotH5ReportActivity
import com.norvanex.zhunzhun.bean.FTReportListBeanResp
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global

class MyTestIndentAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        // Each MultiItemEntity's itemType must be one of these three codes.
        addItemType(1014, R.layout.item_recycle_my_test_indent)
        addItemType(1013, R.layout.item_recycle_my_test_indent)
        addItemType(1015, R.layout.item_recycle_my_test_indent_footer)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1013 -> {
                // A 1013 item must be an FTReportListBeanResp.DataBean, or this cast throws.
                item as FTReportListBeanResp.DataBean
                helper.setText(R.id.tv_quesDes, item.flash_question_des)
                // timestamp is in seconds and is scaled to milliseconds, so 1700000000 becomes
                // 1700000000000 before formatting.
                helper.setText(
                    R.id.tv_payTime,
                    DateUtils.getTimeByFormat(item.timestamp.toLong() * 1000, "yyyy-MM-dd HH:mm")
                )
                helper.getView<Button>(R.id.btn_checkReport).setOnClickListener {
                    if (!Global.isFastClick(500)) {
                        FastTestResultActivity.launch(context, item.order_id)
                    }
                }
            }
            1014 -> {
                // Tarot rows use a fixed title instead of a question from the item.
                item as TarotH5IndentBeanResp.Data
                helper.setText(R.id.tv_quesDes, "卡牌解惑-在线H5报告")
                helper.setText(
                    R.id.tv_payTime,
                    DateUtils.getTimeByFormat(item.timestamp!!.toLong() * 1000, "yyyy-MM-dd HH:mm")
                )
                helper.getView<Button>(R.id.btn_checkReport).setOnClickListener {
                    if (!Global.isFastClick(500)) {
                        // The report address is Global.TAROT_H5_INDENT with order_id appended.
                        TarotH5ReportActivity.start(context,
                            Global.TAROT_H5_INDENT + item.order_id)
                    }
                }
            }
        }
    }
}
