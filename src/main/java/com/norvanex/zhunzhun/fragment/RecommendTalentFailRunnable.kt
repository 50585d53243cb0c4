/*
 * Puts the recommend-talent list into its failure state. The status view inside the expert-list
 * container switches to error, the bottom tip is hidden and load-more is disabled.
 */
package com.norvanex.zhunzhun.fragment

import android.view.View
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC.Companion.TAG
import com.norvanex.zhunzhun.utils.gone

class RecommendTalentFailRunnable(private val fragment: NewConstellationFragmentC) : () -> Unit {

    override fun invoke() {
        TAG
        val root = fragment.view ?: return
        root.findViewById<View>(R.id.layout_recommend_expert_list).findViewById<MultipleStatusView>(
            R.id.ms_recommend_talent).showError()
        // The ?. calls tolerate these views being absent; nothing is done once the fragment
        // view is gone.
        root.findViewById<TextView>(R.id.tv_bottom_tip)?.gone()
        // With load-more disabled, the failed list cannot trigger further paging from the refresh
        // layout until it is enabled again.
        root.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
    }
}
