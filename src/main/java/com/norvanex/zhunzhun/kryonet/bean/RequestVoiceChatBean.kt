/*
 * Voice chat request fields; expertId starts null, the other strings empty.
 */
package com.norvanex.zhunzhun.kryonet.bean

/**

 * 请求语音通话bean

 */

class RequestVoiceChatBean {
    var expertId: String? = null
    var appId: String?= ""
    var channel: String? = ""
    var accessToken: String? = ""
    var userId: String? = ""
    var priorityCall: Boolean? = false

}
