/*
 * Talking-state data: app_id, channel, access_token and avatar strings, all starting empty.
 */
package com.norvanex.zhunzhun.kryonet

//返回聊天中状态
class TarotistStateTalkingBean {
    var app_id = ""
    var channel = ""
    var access_token = ""
    var avatar = ""
}
