/*
 * Shows each TalentTypeBean title in a list. The row at isSelectedPos is colored bai01 and every
 * other row zi01, and getSelectedType returns that item's type.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.TalentTypeBean
import java.util.ArrayList

class TalentTypeAdapter(dataList: ArrayList<TalentTypeBean>) :
    BaseQuickAdapter<TalentTypeBean, BaseViewHolder>(
        R.layout.item_talent_type, dataList
    ) {
    override fun convert(helper: BaseViewHolder, item: TalentTypeBean) {
        if (isSelectedPos == helper.layoutPosition){
            (helper.getView(R.id.tv_talent_type) as TextView).setTextColor(context.getColor(R.color.bai01))
        }else{
            (helper.getView(R.id.tv_talent_type) as TextView).setTextColor(context.getColor(R.color.zi01))
        }
        helper.setText(R.id.tv_talent_type,item.title)
    }

    /**
     * Read only when a row binds, so a new value shows only after the rows are rebound. It must be
     * a valid index into data, or getSelectedType throws.
     */
    var isSelectedPos = 0
    fun getSelectedType():Int{
        return data[isSelectedPos].type
    }
}
