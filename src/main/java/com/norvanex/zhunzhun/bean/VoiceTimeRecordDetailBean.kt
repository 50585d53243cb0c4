/*
 * Response carrying an ArrayList of entries, each with a nullable time string, reward minutes that
 * default to 0 and a nullable title.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class VoiceTimeRecordDetailBean : BaseResponse<ArrayList<VoiceTimeRecordDetailBean.DataBean>>() {

    class DataBean {
        var get_time //"2022-05-19 14:53:12"
                : String? = null
        var reward_minute //时间：分钟
                = 0
        var title //30分钟时长卡
                : String? = null
    }
}
