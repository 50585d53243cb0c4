/*
 * Describes a voice room through nullable mutable fields under data, and extends BaseBean. The
 * live_type integer is matched against the constants in LiveType, and LiveTypeMap turns those
 * constants into Chinese display labels. DataBean also nests the room's current users, an activity
 * banner, a room invite and atmosphere data taken from RoomAtmosphereBean.DataBean.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean

class VoiceRoomInfoBean : BaseBean() {
    var data: DataBean? = null

    object LiveType {
        const val TAROT = 0//塔罗
        const val ASTROLOGY = 1//星座
        const val GEOGRAPHY = 2//国学
    }

    class DataBean {
        var channel: String? = null//room_id
        var room_icon: String? = null//房间头像
        var expert_id: String? = null//用户id
        var nickname: String? = null//用户昵称
        var avatar: String? = null//用户头像"
        var chat_price_2: Int? = null//:int(单人)
        var chat_price_1: Int? = null//房间人数大于1
        var title: String? = null//房间标题"
        var live_type: Int? = null//直播类型： 0塔罗， 1星座；2国学
        /**
         * Builds a fresh map on each call, so changing one result never affects later ones. A
         * live_type that is null or outside 0 to 2 has no entry, so looking it up returns null.
         */
        fun LiveTypeMap(): HashMap<Int, String> {
            val map = HashMap<Int, String>()
            map[LiveType.TAROT] = "塔罗"
            map[LiveType.ASTROLOGY] = "星座"
            map[LiveType.GEOGRAPHY] = "国学"
            return map
        }

        var notice: String? = null//主播签名"
        var created_time: String? = null//房间的创建时间"
        var status: Int? = null//房间状态 0未开始 1预约 2直播中 3结束"
        var room_head: Int? = null//只在房间内显示 房间类型  1新房间 2禁言中  3房间热度）
        var room_heat: Int? = null//没有的时候不显示 房间热度， 0时显示为0 ，房间热度不显示
        var follow_status: Int? = null//是否已经关注用户

        var good_rate: String? = null//用户好评率
        var last_service_user_num: Int? = null//上一次服务用户数量
        var last_chat_time: Int? = null//上一次开播距离现在的分钟数
        var user_list: ArrayList<UserList>? = null//当前房间用户
        var liveroom_activity: LiveroomActivity? = null // 直播间活动
        var current_room_invite: CurrentRoomInvite? = null//房间邀请
        var room_atmosphere: RoomAtmosphereBean.DataBean? = null // 气氛组信息


        /**
         * Prints chat_price_2 under the label chat_price and leaves out current_room_invite.
         */
        override fun toString(): String {
            return "DataBean(channel=$channel, room_icon=$room_icon, expert_id=$expert_id, nickname=$nickname, avatar=$avatar, chat_price=$chat_price_2, chat_price_1=$chat_price_1, title=$title, live_type=$live_type, notice=$notice, created_time=$created_time, status=$status, room_head=$room_head, room_heat=$room_heat, follow_status=$follow_status, good_rate=$good_rate, last_service_user_num=$last_service_user_num, last_chat_time=$last_chat_time, user_list=$user_list, liveroom_activity=$liveroom_activity, room_atmosphere=$room_atmosphere)"
        }

        /**
         * show starts at 0, and both URLs start as empty strings rather than null.
         */
        class LiveroomActivity {
            var show: Int = 0
            var image_url: String? = ""
            var jump_url: String? = ""
        }

        class CurrentRoomInvite {
            /**
             * Every field is declared nullable but starts at 0 or an empty string.
             */
            var invite_round_id: Long? = 0
            var free_minute: Int? = 0
            var expires_at: Long? = 0
            var status: String? = ""
        }


        class UserList {
            var avatar: String? = null//"用户头像"
            var nickname: String? = null//"昵称"
            var user_id: String? = null//"用户的id"
            var is_voicing: Boolean = false//"是否麦上的用户"
            /**
             * Defaults to "2", which the comment marks as mic off, so a user with no value here
             * counts as muted.
             */
            var voice_chat_type: String = "2"//"0禁言，1开麦，2关麦"
        }
    }
}
