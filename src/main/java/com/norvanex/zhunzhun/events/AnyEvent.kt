/*
 * Holds a mutable payload of an integer state, optional text or Boolean content, unlock_type, type
 * and key. Each constructor sets only its own fields, and the rest stay at 0 or null.
 */
package com.norvanex.zhunzhun.events

class AnyEvent {
    @JvmField
    var state = 0
    var content: String? = null
    var isContent: Boolean? = null
        private set

    /**
     * This is the only way outside the class to change isContent, because its setter is private.
     */
    fun setContent(content: Boolean?) {
        isContent = content
    }

    var unlock_type = 0
    var type: Int? = null
    var key: String? = null

    constructor() {}
    constructor(state: Int, unlock_type: Int) {
        this.state = state
        this.unlock_type = unlock_type
    }

    constructor(state: Int) {
        this.state = state
    }

    constructor(key: String?) {
        this.key = key
    }

    /**
     * Overloads are chosen by argument type, so for example AnyEvent(null, "x") lands here rather
     * than on an Int-first constructor.
     */
    constructor(key: String?, content: String?) {
        this.key = key
        this.content = content
    }

    constructor(state: Int, content: String) {
        this.state = state
        this.content = content
    }

    constructor(state: Int, content: Boolean) {
        this.state = state
        isContent = content
    }

    constructor(key: String, content: Boolean) {
        this.key = key
        this.isContent = content
    }

    constructor(state: Int, type: Int, content: String) {
        this.state = state
        this.type = type
        this.content = content
    }

}
