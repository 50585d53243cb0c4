/*
 * Talking-state payload whose snake_case strings all default to empty, never null.
 */
package com.norvanex.zhunzhun.kryonet.bean

/**
 * 正在说话
 */
class TarotistStateTalkingBean {
    var app_id = ""
    var channel = ""
    var access_token = ""
    var avatar = ""
}
