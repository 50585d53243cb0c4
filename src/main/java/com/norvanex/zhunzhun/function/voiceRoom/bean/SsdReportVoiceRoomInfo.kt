/*
 * Holds voice-room details as mutable nullable properties that all start as null, so a caller sets
 * only the values it knows. The Chinese comments give the codes for live type, live status and
 * queue position.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

class SsdReportVoiceRoomInfo {
    /**
     * 专家的id
     */
    var zz_expert_id: String? = null

    /**
     * 房间id
     */
    var zz_chat_id: String? = null

    /**
     * 房间名称
     */
    var zz_room_name: String? = null

    /**
     * 0,1,2
     * 塔罗，星座，国学
     */
    var zz_live_type: Int? = null

    /**
     * 选聊，盲聊
     */
    var zz_user_chat_status: Int? = null

    /**
     * 视频类型
     */
    var zz_vc_type: String? = null

    /**
     * 排麦顺位 0为未排麦
     */
    var zz_position: Int? = null

    /**
     * 0为未开始,1为预约中,2为直播中，3为结束,
     */
    var zz_live_status: Int? = null

    var zz_live_session_id: String? = null

    /**
     * 来源位置
     */
    var zz_topic_display_type: String? = null

    /**
     * The printed text labels zz_chat_id as zz_room_id and leaves out zz_topic_display_type, so
     * that field never shows up in this output.
     */
    override fun toString(): String {
        return "SsdReportVoiceRoomInfo(zz_expert_id=$zz_expert_id, zz_room_id=$zz_chat_id, zz_room_name=$zz_room_name, zz_live_type=$zz_live_type, zz_user_chat_status=$zz_user_chat_status, zz_vc_type=$zz_vc_type, zz_position=$zz_position, zz_live_status=$zz_live_status, zz_live_session_id=$zz_live_session_id)"
    }
}
