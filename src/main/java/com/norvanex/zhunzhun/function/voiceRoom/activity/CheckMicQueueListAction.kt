/*
 * Applies a mic queue response to the voice room activity. It drops assistant entries, updates the
 * queue count label and the activity's mic fields, then branches on whether any entry is left.
 * With none left it clears all seat state and moves a broadcaster back to the audience role.
 * Otherwise the head entry sets the seat view, the voicing user and the RTC role. A sticky float
 * update event is posted before the branch, and bindLiveDisplay runs on both paths.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.MicQueueRules
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomUserListView
import com.norvanex.zhunzhun.utils.Global
import io.agora.rtc2.Constants

internal class CheckMicQueueListAction(
    private val resp: VCQueueBean,
    private val activity: VoiceRoomActivity,
) : () -> Unit {
    override fun invoke() {
        // Every index and seat decision below uses this filtered list. The label and micNum count
        // the unfiltered resp.data, so assistants are included in those two.
        val vcQueueList = resp.data.filter {
            !MicQueueRules.isAssistant(it.participant_type, it.user_id)
        }
        activity.findViewById<TextView>(R.id.tv_maixu).text =
            activity.getString(R.string.vr_queue_num, resp.data.size)
        activity.micNum = resp.data.size

        // The value is reset to 0 first, so a user who is not in the queue ends at 0. If the user
        // appears twice, the last index wins. For example, the queue [A, me, B] gives 1.
        activity.userMicIndex = 0
        vcQueueList.forEachIndexed { index, bean ->
            if (bean.user_id == Global.USER_ID) {
                activity.userMicIndex = index
            }
        }

        // The event is sticky, so subscribers that register later still get the latest float
        // update.
        EventBus.getDefault().postSticky(
            AnyEvent("EVENT_UPDATE_VOICE_ROOM_FLOAT"),
        )

        if (vcQueueList.isEmpty()) {
            // no one
            activity.mic_status = -1
            activity.realUserOnMicSeat = false
            activity.privateOnSeat = false
            activity.reportSelfChatResult(false)
            activity.resetUserView()
            activity.assistantSeatShown = false
            activity.applyEmptyMicSeat()

            // Only a broadcaster is switched back; an audience member keeps its role.
            if (activity.currentRole == Constants.CLIENT_ROLE_BROADCASTER) {
                activity.setRtcRole(activity.channel, false)
            }
        } else {
            activity.assistantSeatShown = false
            // The value stays -1 unless the current user is queued. A null mic_status also maps to
            // -1.
            activity.mic_status = -1
            vcQueueList.forEach {
                if (it.user_id == Global.USER_ID) {
                    activity.mic_status = it.mic_status ?: -1
                }
            }
            activity.findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
                .showMicStatusView(activity.mic_status)

            activity.realUserOnMicSeat = true
            // The private seat flag follows only the head entry's vc_type.
            activity.privateOnSeat = vcQueueList[0].vc_type == "1"
            // This is true only when the current user's own entry has mic_status 2.
            activity.reportSelfChatResult(
                vcQueueList.any {
                    it.user_id == Global.USER_ID && it.mic_status == 2
                },
            )
            if (vcQueueList[0].user_id == Global.USER_ID) {
                activity.vc_id = vcQueueList[0].vc_id

            }
            val talking = vcQueueList[0].mic_status == 2

            // When another user heads the queue, the current user loses the broadcaster role.
            if (vcQueueList[0].user_id != Global.USER_ID && activity.currentRole == Constants.CLIENT_ROLE_BROADCASTER) {
                activity.setRtcRole(activity.channel, false)
            }
            activity.initUserView(vcQueueList[0])

            // The old voicing user is cleared with type "2" before voicingUserId is replaced. The
            // new head is then marked, with its vc_type falling back to "2" when null.
            val userRecyclerViewId = R.id.user_recycler_view
            // 刷新用户视图
            activity.findViewById<VoiceRoomUserListView>(userRecyclerViewId)
                .changeVoicingUser(activity.voicingUserId, false, "2")
            activity.voicingUserId = vcQueueList[0].user_id.toString()
            activity.findViewById<VoiceRoomUserListView>(userRecyclerViewId)
                .changeVoicingUser(
                    activity.voicingUserId,
                    talking,
                    vcQueueList[0].vc_type ?: "2",
                    vcQueueList[0],
                )
            // The queue counts as taken if any entry has mic_status 1, 2 or 3. An open invite
            // dialog is then closed unless the user has already accepted it.
            val taken = vcQueueList.any {
                it.mic_status == 1 ||
                    it.mic_status == 2 ||
                    it.mic_status == 3
            }
            if (taken) {
                if (activity.roomInviteDialog?.isShowing == true) {
                    if (!activity.selfAcceptedInvite) {
                        activity.closeInviteTaken()
                    }
                }
            }
        }

        activity.bindLiveDisplay()
    }
}
