/*
 * Holds a peer id, a search text and the list of matching ReportMessage items as one mutable
 * value. The init block assigns each constructor argument to its field, replacing the empty
 * defaults.
 */
package com.norvanex.zhunzhun.room.entity

import com.norvanex.zhunzhun.im.model.ReportMessage

import java.util.ArrayList

class MessageSearchBean(
    peer_id: String,
    search_content: String,
    data: List<ReportMessage>
) {
    var search_peer_id = ""
    var search_content = ""
    var data: List<ReportMessage> = ArrayList()

    init {
        search_peer_id = peer_id
        this.search_content = search_content
        this.data = data
    }

    override fun toString(): String {
        return "MessageSearchBean(search_peer_id='$search_peer_id', search_content='$search_content', data=$data)"
    }
}
