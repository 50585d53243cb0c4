/*
 * Builds and shows the modal dialogs used around voice rooms: the live-room guide popup, the
 * expert info card, mic invitation prompts, the exit/follow sheet, the queue confirmation and the
 * private-chat overlay. Each entry point inflates its own layout and fills it from a bean or from
 * arguments. It wires button clicks that dismiss the dialog before handing control to a callback,
 * then shows the dialog and adjusts its window only after show(). The two guide entry points map
 * their different bean types onto one shared internal builder. The private-chat dialog is the only
 * mutable shared state: a static reference that each show replaces and that hangup or the dismiss
 * helper clears.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import org.greenrobot.eventbus.EventBus

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.bean.CheckLiveRoomStatusBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat

import org.json.JSONObject

/**
 * Holds no instance state; every entry point lives in the companion object and is called
 * statically with the host Activity.
 */
class VoiceRoomDialogUtils {

    companion object {
        private val TAG = VoiceRoomDialogUtils::class.java.simpleName

        /**
         * Holds the private-chat dialog currently on screen, so a new show can close the old one
         * and other code can close it through dismissVoiceRoomPrivateChatDialog; it is reset to
         * null by hangup and by that helper.
         */
        var voiceRoomPrivateChatDialog: AlertDialog? = null  // 上麦私聊弹窗

        /**
         * Shared builder for both guide entry points. expertId and traceId feed the click and
         * exposure reports, liveSessionId is optional tracking data, and an empty skills list
         * changes the layout.
         */
        private fun showVoiceRoomGuideDialogInternal(
            activity: Activity,
            expertId: String?,
            nickname: String?,
            title: String?,
            avatar: String?,
            skills: List<String>,
            traceId: String,
            liveSessionId: String?,
            callback: CouponDialogUtils.Companion.DialogClickCallback,
        ) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_voice_room_assign, null)
            val alertDialog = AlertDialog.Builder(activity).setView(view).create()

            // Blank names fall back to a default: " Li " shows "Li", while null or "  " trims to
            // "" and shows "老师".
            view.findViewById<TextView>(R.id.tv_voice_room_assign_name).text = (nickname?.trim() ?: "").ifEmpty { "老师" }

            view.findViewById<TextView>(R.id.tv_voice_room_assign_title).text = title ?: ""

            // With no skills the labels row is removed and the title row gets a 30dp top margin to
            // fill the gap; with skills the labels view is shown explicitly and populated.
            if (skills.isEmpty()) {
                view.findViewById<LabelsView>(R.id.lv_voice_room_assign_labels).visibility = View.GONE
                val layoutParams = view.findViewById<LinearLayout>(R.id.ll_voice_room_assign_title_row).layoutParams as? ViewGroup.MarginLayoutParams
                // The cast is nullable, so the margin is only applied when the row's params are
                // MarginLayoutParams.
                layoutParams?.topMargin = DimensionUtils.dip2px(activity, 30f)
                view.findViewById<LinearLayout>(R.id.ll_voice_room_assign_title_row).layoutParams = layoutParams
            } else {
                view.findViewById<LabelsView>(R.id.lv_voice_room_assign_labels).visibility = View.VISIBLE
                view.findViewById<LabelsView>(R.id.lv_voice_room_assign_labels).setLabels(skills)
            }

            Glide.with(activity)
                .load(avatar)
                .placeholder(R.drawable.touxiang_load)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.icon_astro_women)
                .into(view.findViewById(R.id.iv_voice_room_assign_avatar))

            // One tracking payload is shared by the view, confirm and close events. The session id
            // is added only when non-blank, so null, "" and "  " all leave just zz_expert_id.
            val jsonObject = JSONObject()
            jsonObject.put("zz_expert_id", expertId)
            if (!liveSessionId.isNullOrBlank()) {
                jsonObject.put("zz_live_session_id", liveSessionId)
            }

            view.findViewById<TextView>(R.id.btn_voice_room_assign_join).setOnClickListener {
                // Each button dismisses first, then reports its action, then calls the caller's
                // callback. Only confirm also sends the live-room click report tagged with
                // traceId.
                alertDialog.dismiss()
                SensorsDataAnalysis.PopWindowClick("PopWindowClick_Room", "pop_window_room", "confirm", jsonObject)
                ExposeClickReport.LiveRoomClickReport("live_room_dialog", expertId, 1, traceId)
                callback.onConfirm()
            }
            view.findViewById<ImageView>(R.id.iv_voice_room_assign_close).setOnClickListener {
                alertDialog.dismiss()
                SensorsDataAnalysis.PopWindowClick("PopWindowClick_Room", "pop_window_room", "close", jsonObject)
                callback.onCancel()
            }

            // Starts the looping live indicator from the bundled private_chat_live.json asset as
            // soon as the view is built.
            val lavView = view.findViewById<LottieAnimationView>(R.id.lav_voice_room_assign_live)
            lavView.setAnimation("private_chat_live.json")
            lavView.playAnimation()

            // Stops the animation on every dismissal path, so it does not keep running after
            // either button closes the dialog.
            alertDialog.setOnDismissListener {
                view.findViewById<LottieAnimationView>(R.id.lav_voice_room_assign_live).cancelAnimation()
            }

            MainActivity.needStay = false
            // Back and outside taps are blocked, so the dialog can only close through its two
            // buttons, and each of those fires exactly one callback.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
            // The view and exposure events are sent right after show(), with the same payload and
            // traceId that the buttons use.
            SensorsDataAnalysis.PopWindowView("pop_window_room", jsonObject)
            ExposeInfoReport.uploadLiveRoomExpose("live_room_dialog", traceId, expertId)
            DialogUtils.setCustomAttribute(activity, alertDialog, 0f)
            alertDialog.window?.setDimAmount(0.5f)
        }

        /**
         * Guide variant for an assigned room. It shows the supplied labels and generates a fresh
         * traceId from ExposeManager, because the status bean carries none.
         */
        fun assignedVoiceRoomGuideDialog(
            activity: Activity,
            expertId: String,
            labels: List<String>,
            bean: CheckLiveRoomStatusBean.DataBean,
            callBack: CouponDialogUtils.Companion.DialogClickCallback,
        ) {
            showVoiceRoomGuideDialogInternal(
                activity = activity,
                expertId = expertId,
                nickname = bean.expert_nickname,
                title = bean.expert_live_title,
                avatar = bean.expert_avatar,
                skills = labels,
                traceId = ExposeManager.getInstance().getUUID(),
                liveSessionId = bean.zz_live_session_id,
                callback = callBack,
            )
        }

        /**
         * Guide variant for a room picked from the list. A null activity or bean returns before
         * anything is counted or shown.
         */
        fun voiceRoomGuideDialog(activity: Activity?, bean: VoiceRoomListBean.DataBean?, callBack: CouponDialogUtils.Companion.DialogClickCallback) {
            if (activity == null || bean == null) {
                return
            }

            // The counter key combines today's date, a fixed tag and the user id, for example
            // "<yyyy-MM-dd>_voice-room-guide-dialog_<USER_ID>". The count therefore starts again
            // from 0 each day and for each user, and it is incremented on every call that gets
            // past the null check.
            val key = "${DateUtils.getCurrentTime("yyyy-MM-dd")}_voice-room-guide-dialog_${Global.USER_ID}"
            var showCount = SPUtils.getInt(Global.getContext(), key, 0)
            ++showCount
            SPUtils.putInt(Global.getContext(), key, showCount)

            // List items carry no skills, so the labels row is hidden. The numeric chat_room_id
            // becomes the session id, and when it is null the key is left out of the tracking
            // payload.
            showVoiceRoomGuideDialogInternal(
                activity = activity,
                expertId = bean.expert_id,
                nickname = bean.nickname,
                title = bean.title,
                avatar = bean.avatar,
                skills = emptyList(),
                traceId = bean.trace_id,
                liveSessionId = bean.chat_room_id?.toString(),
                callback = callBack,
            )
        }

        // 展示专家信息弹窗
        fun expertMainDialog(activity: Activity?, json: String? = null) {
            // The card is built from a JSON string of VoiceRoomInfoBean.DataBean rather than from
            // a bean. A non-empty good_rate replaces the raw value shown in the rating field.
            val bean = Gson().fromJson(json, VoiceRoomInfoBean.DataBean::class.java)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_main, null)
            val dialog = AlertDialog.Builder(activity!!).setView(view).create()
            var temp = bean.good_rate
            // The rate is treated as a fraction and rendered as a percentage in the default locale
            // with at most two decimals, for example "0.95" becomes "95%" and "0.9876" becomes
            // "98.76%". An empty rate is shown unchanged.
            if (!TextUtils.isEmpty(bean.good_rate)) {
                val gradeValue = bean.good_rate.toString().toDouble()
                val percentFormat = NumberFormat.getPercentInstance()
                percentFormat.maximumFractionDigits = 2
                temp = percentFormat.format(gradeValue)
            }

            view.findViewById<TextView>(R.id.tv_recent_served).text = bean.last_service_user_num.toString()
            view.findViewById<TextView>(R.id.tv_good_comment).text = temp
            view.findViewById<TextView>(R.id.tv_recent_voice).text = bean.last_chat_time.toString()
            view.findViewById<TextView>(R.id.tv_card_expert_nickname).text = bean.nickname

            val tvFollow = view.findViewById<TextView>(R.id.tv_follow)
            // follow_status 1 means already followed, so the follow button is hidden; any other
            // value shows it.
            if (bean.follow_status == 1) {
                tvFollow.gone()
            } else {
                tvFollow.visible()
            }
            tvFollow.setOnClickListener {
                SensorsDataAnalysis.ButtonClick_Expert(activity.title.toString(), "button_follow", bean.expert_id.toString(), bean.status!!)
                // Follow request. On success the in-memory bean is marked followed and posted as a
                // sticky AnyEvent, so subscribers that register later still get the updated JSON.
                // The button is then hidden through safeRunOnUiThread. A failure leaves the button
                // in place.
                HttpUtils.getFollowInfo(activity, bean.expert_id, 1, bean.channel, object : HttpUtils.HttpCallback {
                    override fun onSuccess(success: Any?) {
                        bean.follow_status = 1
                        EventBus.getDefault().postSticky(AnyEvent("EVENT_FOLLOW_EXPERT_RESULT", Gson().toJson(bean)))
                        activity.safeRunOnUiThread {
                            view.findViewById<TextView>(R.id.tv_follow).gone()
                        }
                    }

                    override fun onFail() {
                    }

                    // An expired login only shows a failure toast; the button stays visible and
                    // the bean is unchanged.
                    override fun onLoginExpired() {
                        AbScreenUtils.showToast(activity, "关注失败，请稍后重试")
                    }
                })
            }

            Glide.with(activity)
                .load(bean.avatar)
                .placeholder(R.drawable.touxiang_load)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.icon_astro_women)
                .into(view.findViewById(R.id.iv_card_avatar))

            view.findViewById<TextView>(R.id.tv_report).setOnClickListener {
                dialog.dismiss()
                QuestionnaireActivity.start(activity, Global.CONTACT_US_URL())
            }

            // A tap on the avatar reuses the main-page button's handler through performClick, so
            // both paths report, dismiss and navigate the same way.
            view.findViewById<CircleImageView>(R.id.iv_card_avatar).setOnClickListener {
                view.findViewById<TextView>(R.id.tv_goto_expert_main).performClick()
            }

            view.findViewById<TextView>(R.id.tv_goto_expert_main).setOnClickListener {
                SensorsDataAnalysis.ButtonClick_Expert(activity.title.toString(), "button_expert_main", bean.expert_id.toString(), bean.status!!)
                dialog.dismiss()
                ExpertDetailActivity.launch(activity, bean.expert_id, bean.avatar, 1, 0)
            }

            view.findViewById<TextView>(R.id.tv_goto_chat).setOnClickListener {
                // Unlike follow and main-page, the chat click is reported without the status
                // argument.
                SensorsDataAnalysis.ButtonClick_Expert(activity.title.toString(), "button_chat", bean.expert_id.toString())
                dialog.dismiss()
                ChatActivity.launch(activity, bean.expert_id, bean.avatar, 3)
            }

            // The back key cannot close the card, but a tap outside it can, and no callback or
            // report runs in that case.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            DialogUtils.setCustomAttribute(activity, dialog, 0f, Gravity.BOTTOM)
        }

        // 展示房间内邀请上麦弹窗
        fun inviteVoiceConfirmationDialog(activity: Activity, json: String?, callBack: DialogUtils.Companion.DialogClickCallback) {
            // Mic invitation inside the room. The three controls map to separate outcomes: close
            // calls directlyClose, sure calls onConfirm and cancel calls onCancel, and each one
            // dismisses first.
            val bean = Gson().fromJson(json, VoiceRoomInfoBean.DataBean::class.java)
            val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_voice_confirmation, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity).setView(view).create()
            view.findViewById<TextView>(R.id.tv_expert_nickname).text = bean.nickname

            // The new-user badge depends on an asynchronous lookup: when getChatResource delivers,
            // the badge shows only if free_minute is above 0; otherwise it is hidden.
            VoiceRoomManager.getChatResource(activity, bean.expert_id.toString()) {
                view.findViewById<TextView>(R.id.tv_new_user).visibility = if (it.free_minute > 0) View.VISIBLE else View.GONE
            }

            Glide.with(activity)
                .load(bean.avatar)
                .placeholder(R.drawable.pic_load)
                .error(R.drawable.private_user_avatar)
                .into(view.findViewById(R.id.iv_avatar))

            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dialog.dismiss()
                callBack.directlyClose()
            }
            view.findViewById<TextView>(R.id.tv_confirm_sure).setOnClickListener {
                dialog.dismiss()
                callBack.onConfirm()
            }

            view.findViewById<TextView>(R.id.tv_confirm_cancel).setOnClickListener {
                dialog.dismiss()
                callBack.onCancel()
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            DialogUtils.setCustomAttribute(activity, dialog, 36f)
        }

        // 观众收到老师的上麦邀请弹窗
        fun roomAudienceInviteDialog(
            activity: Activity,
            expertNickname: String?,
            avatar: String?,
            minutes: Int,
            onConfirm: () -> Unit,
            onDecline: () -> Unit,
            onClose: () -> Unit,
        ): AlertDialog {
            // Reuses the invitation layout for an audience member invited by the teacher. The
            // free-minutes badge is always shown, for example minutes = 3 gives "前3分钟免费", and the
            // footer is revealed. The shown dialog is returned so the caller holds a handle to it.
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_voice_confirmation, null)
            val dialog = AlertDialog.Builder(activity).setView(view).create()
            view.findViewById<TextView>(R.id.tv_expert_nickname).text = expertNickname
            view.findViewById<TextView>(R.id.tv_new_user).apply {
                visibility = View.VISIBLE
                text = "前${minutes}分钟免费"
            }
            view.findViewById<TextView>(R.id.tv_invite_footer).visibility = View.VISIBLE

            Glide.with(activity)
                .load(avatar)
                .placeholder(R.drawable.pic_load)
                .error(R.drawable.private_user_avatar)
                .into(view.findViewById(R.id.iv_avatar))

            // Each control dismisses and then runs its own lambda, so close, decline and confirm
            // stay distinguishable to the caller.
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dialog.dismiss()
                onClose()
            }
            view.findViewById<TextView>(R.id.tv_confirm_sure).setOnClickListener {
                dialog.dismiss()
                onConfirm()
            }
            view.findViewById<TextView>(R.id.tv_confirm_cancel).setOnClickListener {
                dialog.dismiss()
                onDecline()
            }

            // Only the three controls can close it; back and outside taps are ignored.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            DialogUtils.setCustomAttribute(activity, dialog, 36f)
            return dialog
        }

        // 退出房间弹窗
        fun showCloseAndFollowDialog(
            activity: Activity,
            hideFollow: Boolean,
            quitCallback: () -> Unit,
            quitAndFollowCallback: (dialog: AlertDialog) -> Unit,
        ) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_close_and_follow, null)
            val dialog = AlertDialog.Builder(activity).setView(view).create()

            // hideFollow removes the quit-and-follow option, which leaves just quit and cancel.
            view.findViewById<TextView>(R.id.tv_quit_and_follow).visibility = if (hideFollow) View.GONE else View.VISIBLE
            // Quit runs the callback before dismissing, while the dialog is still showing.
            view.findViewById<TextView>(R.id.tv_quit).setOnClickListener {
                quitCallback()
                dialog.dismiss()
            }
            // This option does not dismiss; the dialog is passed to the callback, which decides
            // when to close it.
            view.findViewById<TextView>(R.id.tv_quit_and_follow).setOnClickListener {
                quitAndFollowCallback(dialog)
            }
            view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
            // Window changes follow show(). The window gets a transparent background, a 0.8 dim,
            // full width minus 40dp and bottom gravity. For example, a 1080px display at density 3
            // is about 360dp, which leaves 320dp, or about 960px.
            val window = dialog.window!!
            window.setBackgroundDrawable(ColorDrawable(0x00000000))
            val attributes = window.attributes
            attributes.apply {
                dimAmount = 0.80f
                val displayWidth = DimensionUtils.px2dip(activity, activity.windowManager.defaultDisplay.width)
                width = DimensionUtils.dip2px(activity, displayWidth - 40f)
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            window.setAttributes(attributes)
        }

        // 显示上麦确认弹窗，用户可以选择去排麦等待或稍后再申请
        fun showEnterMicConfirm(activity: Activity, callBack: DialogUtils.Companion.DialogClickCallback) {
            // The view event is logged before the shared confirmation dialog is built, and the
            // caller's callback is passed through unchanged.
            SensorsDataAnalysis.PopWindowView_Universal("pop_window_lineconfirm")
            DialogUtils.showSecondaryConfirmationDialog(
                activity,
                title = "排麦确认",
                content = "老师正在连麦咨询中，你可进入房间排麦等待，或者稍后再进行申请",
                confirmText = "去排麦等待",
                cancelText = "稍后再申请",
                callBack = callBack,
            )
        }

        // 上麦私聊弹窗
        @SuppressLint("SetTextI18n")
        fun showVoiceRoomPrivateChatDialog(activity: Activity?, bean: VoiceRoomInfoBean.DataBean?, callBack: CouponDialogUtils.Companion.DialogClickCallback) {
            // Any earlier private-chat dialog is dismissed before the field is overwritten, so at
            // most one is ever tracked through voiceRoomPrivateChatDialog.
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_private_chat, null)
            voiceRoomPrivateChatDialog?.dismiss()
            voiceRoomPrivateChatDialog = AlertDialog.Builder(activity!!).setView(view).create()
            // With a null bean, the name and avatar keep whatever the layout defines.
            bean?.let {
                view.findViewById<TextView>(R.id.tv_private_chat_expert_name).text = it.nickname
                Glide.with(activity)
                    .load(it.avatar)
                    .placeholder(R.drawable.touxiang_load)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.icon_astro_women)
                    .into(view.findViewById(R.id.iv_chat_private_avatar))
            }

            // Hangup closes the dialog and clears the reference before reporting and calling
            // onCancel, so the callback sees no dialog tracked.
            view.findViewById<ImageView>(R.id.iv_hangup).setOnClickListener {
                voiceRoomPrivateChatDialog?.dismiss()
                voiceRoomPrivateChatDialog = null
                SensorsDataAnalysis.PopWindowClick_Liveroom("pop_live_voice_chat", "close")
                callBack.onCancel()
            }

            // Only hangup or dismissVoiceRoomPrivateChatDialog can close it, because back and
            // outside taps are disabled.
            voiceRoomPrivateChatDialog?.setCancelable(false)
            voiceRoomPrivateChatDialog?.setCanceledOnTouchOutside(false)
            voiceRoomPrivateChatDialog?.show()

            DialogUtils.setCustomAttribute(activity, voiceRoomPrivateChatDialog, 36f)
        }

        // 退出私聊弹窗
        fun dismissVoiceRoomPrivateChatDialog() {
            // When no dialog is tracked, both statements do nothing; otherwise the dialog is
            // closed without calling any callback.
            voiceRoomPrivateChatDialog?.dismiss()
            voiceRoomPrivateChatDialog = null
        }
    }
}
