/*
 * Maps an image review result with Gson, taking camelCase JSON keys into snake_case properties.
 */
package com.norvanex.zhunzhun.kryonet.bean

import com.google.gson.annotations.SerializedName

class CimImageReviewBean {
    @SerializedName("messageId")
    var message_id: Long = 0

    @SerializedName("channel")
    var channel: String = ""

    @SerializedName("sId")
    var s_id: String = ""

    @SerializedName("bId")
    var b_id: String = ""

    var role: Int = 0      //请参见角色定义

    @SerializedName("reviewStatus")
    var review_status: Int = 0     //图片审查结果
}
