/*
 * Holds one message search: the peer id and text that were searched, plus the matching
 * ReportMessage list, all copied in from the constructor.
 */
package com.norvanex.zhunzhun.dependencies.room.entity

import com.norvanex.zhunzhun.im.model.ReportMessage

class MessageSearchBean (peer_id: String, search_content: String, data: List<ReportMessage>){
    var search_peer_id: String = ""
    var search_content: String = ""
    var data: List<ReportMessage> = arrayListOf()

    init {
        // The constructor's peer_id is kept under the field name search_peer_id.
        search_peer_id = peer_id
        this.search_content = search_content
        this.data = data
    }

    override fun toString(): String {
        return "MessageSearchBean(search_peer_id='$search_peer_id', search_content='$search_content', data=$data)"
    }


}
