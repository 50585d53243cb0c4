/*
 * Holds a card's title, text, button name and link, and expert id, all nullable and settable.
 */
package com.norvanex.zhunzhun.bean.messageExtra

data class InviteVoiceChatCardBean(
    var title: String? = null,
    var text: String? = null,
    var button_name: String? = null,
    var button_link: String? = null,
    var expert_id: String? = null


){
    companion object{
        /**
         * Fixed button_link value for a voice chat invite.
         */
        const val BUTTON_LINK_INVITE_VOICE_CHAT = "invite_voice_chat"
    }
}
