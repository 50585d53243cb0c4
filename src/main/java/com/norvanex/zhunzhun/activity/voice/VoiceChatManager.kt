/*
 * Runs the client side of starting a voice chat with an expert, plus the follow actions used
 * around it. expertVoiceProcess checks the teen guard, whether a VoiceChatActivity is still alive,
 * and the microphone permission, then calls voiceChat. voiceChat shows a loading dialog, restarts
 * the Kryonet long connection if it looks stale, and asks for follow info, with the answer going
 * to a callback object. Chat-time, tips and recharge dialogs loop back into getExpertVoiceChatTime
 * after a successful top-up. The loading dialog shown in voiceChat is closed by
 * getTalentChatStatusOpen on each failure branch, and that method also writes the shared
 * zz_is_success and zz_fail_reason fields before reporting them to analytics.
 */
package com.norvanex.zhunzhun.activity.voice

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.customview.CustomRequest
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.InsufficientBalanceRechargeDialog
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.adolescentModel.TeenImRestrictionGuard
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.im.utils.PermissionsUtils
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ReserveVoiceChatManager

/**
 * All members sit in the companion object, so callers use them statically and every caller shares
 * one copy of each field.
 */
class VoiceChatManager {
    companion object {
        val TAG = VoiceChatManager::class.java.simpleName
        var activity: Activity? = null
        var expert_id: String? = null
        var expert_avatar: String? = null
        var chat_open: Int? = null
        /**
         * Written only by getTalentChatStatusOpen, which sets false plus a fixed English reason on
         * each of its three failure branches just before passing both values to
         * SensorsDataAnalysis.User_RequestChat.
         */
        var zz_is_success: Boolean = false
        var zz_fail_reason: String = ""
        var chatRechargeSuccessTestLiveData = MutableLiveData<Boolean>(false)

        /**
         * Asks for chat info between the logged-in user (Global.USER_ID) and bindUid; onSuccess is
         * wrapped in ImChatInfoCallback, so the result comes back asynchronously and not as a
         * return value.
         */
        fun getImChatInfoData(bindUid: String?, onSuccess: (ImChatInfoDataBean.DataBean) -> Unit) {
            HttpUtils.getImChatInfoRequest(
                Global.USER_ID,
                bindUid,
                0,
                ImChatInfoCallback(onSuccess)
            )
        }

        /**
         * Entry point with three gates in fixed order: the teen restriction guard, a live
         * VoiceChatActivity instance (which blocks a second chat while one screen exists), then
         * RECORD_AUDIO; without the permission, the same arguments go to PermissionCheckActivity.
         */
        @SuppressLint("RestrictedApi")
        fun expertVoiceProcess(
            activity: Activity, id: String?, avatar: String?,
            open_or_close: Int,
        ) {
            if (TeenImRestrictionGuard.block(activity, id)) {
                return
            }
            if (ActivityUtils.isActivityAlive(VoiceChatActivity.instance)) {
                ToastUtils.showLong("您已发起连麦，请稍后再试~")
                return
            }
            if (PermissionsUtils.isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO)) {
                voiceChat(activity, id, avatar, open_or_close)
            } else {
                PermissionCheckActivity.launch(activity, avatar, id, open_or_close)
            }
        }

        fun voiceChat(
            activity: Activity,
            id: String?,
            avatar: String?,
            open_or_close: Int,
        ) {
            // The guard is repeated so that callers reaching voiceChat without going through
            // expertVoiceProcess are still blocked.
            if (TeenImRestrictionGuard.block(activity, id)) {
                return
            }
            val kryonetManager = KryonetManager

            // This loading dialog stays up across the async request below; on the failure paths
            // getTalentChatStatusOpen is the method that dismisses it.
            DialogUtils.showLoadingDialog(activity)
            // 长连接未就绪或心跳超时则重新连接
            if (!kryonetManager.isKryonetConnected || !kryonetManager.isKryonetConnectSuccess ||
                kryonetManager.client == null ||
                System.currentTimeMillis() - kryonetManager.receiveHeartBeatTime >= 15000
            ) {
                // Example: if the last heartbeat arrived 16000 ms ago, that meets the 15000 ms
                // limit, so these flags are reset and initKryonet runs even when both connected
                // flags are still true.
                kryonetManager.isKryonetConnecting = false
                kryonetManager.clearConnectFlag()
                kryonetManager.initKryonet()
            }
            // id.toString() turns a null id into the text "null"; VoiceChatCallback receives all
            // four arguments so it can carry the flow forward.
            CustomRequest.getFollowInfoRequest(
                activity,
                id.toString(),
                VoiceChatCallback(activity, id, avatar, open_or_close)
            )
        }

        /**
         * Fetches the expert's chat resources, including the remain_chat_time that
         * showVoiceChatTips later reads. A null expert_id is sent as an empty string, and
         * open_or_close defaults to -1. Both recharge dialogs call this after a successful
         * payment.
         */
        fun getExpertVoiceChatTime(
            activity: Activity?, expert_id: String?, open_voice_type: String,
            zz_level: String? = null, open_or_close: Int = -1,
        ) {
            if (TeenImRestrictionGuard.block(activity, expert_id)) {
                return
            }
            RetrofitUtils.getChatResourceRequest(
                activity,
                expert_id ?: "",
                VoiceChatTimeCallback(
                    activity,
                    expert_id,
                    open_voice_type,
                    open_or_close
                )
            )
        }

        fun requestVoiceConnectDataOpen(
            activity: Activity?, expert_id: String?, bean: ChatResourceBean.DataBean,
            success: Boolean = true,
        ) {
            if (TeenImRestrictionGuard.block(activity, expert_id)) {
                return
            }
            // success only decides whether a loading dialog is shown; the token request below
            // always runs, and VoiceConnectDataOpenCallback handles its result.
            if (success) {
                DialogUtils.showLoadingDialog(activity)
            }
            HttpUtils.getCommToken(expert_id, VoiceConnectDataOpenCallback(activity, expert_id))
        }

        fun showVoiceChatTips(
            activity: Activity, expert_id: String?, bean: ChatResourceBean.DataBean,
            open_voice_type: String, special_chat_mode: Int = -1,
        ) {
            // remain_chat_time!! throws a NullPointerException when the bean has no remaining
            // time. The bean is handed to VoiceChatTipsCallback so the confirm path keeps the
            // resource data.
            voiceChatTipsDialog(
                activity,
                bean.remain_chat_time!!,
                VoiceChatTipsCallback(expert_id, activity, open_voice_type, special_chat_mode, bean)
            )
        }


        /**
         * Insufficient-balance dialog whose recharge button opens Pay.showBalanceRechargeDialog.
         * Only onPaySuccess acts, fetching chat time again with special_chat_mode as open_or_close
         * so the original chat request picks up where it stopped.
         */
        fun showReserveSuccessDialogOpen(
            activity: Activity?,
            expert_id: String?,
            payWay: Int,
            open_voice_type: String,
            special_chat_mode: Int = -1
        ) {
            try {
                val inflate = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_balance_num, null)
                // activity!! throws a NullPointerException for a null activity; the catch below
                // handles only IllegalArgumentException, so that exception escapes.
                val mDialog = AlertDialog.Builder(activity!!).setView(inflate).create()
                val content = activity.getString(R.string.str_chat_no_balance)
                inflate.findViewById<TextView>(R.id.tv_balance).text = content
                inflate.findViewById<Button>(R.id.tv_sure_dialog_balance_num).text =
                    activity.getString(R.string.str_chat_text_recharge)
                inflate.findViewById<Button>(R.id.tv_sure_dialog_balance_num).setOnClickListener(
                    View.OnClickListener {
                        Pay.showBalanceRechargeDialog(
                            activity,
                            expert_id.toString(),
                            payWay,
                            object : Pay.PayCallBack {
                                override fun onPaySuccess() {
                                    getExpertVoiceChatTime(
                                        activity,
                                        expert_id,
                                        open_voice_type,
                                        open_or_close = special_chat_mode
                                    )
                                }

                                override fun onBack() {

                                }

                                override fun onPayFail() {
                                }

                                override fun onLoginExpired() {

                                }

                                override fun onPayCancel() {
                                }
                            })
                        // This dialog is dismissed right after the payment dialog is opened, so
                        // the payment callbacks run with this one already closed.
                        mDialog.dismiss()
                    }
                )
                inflate.findViewById<TextView>(R.id.tv_cancel_dialog_balance_num)
                    .setOnClickListener(View.OnClickListener {
                        mDialog.dismiss()
                    })
                inflate.findViewById<ImageView>(R.id.iv_close_dialog_balance_num)
                    .setOnClickListener(View.OnClickListener {
                        mDialog.dismiss()
                    })
                // With both cancel flags off, the dialog closes only through its recharge, cancel
                // or close views.
                mDialog.setCancelable(false)
                mDialog.setCanceledOnTouchOutside(false)
                mDialog.show()
                AskQuestionsActivity.setCustomAttribute(mDialog, activity)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }

        /**
         * Fragment-based version of the insufficient-balance prompt. A null activity returns
         * silently, and an activity that is not an AppCompatActivity makes the cast below throw
         * ClassCastException. Only rechargeSuccess acts, fetching chat time again with
         * special_chat_mode as open_or_close.
         */
        fun showReserveSuccessTestDialogOpen(
            activity: Activity?,
            expert_id: String?,
            payWay: Int,
            rechargeType: Int,
            open_voice_type: String,
            special_chat_mode: Int = -1
        ) {
            if (activity == null) return
            val dialog = InsufficientBalanceRechargeDialog.newInstance(
                expert_id ?: "",
                "", payWay, rechargeType
            )
            dialog.setListener(object : InsufficientBalanceRechargeDialog.InsufficientBalanceRechargeDialogListener {
                override fun rechargeSuccess() {
                    getExpertVoiceChatTime(
                        activity,
                        expert_id,
                        open_voice_type,
                        open_or_close = special_chat_mode
                    )
                }

                override fun clickRecharge() {

                }

            })
            dialog.show(
                (activity as AppCompatActivity).supportFragmentManager,
                InsufficientBalanceRechargeDialog::class.java.simpleName
            )
        }

        /**
         * Shows the confirm dialog before a chat starts. The free-time line is shown only when
         * time > 0, but its text is built either way, so the span bounds below must fit for any
         * time value.
         */
        @SuppressLint("ResourceAsColor")
        fun voiceChatTipsDialog(
            activity: Activity, time: Int,
            callBack: DialogUtils.Companion.DialogClickCallback,
        ) {
            val inflate = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_voice_chat_tips, null)
            val mDialog = AlertDialog.Builder(activity).setView(inflate).create()

            // 免费连麦提示
            if (time > 0) {
                inflate.findViewById<TextView>(R.id.tv_free_tips).visibility = View.VISIBLE
            } else inflate.findViewById<TextView>(R.id.tv_free_tips).visibility = View.GONE
            val string1 = activity.getString(R.string.str_free_time, time)
            val spannableString1 = SpannableString(string1)
            // The size is 16 in dp units, because the second argument is true.
            val styleSpan1 = AbsoluteSizeSpan(16, true)
            // Styles everything except two characters at each end; for example, an 8-character
            // string gets its span on indices 2 to 6. A string shorter than 4 characters gives an
            // end before the start, and setSpan throws IndexOutOfBoundsException.
            spannableString1.setSpan(styleSpan1, 2, spannableString1.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val colorSpan1 = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.zi03))
            spannableString1.setSpan(colorSpan1, 2, spannableString1.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            inflate.findViewById<TextView>(R.id.tv_free_tips).text = spannableString1

            // 给连麦文案赋适配连接处理
            val mTvChatContent = inflate.findViewById<TextView>(R.id.tv_voice_chat_content)
            // The clickable range is applied to whatever text the layout already holds, so
            // getClickableSpan's fixed indices must match that resource string.
            mTvChatContent.text = getClickableSpan(activity, mTvChatContent.text.toString())
            mTvChatContent.movementMethod = LinkMovementMethod.getInstance()

            // The dialog is dismissed before the callback runs. Since back and outside touches
            // cannot cancel it, every close goes through exactly one of onConfirm or onCancel.
            inflate.findViewById<TextView>(R.id.tv_voice_chat_sure).setOnClickListener(
                View.OnClickListener {
                    mDialog.dismiss()
                    callBack.onConfirm()
                }
            )
            inflate.findViewById<TextView>(R.id.tv_voice_chat_cancel).setOnClickListener(
                View.OnClickListener {
                    mDialog.dismiss()
                    callBack.onCancel()
                }
            )
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.show()
            DialogUtils.setCustomAttribute(activity, mDialog, 0f)
        }

        /**
         * Marks the fixed range 7 to 17 (ten characters) as clickable through OnlineServiceSpan
         * and colours it. The content must be at least 17 characters long, or setSpan throws
         * IndexOutOfBoundsException.
         */
        @SuppressLint("ResourceAsColor")
        fun getClickableSpan(activity: Activity?, content: String): SpannableString {
            val spannableString = SpannableString(content)
            val strStartIndex = 7
            val strEndIndex = 17

            val clickableSpan = OnlineServiceSpan(activity)
            // Text inserted at either end of the run does not take the span.
            spannableString.setSpan(clickableSpan, strStartIndex, strEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The colour is resolved from Global.getContext(), so it works even when activity is
            // null.
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(Global.getContext(), R.color.zi03))
            spannableString.setSpan(colorSpan, strStartIndex, strEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }

        /**
         * Decision tree for a chat request. Not logged in leads to login; open_or_close other than
         * 1 means the expert cannot chat; being in any voice chat means the user is busy; only
         * then is the expert's status requested. For example, a logged-in user with open_or_close
         * = 0 gets reason "voice chat is not support".
         */
        fun getTalentChatStatusOpen(
            activity: Activity,
            expert_id: String?,
            avatar: String?,
            open_or_close: Int
        ) {
            if (Global.isLogin(activity)) {
                if (open_or_close == 1) {
                    if (VoiceChatStateManager.isInAnyVoiceChat()) {
                        // Each failure branch closes the loading dialog that voiceChat opened,
                        // records the reason, reports it to analytics, then shows a toast.
                        DialogUtils.dismissLoadingDialog()
                        zz_is_success = false
                        zz_fail_reason = "user is not free"
                        SensorsDataAnalysis.User_RequestChat(
                            expert_id.toString(),
                            zz_is_success,
                            zz_fail_reason
                        )
                        // 提示用户不可连麦
                        AbScreenUtils.showToast(activity, "您正在连麦中，请稍后再试~")
                    } else {
                        // On this path only, the loading dialog stays open for
                        // TalentChatStatusCallback to handle.
                        HttpUtils.getExpChatStatus(
                            expert_id,
                            TalentChatStatusCallback(activity, expert_id, avatar)
                        )
                    }
                } else {
                    DialogUtils.dismissLoadingDialog()
                    zz_is_success = false
                    zz_fail_reason = "voice chat is not support"
                    SensorsDataAnalysis.User_RequestChat(
                        expert_id.toString(),
                        zz_is_success,
                        zz_fail_reason
                    )
                    AbScreenUtils.showToast(activity, "达人暂无连麦权限~")
                }
            } else {
                DialogUtils.dismissLoadingDialog()
                zz_is_success = false
                zz_fail_reason = "user is not login"
                SensorsDataAnalysis.User_RequestChat(
                    expert_id.toString(),
                    zz_is_success,
                    zz_fail_reason
                )
                AbScreenUtils.showToast(activity, "登录过期，请重新登录~")
                // The login screen gets a default LoginParamsBean serialized to JSON.
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        }

        /**
         * 带预约状态判断的语音连麦方法
         * @param activity 上下文
         * @param expertId 达人ID
         * @param imgUrl 达人头像
         * @param openVoiceType 连麦类型
         * @param onReservable 可预约时的回调函数
         */
        fun voiceChatWithReservation(
            activity: Activity,
            expertId: String?,
            imgUrl: String?,
            openVoiceType: Int,
            onReservable: (() -> Unit)? = null
        ) {
            if (TeenImRestrictionGuard.block(activity, expertId)) {
                return
            }
            // Both callbacks get the same activity and expert fields, and only
            // VoiceChatWithReservationCallback also gets onReservable. ReserveVoiceChatManager
            // decides which of the two is used, and a null expertId is sent as an empty string.
            ReserveVoiceChatManager.getReservationStatus(
                activity,
                expertId ?: "",
                VoiceChatWithReservationCallback(
                    activity = activity,
                    expertId = expertId,
                    expertAvatar = imgUrl,
                    chatOpen = openVoiceType,
                    reservationSuccess = onReservable
                ),
                ExpertVoiceProcessCallback(
                    activity = activity,
                    expertId = expertId,
                    expertAvatar = imgUrl,
                    chatOpen = openVoiceType
                )
            )
        }


        /**
         * 加关注
         */
        fun addExpertNotice(activity: Activity, expert_id: String) {
            // The login check uses the application context, not the activity passed in; the
            // activity is used only for the callback and the login launch.
            if (Global.isLogin(Global.getContext())) {
                HttpUtils.addExpertNotice(
                    expert_id, AddExpertNoticeCallback(
                        activity, expert_id
                    )
                )
            } else {
                // When logged out, a toast is shown and the login screen opened, and no follow
                // request is sent.
                AbScreenUtils.showToast(
                    Global.getContext(), "登录过期，请重新登录!"
                )
                LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
            }
        }

        /**
         * 获取关注状态
         */
        fun getExpertNoticeStatus(activity: Activity, expert_id: String) {
            // Unlike addExpertNotice, there is no login check here; ExpertNoticeStatusCallback
            // receives the result along with the activity.
            RetrofitUtils.getExpertNoticeStatusRequest(
                expert_id, ExpertNoticeStatusCallback(activity)
            )
        }

        fun showAddExpertTips(activity: Activity, expert_id: String) {
            // Button clicks in this dialog are handled by AddExpertTipsClickCallback, which
            // receives the expert_id for that action.
            VoiceDialogManager.showExpertVoiceOnlineTipsDialog(
                activity, AddExpertTipsClickCallback(activity, expert_id)
            )
        }
    }
}
