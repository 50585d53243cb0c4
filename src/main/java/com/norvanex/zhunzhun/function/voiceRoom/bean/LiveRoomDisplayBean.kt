/*
 * Mutable holder for a room's display text, type, title and assistant identity, nested under a
 * nullable data field.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean

class LiveRoomDisplayBean  : BaseBean(){
    var data: DataBean? = null
    class  DataBean{
        var assistant_info: AssistantInfo?=null
        var display_type:String?= ""
        var display_topic_text:String?= ""
        var summary_text:String?= ""
        /**
         * Nullable despite its true default, so callers must handle null separately.
         */
        var show_chatting_label:Boolean?= true
        var display_title:String?= ""
    }
    class  AssistantInfo(){
        var user_id:String?= ""
        var nickname:String?= ""
    }
}
