/*
 * Shows a slim in-app notice pinned to the top of the screen for one InnerMessageBean, either an
 * answer result or an expert chat message. showMessageDialog stores the bean before showing the
 * dialog. onViewCreated then fills the views from that bean in initView and wires the banner tap
 * in initEvent. A tap hides the notice through InnerMessageManager, reports the click, clears the
 * matching unread message and opens the answer detail or chat screen. When the user is not logged
 * in, it opens the login screen instead. The window has no dim and is not touch-modal, so the
 * screen underneath stays usable while the notice is up.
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
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.github.lzyzsd.circleprogress.Utils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseDialogFragment
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageBean
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageType
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.model.NewAnswerOrderBean
import com.norvanex.zhunzhun.im.model.NewMsgNoticeBean
import com.norvanex.zhunzhun.im.utils.MessageUtil
import com.norvanex.zhunzhun.utils.Global
import com.valderia.core.utils.LogUtil

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InnerMessageDialogFragment : BaseDialogFragment() {
    /**
     * Set only by showMessageDialog. Its data is cast without a check: it must be a
     * NewAnswerOrderBean for ANSWER_RESULT and a NewMsgNoticeBean for TALENT_CHAT, otherwise the
     * cast throws.
     */
    private var innerMessageBean: InnerMessageBean<Any>? = null

    /**
     * A 10-digit seconds value gets three zeros appended to become milliseconds. A 13-digit
     * millisecond value passes through unchanged. Any text that does not parse as a number gives
     * an empty string.
     */
    private fun getTime(timeStamp: String): String {
        return try {
            //s转ms
            val time = timeStamp.padEnd(13, '0').toLong()
            val currentTime = System.currentTimeMillis()
            when {
                // Future times and anything within the last minute show as now. For example, 90
                // seconds ago gives 90000 / 60000 = 1 minute. Anything older than an hour shows
                // only the clock time, with no date.
                time >= currentTime || time >= currentTime - 60 * 1000 -> {
                    "现在"
                }
                time >= currentTime - 3600 * 1000 -> {
                    ((currentTime - time) / (60 * 1000)).toString() + "分钟"
                }
                else -> {
                    val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault()) // hh是12小时制 HH是24小时制
                    format.format(Date(time))
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun initEvent() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_inner_message)
            .setOnClickListener {
                // The notice is hidden first for every type, even when nothing is opened
                // afterwards.
                InnerMessageManager.dismissInnerMessage()
                innerMessageBean?.apply {
                    //上报
                    SensorsDataAnalysis.popWindowClickInternalNotice(type)
                    when (this.type) {
                        InnerMessageType.ANSWER_RESULT -> {
                            // Navigation is skipped while the fragment is detached or its activity
                            // is being destroyed.
                            if (activity != null && !requireActivity().isDestroyed) {
                                if (Global.isLogin(activity)) {
                                    (data as NewAnswerOrderBean).apply {
                                        // Both the order type and the order id are needed to
                                        // choose the detail screen. Without either, the tap only
                                        // hides the notice.
                                        if (this.orderType != null && this.orderId != null) {
                                            //清除消息
                                            InnerMessageManager.clearAnswerOrderMessageById(this.orderId)
                                            AnswerDetailsManager.jumpSpecifyTypeActivityByStringOrderType(
                                                this@InnerMessageDialogFragment.requireContext(),
                                                this.orderType,
                                                this.orderId,
                                                this.linkUrl
                                            )
                                        }
                                    }
                                } else {
                                    // Users who are not logged in go to login with a default
                                    // LoginParamsBean as JSON, and their message stays uncleared.
                                    LoginActivity.launch(
                                        activity,
                                        Gson().toJson(LoginParamsBean())
                                    )
                                }
                            }
                        }
                        InnerMessageType.TALENT_CHAT -> {
                            if (activity != null && !requireActivity().isDestroyed) {
                                if (Global.isLogin(activity)) {
                                    (data as NewMsgNoticeBean).apply {
                                        // An expert id is needed to open the chat. A missing
                                        // avatar is passed on as an empty string.
                                        if (this.expertId != null) {
                                            InnerMessageManager.clearExpertMessageById(this.expertId)
                                            ChatActivity.launch(
                                                activity,
                                                this.expertId,
                                                this.expertAvatar ?: ""
                                            )
                                        }
                                    }
                                } else {
                                    LoginActivity.launch(activity, Global.gson.toJson(LoginParamsBean()))
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Fills the name, avatar, content and time from the stored bean. Fields that are null keep the
     * layout's defaults.
     */
    private fun initView() {
        innerMessageBean?.apply {
            when (this.type) {
                InnerMessageType.ANSWER_RESULT -> {
                    (this.data as NewAnswerOrderBean).apply {
                        this@InnerMessageDialogFragment.requireView()
                            .findViewById<TextView>(R.id.tv_name).text = "问答通知"
                        Glide.with(this@InnerMessageDialogFragment.requireContext())
                            .load(R.drawable.tubiao_wenda)
                            .placeholder(R.drawable.icon_avatar_default_woman)
                            .error(R.drawable.icon_avatar_default_woman)
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(
                                this@InnerMessageDialogFragment.requireView()
                                    .findViewById<CircleImageView>(R.id.iv_headshot)
                            )

                        if (this.intro != null) {
                            this@InnerMessageDialogFragment.requireView()
                                .findViewById<TextView>(R.id.tv_content).text = this.intro
                        }
                        if (timestamp != null) {
                            this@InnerMessageDialogFragment.requireView()
                                .findViewById<TextView>(R.id.tv_time).text = getTime(this.timestamp)
                        }
                    }
                }
                InnerMessageType.TALENT_CHAT -> {
                    (this.data as NewMsgNoticeBean).apply {
                        if (this.expertNickname != null) {
                            this@InnerMessageDialogFragment.requireView()
                                .findViewById<TextView>(R.id.tv_name).text = this.expertNickname
                        }
                        if (this.expertAvatar != null) {
                            Glide.with(this@InnerMessageDialogFragment.requireContext()).load(this.expertAvatar)
                                .placeholder(R.drawable.icon_avatar_default_woman)
                                .error(R.drawable.icon_avatar_default_woman)
                                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                                .into(
                                    this@InnerMessageDialogFragment.requireView()
                                        .findViewById<CircleImageView>(R.id.iv_headshot)
                                )
                        }
                        // The preview text comes from MessageUtil according to msgType instead of
                        // showing msgContent raw.
                        if (this.msgContent != null) {
                            this@InnerMessageDialogFragment.requireView()
                                .findViewById<TextView>(R.id.tv_content).text =
                                MessageUtil.getChatMessageByMsgType(
                                    this@InnerMessageDialogFragment.requireContext(),
                                    this.msgType,
                                    this.msgContent,
                                    this.msgContent
                                )
                        }
                        // The time is always set. getTime turns text that is not numeric into an
                        // empty label.
                        this@InnerMessageDialogFragment.requireView()
                            .findViewById<TextView>(R.id.tv_time).text =
                            getTime(this.createdTime.toString())
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //设置点击外部不可取消
        this.isCancelable = false
        return LayoutInflater.from(context).inflate(
            R.layout.dialog_fragment_inner_message,
            container, false
        )
    }

    override fun onStart() {
        super.onStart()
        // A 16dp margin is converted to pixels and then applied as padding on all four sides of
        // the window's decor view.
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context?.resources?.displayMetrics
        ).toInt()

        dialog?.window?.apply {
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window spans the full width at a fixed height of 110dp.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (Utils.dp2px(resources, 110f)).toInt()
            )
            setGravity(Gravity.TOP)

            decorView.setPadding(
                margin, margin,
                margin, margin
            )
            // With FLAG_NOT_TOUCH_MODAL, touches outside the notice reach the windows behind it
            // instead of being consumed.
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are filled here because initView and initEvent need requireView and a non-null
        // innerMessageBean.
        initView()
        initEvent()
    }

    fun showMessageDialog(
        manager: FragmentManager?,
        tag: String?,
        innerMessage: InnerMessageBean<Any>
    ) {
        // The bean has to be stored before showing, because onViewCreated reads it.
        this.innerMessageBean = innerMessage
        LogUtil.d(TAG, "showMessageDialog: $innerMessage")
        // Shown through the base class's state-loss-allowing show, using the given manager and
        // tag.
        super.showAllowingStateLoss(manager, tag)
        //上报打开
        SensorsDataAnalysis.popWindowViewInternalNotice(innerMessage.type)
    }

}
