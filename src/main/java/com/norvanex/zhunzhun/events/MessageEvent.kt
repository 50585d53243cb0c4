/*
 * Carries an integer code with one payload, which is an Int, a String or any object. Fields the
 * chosen constructor doesn't set keep their defaults.
 */
package com.norvanex.zhunzhun.events

class MessageEvent {
    @JvmField
    var code: Int
    var contentStr = ""
    var contentInt = 0
    var data: Any? = null
    var type = 0

    constructor(state: Int, contentInt: Int) {
        code = state
        this.contentInt = contentInt
    }

    /**
     * Two-argument calls resolve to the earlier constructor, so type is set only when it is
     * passed.
     */
    constructor(state: Int, contentInt: Int, type: Int = 0) {
        this.code = state
        this.contentInt = contentInt
        this.type = type
    }

    constructor(state: Int, content: String) {
        code = state
        contentStr = content
    }

    constructor(state: Int) {
        code = state
    }

    constructor(state: Int, obj: Any) {
        code = state
        data = obj
    }
}
