/*
 * Acts as a no-argument callback that, when run, either posts the first match report as JSON
 * through EventBus under MainActivity.SHOW_H5_ORDER_TIPS_DIALOG, or resets the current user's
 * match-report flag to false through SPUtils.
 */
package com.norvanex.zhunzhun.fragment

import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.bean.OrderAndReportPopInfoBean
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import org.greenrobot.eventbus.EventBus

/**
 * 有匹配报告时发送第一份报告，否则重置匹配报告的已展示标记
 */
class JudgeIfHaveMatchReportAction(
    private val bean: OrderAndReportPopInfoBean.DataBean,
    private val fragment: NewHomeFragmentA
) : () -> Unit {
    /**
     * The list is read when invoke runs, not when the object is built, so changes made to the bean
     * in between are seen.
     */
    override fun invoke() {
        if (bean.pop_report_list.isNotEmpty()) {
            //有匹配报告数据，通过 EventBus 发送第一份报告
            EventBus.getDefault()
                .post(
                    MessageEvent(
                        MainActivity.SHOW_H5_ORDER_TIPS_DIALOG,
                        Gson().toJson(bean.pop_report_list[0])
                    )
                )
        } else {
            // The key ends with Global.USER_ID as read at call time, so each user has their own
            // flag.
            SPUtils.putBoolean(
                fragment.activity,
                "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID,
                false
            )
        }
    }

}
