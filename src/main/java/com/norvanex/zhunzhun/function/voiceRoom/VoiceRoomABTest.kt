/*
 * Sorts the user into the live-room experiment or control group and maps a voice status code to
 * the way a voice call is opened. getABTestState reads the live-room permission check, stores the
 * result in the shared isLiveRoomGroup flag and passes it to the optional listener.
 * getOpenVoiceRoomType takes the group as a parameter instead of reading that flag, so each caller
 * decides which value to pass.
 */
package com.norvanex.zhunzhun.function.voiceRoom

class VoiceRoomABTest {


    companion object {

        val TAG: String = VoiceRoomABTest::class.java.simpleName
        /**
         * Stays false until getABTestState runs, and each call overwrites it.
         */
        var isLiveRoomGroup: Boolean = false

        object VOICE_STATUS {
            /**
             * 空闲
             */
            const val IDLE = "1"

            /**
             * 连接中
             */
            const val CONNECTING = "2"

            /**
             * 下线
             */
            const val OFFLINE = "3"

            /**
             * 人脸识别中
             */
            const val FACE_VERIFYING = "4"

            /**
             * 直播间空闲
             */
            const val LIVE_IDLE = "10"

            /**
             * 直播间会议中
             */
            const val LIVE_CONSULTING = "11"
        }

        object OPEN_VOICE_TYPE {
            /**
             * 直连语音通话（空闲）
             */
            const val DIRECT_LINE_VOICE_CHAT = "3"

            /**
             * 直接语音通话（直播间空闲、直播间会议中）
             */
            const val DIRECT_VOICE_CHAT = "1"

            /**
             * 私密发起语音
             */
            const val PRIVATE_VOICE_CHAT = "2"

            /**
             * 语音通话
             */
            const val VOICE_CHAT = "4"

        }

        /**
         * 获取实验ab组
         */
        fun getABTestState(listener: ((isVoiceRoomGroup: Boolean) -> Unit)? = null) {
            val isVoiceRoomGroup = LiveRoomPermissionManager.hasLiveRoomPermission()
            isLiveRoomGroup = isVoiceRoomGroup
            listener?.invoke(isVoiceRoomGroup)
        }

        /**
         * Example: status "10" gives "1" in the experiment group but "2" in the control group,
         * "11" gives "1" versus "4", and "3" or "4" gives "4" in both.
         */
        fun getOpenVoiceRoomType(voice_status: String, isLiveRoomGroup: Boolean): String {
            return when (isLiveRoomGroup) {
                //直播间实验组
                true -> when (voice_status) {
                    //空闲
                    VOICE_STATUS.IDLE -> OPEN_VOICE_TYPE.DIRECT_LINE_VOICE_CHAT
                    //直播间空闲中、直播间会议中
                    VOICE_STATUS.LIVE_IDLE, VOICE_STATUS.LIVE_CONSULTING -> OPEN_VOICE_TYPE.DIRECT_VOICE_CHAT
                    else -> OPEN_VOICE_TYPE.VOICE_CHAT
                }
                //直播间对照组
                false -> when (voice_status) {
                    //直播间空闲中
                    VOICE_STATUS.LIVE_IDLE -> OPEN_VOICE_TYPE.PRIVATE_VOICE_CHAT
                    //空闲
                    VOICE_STATUS.IDLE -> OPEN_VOICE_TYPE.DIRECT_LINE_VOICE_CHAT
                    else -> OPEN_VOICE_TYPE.VOICE_CHAT
                }
            }
        }

        /**
         * True only for the two live-room codes "10" and "11"; any other string, unknown ones
         * included, gives false.
         */
        fun getVoiceRoomState(voice_status: String): Boolean {
            return when (voice_status) {
                VOICE_STATUS.LIVE_IDLE, VOICE_STATUS.LIVE_CONSULTING -> true
                else -> false
            }
        }

    }
}
