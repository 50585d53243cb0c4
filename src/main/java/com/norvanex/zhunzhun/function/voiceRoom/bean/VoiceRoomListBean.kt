/*
 * Holds the parsed voice-room list response as a nullable list of DataBean entries. Each entry
 * describes one live room: expert, audio channel, status, heat, live type, tracking ids and an
 * optional TopicDisplay block. Two constant groups give the codes used by the status and live_type
 * fields.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager

import java.util.ArrayList
import java.util.HashMap

class VoiceRoomListBean:BaseBean() {
    var data: ArrayList<DataBean>? = null

    /**
     * Values match the codes documented on DataBean.status; -1 marks a room with no valid live
     * state.
     */
    object ExpertRoomStatus{

        const val  NO_LIVE= -1
        const val  FREE = 0
        const val  CONSULTING = 1
        const val  END=2
    }

    /**
     * These codes are the keys that LiveTypeMap uses for its labels.
     */
    object LiveType{
        const val  TAROT = 0
        const val  DICE = 1
        const val  GEOGRAPHY = 2
    }

    /**
     * Every field defaults to an empty string or zero rather than null, so a TopicDisplay is
     * usable before all fields are filled.
     */
    class TopicDisplay{
        var display_type:String?=""
        var label:String?=""
        var connect_status:String?=""
        var title:String?=""
        var summary_text:String?=""
        var topic_id:Int?=0
        var version:Long?=0
        var updated_at:Long?=0
    }
    class DataBean {
        // 直播间房间ID
        var chat_room_id: Int? = null

        //音频频道
        var channel: String? = null

        //直播间图标
        var room_icon: String? = null

        //专家ID
        var expert_id: String? = null
        var expertId:String?=null

        //专家昵称
        var nickname: String? = null

        //头像
        var avatar: String? = null

        //直播标题
        var title: String? = null

        // 创建时间
        var created_time: String? = null

        //直播间状态 0-空闲（猜你喜欢） 1-咨询中  2-直播结束 -1- 无效状态
        var status:Int?=null
        var room_head:Int? =null
        var room_heat:Int? = null
        var live_type:Int? = null
        var live_type_name:String?=null
        /**
         * 这次进入的轨迹id
         */
        var trace_id: String = ExposeManager.getInstance().getUUID()
        /**
         *在列表中的位置
         */
        var position_sequence=1
        var live_session_id:String?=null
        var vc_user_avatar:String?=null
        /**
         * 专家直播扩展参数
         */
        var extra_info: RecommendTalentListBean.DataBean.ExtraInfo?=null
        var topic_display:TopicDisplay ?=null

        /**
         * Builds a new map on every call, with keys 0 to 2 matching the LiveType codes, so callers
         * get a fresh copy each time.
         */
        fun LiveTypeMap(): HashMap<Int,String>{
            val map= HashMap<Int, String>()
            map[0]="塔罗"
            map[1]="占星"
            map[2]="国学"
            return map
        }

        /**
         * Prints the fields up to live_type_name; trace, position, session, extra and topic fields
         * are not included.
         */
        override fun toString(): String {
            return "DataBean(chat_room_id=$chat_room_id, channel=$channel, room_icon=$room_icon, expert_id=$expert_id, expertId=$expertId, nickname=$nickname, avatar=$avatar, title=$title, created_time=$created_time, status=$status, room_head=$room_head, room_heat=$room_heat, live_type=$live_type, live_type_name=$live_type_name)"
        }

    }
}
