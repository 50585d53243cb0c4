/*
 * Plain holder that Gson fills from the share JSON string, with per-platform settings.
 */
package com.norvanex.zhunzhun.function.share

import org.json.JSONObject

class ShareContentBean {
    var channel: String? = null
    var errorMsg: Any? = null
    var setting: Settings? = null

    data class Settings(
        // 微博参数
        var weibo: JSONObject
    )
}
