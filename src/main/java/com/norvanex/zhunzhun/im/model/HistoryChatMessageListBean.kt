/*
 * Response wrapper whose data list of ReportMessage defaults to empty.
 */
package com.norvanex.zhunzhun.im.model

import com.norvanex.zhunzhun.bean.BaseBean

class HistoryChatMessageListBean : BaseBean() {
    var data: List<ReportMessage> = arrayListOf()
}
