package com.norvanex.zhunzhun.im.adapter

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.bean.messageExtra.CrmGiftCardBean
import com.norvanex.zhunzhun.im.activity.PreviewImageActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.widget.PlaceholderDrawable
import java.text.DecimalFormat
import java.util.Locale

/**
 * This is a multi-type chat adapter. Each MessageBean's item type picks one of the layouts
 * registered in init.
 */
class ChatActivityMessageAdapter(dataList: MutableList<MessageBean>) :
    BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>(dataList) {

    /**
     * These are callbacks from the "guess what you want to ask" card: tapping a question, or
     * asking for a new set.
     */
    interface ChatGuessWantListener {
        fun onClickChatGuessWant(dataBean: GetImQuicklyQuestionListResp.DataBean)

        fun onClickRefreshGuess()
    }

    val TAG = ChatActivityMessageAdapter::class.java.simpleName

    // 用户头像
    var userAvatar: Drawable? = null
    /**
     * 对方头像
     */
    var peerAvatar: Drawable? = null
    // 是否需求显示邀请语音卡片
    private var isNeedShowInviteVoiceChatCard = false

    var chatGuessWantListener: ChatGuessWantListener? = null

    private var teenImRestricted = false

    // 猜你想问列表的点击回调
    private val chatGuessListener: OnItemClickListener by lazy {
        // The nested list's data is not typed to questions, so non-question items are ignored.
        // With no listener set, taps do nothing.
        OnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            if (item is GetImQuicklyQuestionListResp.DataBean) {
                chatGuessWantListener?.onClickChatGuessWant(item)
            }
        }
    }

    /**
     * Converts dp to px rounding to nearest. At density 2.625, 70 dp is 183.75 + 0.5, which gives
     * 184.
     */
    val dp_100: Int by lazy {
        (100 * TarotApplication.application.resources.displayMetrics.density + 0.5f).toInt()
    }

    private val dp_70: Int by lazy {
        (70 * TarotApplication.application.resources.displayMetrics.density + 0.5f).toInt()
    }

    // 图片加载中的占位图
    private val loadingBitmap: PlaceholderDrawable by lazy {
        PlaceholderDrawable(
            ContextCompat.getDrawable(TarotApplication.application, R.drawable.pic_load),
            dp_70,
            dp_100
        )
    }

    private var quicklyQuestionList: ArrayList<GetImQuicklyQuestionListResp.DataBean> = ArrayList()

    /**
     * Several types share the peer answer layout, and 19/20 share the voice-cancel layout. The
     * numbers must match the item types the messages carry.
     */
    init {
        addItemType(5, R.layout.item_recycle_message_fragment_chat_myself_text)
        addItemType(6, R.layout.item_recycle_message_fragment_chat_myself_img)
        addItemType(7, R.layout.item_recycle_message_fragment_chat_myself_record)

        addItemType(3, R.layout.item_recycle_message_fragment_chat_peer_voice_chat)
        addItemType(0, R.layout.item_recycle_message_fragment_chat_peer_text)
        addItemType(1, R.layout.item_recycle_message_fragment_chat_peer_img)
        addItemType(2, R.layout.item_recycle_message_fragment_chat_peer_record)
        addItemType(4, R.layout.item_recycle_message_fragment_chat_system)

        addItemType(8, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(9, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(10, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(11, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(12, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(13, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(14, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(15, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(16, R.layout.item_recycle_message_fragment_chat_peer_reward_order)
        addItemType(17, R.layout.item_recycle_message_fragment_chat_system_with_jump)
        addItemType(18,R.layout.item_chat_expert_custom_service)
        addItemType(19, R.layout.item_recycle_message_fragment_chat_myself_voice_cancel)
        addItemType(20, R.layout.item_recycle_message_fragment_chat_myself_voice_cancel)
        addItemType(21, R.layout.item_recycle_message_fragment_chat_myself_custom_service)
        addItemType(27, R.layout.item_voice_room_notice)
        addItemType(24, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(26, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(25, R.layout.item_recycle_message_fragment_chat_peer_recommend_card)
        addItemType(28, R.layout.item_recycle_message_fragment_guest_you_ask)
        addItemType(29, R.layout.item_chat_custom_service_card)
        addItemType(30, R.layout.item_chat_peer_im_question_tool)
        addItemType(31, R.layout.item_chat_peer_report_service)
        addItemType(35, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(36, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(37, R.layout.item_recycle_message_fragment_chat_peer_invited_reask)
        addItemType(38, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(41, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(39, R.layout.item_chat_invite_voice_card)
        addItemType(40, R.layout.item_chat_peer_crm_gift_card)
        addItemType(42, R.layout.item_chat_peer_referral_card)


    }

    private val countdownTimers: HashMap<Long, CountDownTimer> = HashMap()

    // 需要刷新倒计时文本的条目位置
    val updatePositions: HashSet<Int> = HashSet()

    /**
     * This is half the screen width, e.g. 540 px on a 1080 px wide screen.
     */
    private val maxWidth: Int by lazy {
        TarotApplication.application.resources.displayMetrics.widthPixels / 2
    }

    /**
     * This is a third of the screen height, e.g. 640 px on a 1920 px tall screen.
     */
    private val maxHeight: Int by lazy {
        TarotApplication.application.resources.displayMetrics.heightPixels / 3
    }

    private fun bindCardArrayInfo(holder: BaseViewHolder, bean: MessageBean) {
        val extraMessage = bean.message?.extraMessage
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        setIndentInfo(holder, bean, 35)
        // The duration is shown in whole seconds as given, e.g. "12s".
        holder.setText(R.id.tv_message, "${extraMessage?.duration}s")
        bean.message?.let {
            setVoiceDrawable(holder, it.ask_voice_play_status, false)
        }
        // The result image and its tap-to-preview are set only when card_result_img is present.
        bean.message?.extraMessage?.card_result_img?.let { cardResultImg ->
            Glide.with(context).load(cardResultImg)
                .placeholder(R.drawable.pai_load)
                .error(R.drawable.pai_shibai)
                .into(holder.getView<ImageView>(R.id.iv_card_array_result))
            // 点击气泡预览牌阵结果图
            holder.getView<View>(R.id.answer_bubble).setOnClickListener {
                PreviewImageActivity.launch(context, arrayOf(cardResultImg), 0)
            }
        }
    }

    private fun bindCrmGiftCard(holder: BaseViewHolder, bean: MessageBean) {
        try {
            setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
            // The gift card may arrive already parsed. Otherwise it is parsed from
            // message_content, and a parse failure leaves it null.
            var giftCardBean = bean.getMessage()?.getCrmGiftCard()

            if (giftCardBean == null) {
                try {
                    giftCardBean = Global.gson.fromJson(
                        bean.message?.message_content, CrmGiftCardBean::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // With no card, nothing is set, so the views keep whatever they last showed.
            if (giftCardBean != null) {
                holder.setText(R.id.tv_gift_title, giftCardBean.displayText)
                val tvGiftDesc = holder.getView<TextView>(R.id.tv_gift_desc)
                if (giftCardBean.text.isNullOrBlank()) {
                    tvGiftDesc.visibility = View.GONE
                } else {
                    tvGiftDesc.text = giftCardBean.text
                    tvGiftDesc.visibility = View.VISIBLE
                }
                val btnGiftAction = holder.getView<TextView>(R.id.btn_gift_action)
                if (!TextUtils.isEmpty(giftCardBean.button_name)) {
                    btnGiftAction.text = giftCardBean.getButtonText()
                    btnGiftAction.visibility = View.VISIBLE
                } else {
                    btnGiftAction.visibility = View.GONE
                }
                val vDividerLine = holder.getView<View>(R.id.v_divider_line)
                // The divider is shown exactly when the action button is, both keyed on
                // button_name being non-empty.
                vDividerLine.visibility =
                    if (TextUtils.isEmpty(giftCardBean.button_name)) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "bindCrmGiftCard error: ${e.message}"
        }
    }

    private fun bindCustomServiceCardInfo(holder: BaseViewHolder, bean: MessageBean) {
        // message_content must hold the card JSON. Gson returns null for null content, and the
        // field reads below then throw.
        val serviceContent = Gson().fromJson(
            bean.message?.message_content, Message.IMToolCustomCardContent::class.java
        )
        "bindCustomServiceCardInfo: serviceContent = $serviceContent"
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        holder.setText(2131299339, serviceContent.title)
        holder.setText(R.id.answer_content, serviceContent.text)
        holder.setText(R.id.tv_source, serviceContent.source)
        // 价格以分为单位，显示时换算成星币
        holder.setText(2131299096, DecimalFormat("#.##").format(serviceContent.price / 100.0) + "星币")
        Glide.with(context).load(serviceContent.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .placeholder(R.drawable.banner_load)
            .error(R.drawable.img_banner_fail)
            .into(holder.getView<ImageView>(R.id.iv_custom_service_card))
    }

    private fun bindExpertCustomServiceInfo(holder: BaseViewHolder, bean: MessageBean) {
        val customServiceInfo = Gson().fromJson(
            bean.message?.message_content, Message.ExpertCustomServiceContent::class.java
        )
        // This throws if the message or its message_id is null.
        customServiceInfo.message_id = bean.message?.message_id!!
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_service_name, customServiceInfo.custom_service_name)
        holder.setText(R.id.tv_service_content, customServiceInfo.custom_service_des)
        // Integer division drops the fen part: 1999 shows as 19星币, both here and in the pay button
        // text.
        val totalAmount = String.format(
            Locale.getDefault(), "%d星币", customServiceInfo.custom_price / 100
        )
        holder.setText(R.id.tv_total_amount, totalAmount)
        holder.setText(
            R.id.tv_reward_pay_order,
            "点击支付" + customServiceInfo.custom_price / 100 + "星币"
        )
        // 订单过期时间 = 消息时间 + 有效分钟数
        val expireTime = bean.message!!.date + customServiceInfo.order_expire_minutes * 60
        // The pending flag and remaining time both read the clock separately and treat message
        // date as seconds. For example, date 1000 with 30 minutes gives expireTime 2800; at 2500
        // the remaining time is 300 * 1000 = 300000 ms, and past 2800 it turns negative.
        customServiceInfo.isCountingDown = DateUtils.getCurrentTime() < expireTime
        customServiceInfo.remainingTime = (expireTime - DateUtils.getCurrentTime()) * 1000L
        // A pending order (0) whose window has passed is shown as expired (1). This only changes
        // the parsed copy for this bind, not the stored message.
        if (customServiceInfo.msg_order_status == 0 && !customServiceInfo.isCountingDown) {
            customServiceInfo.msg_order_status = 1
        }
        val tvOrderStatus = holder.getView<TextView>(R.id.tv_order_status)
        val tvOrderCountdown = holder.getView<TextView>(R.id.tv_order_countdown)
        val tvRewardPayOrder = holder.getView<TextView>(R.id.tv_reward_pay_order)
        val payDivider = holder.getView<View>(2131299495)
        var color = ContextCompat.getColor(context, R.color.zi02)
        "rewardBean.reward_req_status:${customServiceInfo.msg_order_status}"
        // 0 is pending, 1 expired, 2 revoked by the expert, 3 paid. Any other value matches no
        // branch, leaves visibilities as the recycled view had them and keeps the zi02 colour.
        when (customServiceInfo.msg_order_status) {
            0 -> {
                tvOrderStatus.visibility = View.GONE
                tvOrderCountdown.visibility = View.VISIBLE
                tvRewardPayOrder.visibility = View.VISIBLE
                payDivider.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.zi03)
                // The countdown text is rewritten only for positions queued in updatePositions.
                // Each position is dequeued here, so one queued entry causes exactly one text
                // refresh.
                if (updatePositions.contains(holder.layoutPosition)) {
                    tvOrderCountdown.text =
                        DateUtils.formatHoursAndSeconds(customServiceInfo.remainingTime / 1000L) + "后失效"
                    updatePositions.remove(holder.layoutPosition)
                }
                startOrCancelCountdown(customServiceInfo, holder)
            }

            1 -> {
                tvRewardPayOrder.visibility = View.GONE
                payDivider.visibility = View.GONE
                tvOrderCountdown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "已失效"
            }

            2 -> {
                tvRewardPayOrder.visibility = View.GONE
                payDivider.visibility = View.GONE
                tvOrderCountdown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "达人撤销"
            }

            3 -> {
                tvRewardPayOrder.visibility = View.GONE
                payDivider.visibility = View.GONE
                tvOrderCountdown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.yellow01)
                tvOrderStatus.text = "已支付"
            }
        }
        tvOrderStatus.setTextColor(color)
    }

    private fun bindGuessYouAsk(holder: BaseViewHolder) {
        // While teen chat is restricted, the list is drawn at half opacity.
        holder.getView<View>(R.id.guest_recycler_view).alpha = if (teenImRestricted) 0.5f else 1.0f
        // An empty question list hides the container. Otherwise a fresh adapter and layout manager
        // are attached on every bind, all sharing the same list.
        if (quicklyQuestionList.isEmpty()) {
            holder.setGone(2131296588, true)
        } else {
            holder.setGone(2131296588, false)
            val adapter = ChatGuessWantAdapter(quicklyQuestionList)
            adapter.setOnItemClickListener(chatGuessListener)
            holder.getView<RecyclerView>(R.id.guest_recycler_view).layoutManager =
                LinearLayoutManager(context)
            holder.getView<RecyclerView>(R.id.guest_recycler_view).adapter = adapter
        }
    }
}
