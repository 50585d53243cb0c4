/*
 * Reports the live room page view only when the token still matches pageViewToken and the activity
 * is not finishing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal class FetchLiveRoomDisplayAction(
    private val token: Int,
    private val activity: VoiceRoomActivity,
) : () -> Unit {
    override fun invoke() {
        if (token == activity.pageViewToken && !activity.isFinishing) {
            activity.pageViewDisplayReady = true
            activity.reportLiveroomPageView()
        }
    }
}
