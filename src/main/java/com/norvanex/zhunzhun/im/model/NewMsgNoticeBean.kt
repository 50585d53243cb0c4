/*
 * Mutable notice of a new message between an expert and a user, carrying both sides' identity, the
 * content, type and timestamps; toString lists every field.
 */
package com.norvanex.zhunzhun.im.model

class NewMsgNoticeBean {

    var expertId: String = ""
    var expertNickname: String = ""
    var expertAvatar: String = ""
    var userId: String? = null
    var userNickname: String = ""
    var userAvatar: String = ""
    //0降序 1升序
    var isAsc: Int = 0
    var msgContent: String? = null
    var msgType: Int = 0
    var updatedTime: Long = 0
    var createdTime: Long = 0
    var readContentId: String? = null
    var extraMsgContent: String? = null
    /**
     * Nullable yet starts at false, while the other nullable fields start at null.
     */
    var isPopWindow: Boolean? = false

    override fun toString(): String {
        return "NewMsgNoticeBean(expertId='$expertId', expertNickname='$expertNickname', expertAvatar='$expertAvatar', userId=$userId, userNickname='$userNickname', userAvatar='$userAvatar', isAsc=$isAsc, msgContent=$msgContent, msgType=$msgType, updatedTime=$updatedTime, createdTime=$createdTime, readContentId=$readContentId, extraMsgContent=$extraMsgContent, isPopWindow=$isPopWindow)"
    }
}
