/*
 * Shows a non-modal incoming-recall banner at the top of the current top activity. The
 * RecallVoiceChatBean travels to it as JSON in the fragment arguments. The companion holds static
 * state: a weak reference to the live instance and the accept and reject callbacks. show first
 * dismisses any earlier dialog and clears that state, then stores the new callbacks. Showing
 * starts the recall countdown, and the created view starts the ringtone. Answering or rejecting
 * stops the countdown, calls the server and dismisses at once, while the server replies arrive
 * later through callbacks.
 */
package com.norvanex.zhunzhun.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.voice.RecallWaitCountdownManager
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.base.BaseDialogFragment
import com.norvanex.zhunzhun.customview.RoundImageView
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.kryonet.bean.RecallVoiceChatBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.RingtoneUtils

import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

/**
 * 回拨内推弹窗
 */
class RecallInnerMessageDialogFragment : BaseDialogFragment(), View.OnClickListener {
    
    /**
     * Parsed in onCreate; it stays null if the arguments lack the key, and then initView and every
     * click branch skip their bean-dependent work.
     */
    private var recallBean: RecallVoiceChatBean? = null
    /**
     * The raw JSON is kept so it can be handed to VoiceChatActivity.tryShowRecallIncoming
     * unchanged.
     */
    private var recallBeanStr: String = ""
    
    companion object {
        private const val TAG = "RecallInnerMessageDialog"
        private const val ARG_RECALL_BEAN = "arg_recall_bean"
        
        /**
         * A weak reference, so it does not keep a removed dialog alive; isShowing, dismissInternal
         * and onDestroyView all read it.
         */
        private var instanceRef: WeakReference<RecallInnerMessageDialogFragment>? = null
        /**
         * These callbacks are static and shared, so any later show, dismissDialog or matching
         * onDestroyView replaces or nulls them.
         */
        private var onAcceptListener: ((RecallVoiceChatBean) -> Unit)? = null
        private var onRejectListener: ((RecallVoiceChatBean) -> Unit)? = null
        
        /**
         * 显示回拨弹窗
         */
        @JvmStatic
        fun show(
            bean: RecallVoiceChatBean,
            onAccept: ((RecallVoiceChatBean) -> Unit)? = null,
            onReject: ((RecallVoiceChatBean) -> Unit)? = null
        ) {
            // With no usable top activity it returns before touching any state, so an existing
            // dialog and its callbacks stay as they are.
            val activity = ActivityUtils.getTopActivity()
            if (activity == null || activity !is FragmentActivity) return
            if (activity.isFinishing || activity.isDestroyed) return

            // 先关闭已有的弹窗
            dismissInternal()

            // 保存回调
            onAcceptListener = onAccept
            // Stored only after dismissInternal, because that call nulls both listeners.
            onRejectListener = onReject
            
            // 启动倒计时
            RecallWaitCountdownManager.start(System.currentTimeMillis(), bean.vcId, bean.expertId)
            
            // 创建并显示弹窗
            val dialog = RecallInnerMessageDialogFragment().apply {
                // Passing the bean as JSON in the arguments lets it be rebuilt from the restored
                // Bundle if the fragment is recreated.
                val args = Bundle().apply {
                    putString(ARG_RECALL_BEAN, Gson().toJson(bean))
                }
                arguments = args
            }
            
            // This is set before the old dialog's view is destroyed, which happens asynchronously.
            // The old instance's onDestroyView then fails its identity check and leaves the new
            // callbacks in place.
            instanceRef = WeakReference(dialog)

            try {
                val fragmentManager = activity.supportFragmentManager
                // Also removes a fragment with the same tag that the weak reference no longer
                // points at.
                val existing = fragmentManager.findFragmentByTag(TAG)
                if (existing != null) {
                    fragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
                }
                // The state-loss variants let the show and remove still commit after the activity
                // has saved its state.
                dialog.showAllowingStateLoss(fragmentManager, TAG)
            } catch (e: Exception) {
            }
        }
        
        /**
         * 关闭弹窗
         */
        @JvmStatic
        fun dismissDialog() {
            dismissInternal()
        }
        
        /**
         * 是否正在显示
         */
        @JvmStatic
        fun isShowing(): Boolean {
            val dialog = instanceRef?.get()
            // This is false until the Dialog window exists and is visible, so it is also false
            // just after show returns.
            return dialog != null && dialog.isAdded && dialog.dialog?.isShowing == true
        }
        
        /**
         * The shared state is cleared even when dismissing throws.
         */
        private fun dismissInternal() {
            try {
                instanceRef?.get()?.let { dialog ->
                    if (dialog.isAdded) {
                        dialog.dismissAllowingStateLoss()
                    }
                }
            } catch (_: Exception) {
            }
            instanceRef?.clear()
            instanceRef = null
            onAcceptListener = null
            onRejectListener = null
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(ARG_RECALL_BEAN)?.let { jsonStr ->
            recallBeanStr = jsonStr
            recallBean = Gson().fromJson(jsonStr, RecallVoiceChatBean::class.java)
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This is set before the Dialog is shown, so back presses and outside touches cannot close
        // it and only the click handlers dismiss it.
        isCancelable = false  // 不允许点击外部关闭
        return inflater.inflate(R.layout.dialog_fragment_recall_inner_message, container, false)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // 只有当当前实例是引用的那个实例时才清理
        if (instanceRef?.get() == this) {
            instanceRef?.clear()
            instanceRef = null
            onAcceptListener = null
            onRejectListener = null
        }
    }
    
    override fun onStart() {
        super.onStart()
        // 16 dp converted to pixels; at density 3.0 this is 48 px.
        val typedValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            16f, this.context?.getResources()?.getDisplayMetrics()).toInt()

        // 设置对话框的布局参数
        dialog?.window?.apply {
            // 去掉对话框的默认背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // 设置宽度和高度
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )

            // 设置对话框的 Gravity 为顶部
            setGravity(Gravity.TOP)
            // The window fills the screen, so this padding insets the content from the top and
            // bottom. FLAG_NOT_TOUCH_MODAL then lets touches outside the dialog reach the activity
            // below.
            decorView.setPadding(0, typedValue, 0, typedValue)
            // 非模态对话框
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )

        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initEvent; both read views through view!!, which is non-null inside
        // onViewCreated.
        initView()
        initEvent()
        // 播放铃声
        RingtoneUtils.playRingtone(true)
    }
    
    private fun initEvent() {
        view!!.findViewById<ImageView>(R.id.iv_answer).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_hangup).setOnClickListener(this)
        view!!.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.frameLayout).setOnClickListener(this)
    }
    
    /**
     * With a null bean nothing is filled in; a null name or avatar just leaves the layout default.
     */
    private fun initView() {
        recallBean?.let { bean ->
            // 专家名称
            bean.expertName?.let {
                view!!.findViewById<TextView>(R.id.tv_expert_name).text = it
            }
            
            // 专家头像
            bean.expertAvatar?.let { avatar ->
                Glide.with(requireContext())
                    .load(avatar)
                    .placeholder(R.drawable.icon_avatar_default_woman)
                    .error(R.drawable.icon_avatar_default_woman)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(view!!.findViewById<RoundImageView>(R.id.iv_recall_avatar))
            }
            
            // 免费时长
            val freeSeconds = bean.freeSeconds
            // freeSeconds is formatted into the string resource even when it is zero.
            view!!.findViewById<TextView>(R.id.tv_free_seconds).text =
                getString(R.string.recall_voice_chat_free_seconds, freeSeconds)
        }
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_answer -> {
                // 停止计时
                RecallWaitCountdownManager.stop()
                // 点击接听：调用接听接口
                recallBean?.let { bean ->
                    onAcceptListener?.invoke(bean)
                    // The activity is captured now because dismissDialog runs right after, so the
                    // reply may arrive after the fragment has detached.
                    val hostActivity = activity
                    // A null vcId is sent as an empty string.
                    KryonetHttpUtils.acceptRecallVoiceChat(Global.AGORA_CHANNEL_NAME, bean.expertId, Global.USER_ID, bean.vcId ?: "", object : HttpUtils.HttpCallback{
                        override fun onSuccess(data: Any?) {
                            // The application context is used because the dialog has usually been
                            // dismissed by the time this success reply arrives.
                            VoiceChatActivity.tryShowRecallIncoming(TarotApplication.application, recallBean?.expertId, recallBeanStr,true)
                        }

                        override fun onLoginExpired() {
                        }

                        // A failure only shows a toast; the countdown was already stopped above.
                        override fun onFail() {
                            AbScreenUtils.showToast(hostActivity, "与达人建立连线失败，请稍后重试~")
                        }
                    })
                }
                // Dismisses without waiting for the server and nulls the static listeners, which
                // is why onAcceptListener is invoked before this.
                dismissDialog()
            }
            R.id.iv_hangup -> {
                // 停止铃声和计时
                RecallWaitCountdownManager.stop()
                // The hang-up branch stops the ringtone here; the answer branch does not call
                // stopRingtone.
                RingtoneUtils.stopRingtone()

                // 点击拒接：调用 stop 接口
                recallBean?.let { bean ->
                    val rejectListener = onRejectListener
                    // The listener was copied to a local first, because dismissDialog below nulls
                    // the static one before this reply arrives.
                    KryonetManager.stopVoiceChat(0, object : KryonetHttpUtils.Companion.VoiceCallback{
                        override fun onSuccess() {
                            // Only on success does it post AnyEvent code 1414 with
                            // Global.AGORA_EXPERT_ID and then run the captured reject callback; a
                            // failure does neither.
                            EventBus.getDefault().post(AnyEvent(1414, Global.AGORA_EXPERT_ID))
                            rejectListener?.invoke(bean)
                        }
                        override fun onFail() {

                        }
                    })
                }
                dismissDialog()
            }
            // Tapping the content does not stop the countdown or the ringtone, and it invokes
            // neither callback.
            R.id.cl_content, R.id.frameLayout -> {
                // 点击内容区域：尝试展示回拨来电
                activity?.let { currentActivity ->
                    recallBean?.let { bean ->
                        VoiceChatActivity.tryShowRecallIncoming(currentActivity, bean.expertId, recallBeanStr)
                    }
                }
                // Dismisses even when there is no activity or no bean.
                dismissDialog()
            }
        }
    }
}
