/*
 * Event object carrying a list of adapter items with a code and a message, plus a flag for whether
 * a full refresh is needed.
 */
package com.norvanex.zhunzhun.events

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

class NotifyEvent {
    var notifys: ArrayList<MultiItemEntity>?=null
    var isNeedAllRefresh = false
    var msg: String? = null
    var code: Int? = null

    constructor() {}

    constructor(
        notifys: ArrayList<MultiItemEntity>?,
        code: Int?,
        msg: String?
    ) {
        this.notifys = notifys
        this.code = code
        this.msg = msg
        // This constructor always leaves the full-refresh flag false; the four-argument
        // constructor is the only one that can set it.
        isNeedAllRefresh = false
    }

    constructor(
        notifys: ArrayList<MultiItemEntity>?,
        code: Int?,
        msg: String?,
        isNeedAllRefresh: Boolean
    ) {
        this.notifys = notifys
        this.code = code
        this.msg = msg
        this.isNeedAllRefresh = isNeedAllRefresh
    }
}
