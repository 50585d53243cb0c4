/*
 * Binds short question strings to a list three at a time, cycling through a source list given to
 * setOriginalData. showNextPage (and switch, which only calls it) copies the next PAGE_SHOW
 * entries from pageIndex into the scratch list, wrapping to the start, and hands them to the base
 * adapter. Row taps go to the optional listener and then to both analytics trackers.
 */
package com.norvanex.zhunzhun.function.abtest.fastAnswer

import android.widget.TextView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R

import java.util.Random

class GuessWantAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_guess_you_want, data) {

    interface GuessWantAdapterClickListener {
        fun onClickItem(item: String)
    }

    private var listener: GuessWantAdapterClickListener? = null

    private var pageIndex = 0
    /**
     * Only the value 1 changes the row look, giving each item's text a rounded background in
     * convert.
     */
    private var show_page = 0
    private val PAGE_SHOW = 3

    private val astroQuestionList = ArrayList<String>()
    private val tempAstroQuestionList = ArrayList<String>()

    private val random: Random = Random()
    private fun getRandomList(count: Int): ArrayList<String> {
        val result = ArrayList<String>()
        tempAstroQuestionList.clear()
        tempAstroQuestionList.addAll(astroQuestionList)
        for (i in 0 until count) {
            val index = random.nextInt(tempAstroQuestionList.size)
            result.add(tempAstroQuestionList[index])
            tempAstroQuestionList.removeAt(index)
        }
        return result
    }


    /**
     * This replaces the source list without redrawing, so rows change on the next showNextPage().
     * pageIndex is kept while it stays inside the new list, so paging continues from the old offset.
     */
    fun setOriginalData(data: ArrayList<String>, show_page: Int = 0) {
        astroQuestionList.clear()
        astroQuestionList.addAll(data)
        if (pageIndex >= astroQuestionList.size) pageIndex = 0
        this.show_page = show_page
    }

    fun showNextPage() {
        // The source must hold at least one entry first, because indexing an empty list throws.
        // Example: with five questions and pageIndex 4 the page is items 4, 0, 1 and pageIndex
        // ends at 2, while a two-item list repeats its first item as the third row.
        tempAstroQuestionList.clear()
        for (i in 0 until PAGE_SHOW) {
            tempAstroQuestionList.add(astroQuestionList[pageIndex])
            if (++pageIndex >= astroQuestionList.size) pageIndex = 0
        }
        setList(tempAstroQuestionList)
        notifyDataSetChanged()
    }

    /** 换一批: shows the next page of questions. */
    fun switch() {
        showNextPage()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content, item)
        if (show_page == 1) {
            holder.getView<TextView>(R.id.tv_content)
                .setBackgroundResource(R.drawable.shape_round_8_bgo03_bg)
        }
        // This listener is set again on every bind so a recycled row reports the item it now
        // shows, and with no listener the tap is still tracked.
        holder.itemView.setOnClickListener {
            listener?.onClickItem(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(holder.itemView)
            ThinkingDataAutoTrackHelper.trackViewOnClick(holder.itemView)
        }

    }

    fun setListener(listener: GuessWantAdapterClickListener) {
        this.listener = listener;
    }
}
