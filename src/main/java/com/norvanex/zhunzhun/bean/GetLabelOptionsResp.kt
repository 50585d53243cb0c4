/*
 * Response whose data has three label levels, each with a notice, an icon and a list of label
 * strings.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class GetLabelOptionsResp : BaseResponse<GetLabelOptionsResp.Data>() {
    data class Data(
        var level_1: LevelBean,
        var level_2: LevelBean,
        var level_3: LevelBean
    )

    data class LevelBean(var notice: String,var icon: String, var labels: ArrayList<String>)
}
