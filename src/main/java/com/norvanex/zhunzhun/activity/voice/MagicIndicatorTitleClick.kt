/*
 * Scrolls the expert detail activity to the section that matches a tapped tab, passing 50 to
 * scrollToView each time.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.TabCreateUtils

class MagicIndicatorTitleClick(
    private val isMediumRisk: Boolean,
    private val activity: ExpertDetailActivity
) : TabCreateUtils.onTitleClickListener {
    override fun onTitleClick(i: Int) {
        // When isMediumRisk is true there are only two tabs, so index 1 goes to
        // rl_call_duration_comment_l; any other index does nothing.
        if (isMediumRisk) {
            when (i) {
                0 -> activity.scrollToView(R.id.title_expert_detail, 50)
                1 -> activity.scrollToView(R.id.rl_call_duration_comment_l, 50)

            }
        } else {
            when (i) {
                0 -> activity.scrollToView(R.id.title_expert_detail, 50)
                1 -> activity.scrollToView(R.id.rl_call_duration_comment, 50)
                2 -> activity.scrollToView(R.id.rl_call_duration_comment_l, 50)

            }
        }
    }
}
