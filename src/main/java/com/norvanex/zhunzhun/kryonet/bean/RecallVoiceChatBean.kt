/*
 * Holds a voice chat recall payload; Gson reads vcId, expertId, expertName and expertAvatar under
 * their annotated names.
 */
package com.norvanex.zhunzhun.kryonet.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, an absent freeSeconds stays 60.
 */
data class RecallVoiceChatBean(
        @SerializedName("vcId")
        var vcId: String? = null,
        var channel: String? = null,
        @SerializedName("expertId")
        var expertId: String? = null,
        @SerializedName("expertName")
        var expertName: String? = null,
        @SerializedName("expertAvatar")
        var expertAvatar: String? = null,
        var freeSeconds: Int = 60,
        var appId: String? = null,
        val accessToken: String? = null
)
