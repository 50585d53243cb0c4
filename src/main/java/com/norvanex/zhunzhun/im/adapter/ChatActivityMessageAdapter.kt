/*
 * Turns a chat conversation's MessageBean list into RecyclerView rows. init maps each numeric item
 * type to a layout, and convert first applies shared row logic (time separators and the
 * recalled-message placeholder) before it hands off to one bind method per type. When the
 * quick-question list is non-empty, getDefItemCount adds one row after the last message;
 * getDefItemViewType reports that row as type 28, and onBindViewHolder sends it to bindGuessYouAsk
 * instead of convert. Loaded avatars are cached per side in userAvatar and peerAvatar. Unpaid
 * order cards start CountDownTimers kept in countdownTimers by message id, and the owner releases
 * both caches and timers through cancelAllTimers and clearDrawable.
 */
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
import com.norvanex.zhunzhun.im.Constants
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
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.media.ThumbnailUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.donkingliang.labels.LabelsView
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.messageExtra.IMQuestionToolDetailBean
import com.norvanex.zhunzhun.bean.messageExtra.InviteVoiceChatCardBean
import com.norvanex.zhunzhun.bean.messageExtra.InvitedReaskBean
import com.norvanex.zhunzhun.bean.messageExtra.MessageContent
import com.norvanex.zhunzhun.bean.messageExtra.ReferralCardMessage
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarot
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarotReask
import com.norvanex.zhunzhun.bean.messageExtra.ReportServiceBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.customview.RoundImageView
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.referral.ReferralLogic
import com.norvanex.zhunzhun.function.referral.ReferralTrack
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.view.InviteVoiceChatCardLayout
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.LocalJsonUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotRecyclerView
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Collections
import org.json.JSONObject

/**
 * Multi-type adapter over a mutable list supplied by the caller. Each message row's
 * MessageBean.type selects the layout registered in init, while the trailing quick-question row
 * has no MessageBean of its own.
 */
class ChatActivityMessageAdapter(dataList: MutableList<MessageBean>) :
    BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>(dataList) {

    /**
     * Callbacks for the quick-question row. onClickChatGuessWant is raised by chatGuessListener
     * with the tapped question. In this adapter, the refresh button on that row goes through
     * loadMoreItems to the item child click listener rather than through onClickRefreshGuess.
     */
    interface ChatGuessWantListener {
        fun onClickChatGuessWant(dataBean: GetImQuicklyQuestionListResp.DataBean)

        fun onClickRefreshGuess()
    }

    /**
     * Log tag used by debugD, taken from the class's simple name.
     */
    val TAG = ChatActivityMessageAdapter::class.java.simpleName

    // 用户头像
    var userAvatar: Drawable? = null
    /**
     * 对方头像
     */
    var peerAvatar: Drawable? = null
    // 是否需求显示邀请语音卡片
    private var isNeedShowInviteVoiceChatCard = false

    /**
     * Receives taps on quick questions; while it is null, taps do nothing because
     * chatGuessListener calls it through ?.
     */
    var chatGuessWantListener: ChatGuessWantListener? = null

    /**
     * Changed only through updateTeenImRestriction. bindGuessYouAsk reads it to dim the question
     * list to half opacity.
     */
    private var teenImRestricted = false

    // 猜你想问列表的点击回调
    private val chatGuessListener: OnItemClickListener by lazy {
        // One instance is shared by each ChatGuessWantAdapter that bindGuessYouAsk creates. The
        // type check ignores any entry that is not a question DataBean.
        OnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            if (item is GetImQuicklyQuestionListResp.DataBean) {
                chatGuessWantListener?.onClickChatGuessWant(item)
            }
        }
    }

    /**
     * 100dp converted to pixels with round-half-up, e.g. density 3.0 gives 100 * 3.0 + 0.5 =
     * 300.5, truncated to 300. It feeds loadingBitmap together with dp_70.
     */
    val dp_100: Int by lazy {
        (100 * TarotApplication.application.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 70dp in pixels by the same rule, e.g. density 2.625 gives 183.75 + 0.5 = 184.25, stored as
     * 184.
     */
    private val dp_70: Int by lazy {
        (70 * TarotApplication.application.resources.displayMetrics.density + 0.5f).toInt()
    }

    // 图片加载中的占位图
    private val loadingBitmap: PlaceholderDrawable by lazy {
        // Built on first use from the pic_load drawable, with dp_70 and dp_100 as its size
        // arguments. bindNewCustomizedQuestionInfo uses it as the Glide placeholder while the
        // bubble background loads.
        PlaceholderDrawable(
            ContextCompat.getDrawable(TarotApplication.application, R.drawable.pic_load),
            dp_70,
            dp_100
        )
    }

    /**
     * Backing list for the quick-question row. The same instance is passed to each
     * ChatGuessWantAdapter, and whether it is empty decides whether getDefItemCount adds the extra
     * row.
     */
    private var quicklyQuestionList: ArrayList<GetImQuicklyQuestionListResp.DataBean> = ArrayList()

    /**
     * Registers the layout inflated for each type number. The same numbers appear as literals in
     * convert, getDefItemViewType and onCreateDefViewHolder, so a change here has to be made there
     * too.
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

        // Types 8 to 15 and 24, 26, 35, 36, 38 and 41 all inflate the same answer layout. For most
        // of them, onCreateDefViewHolder reveals one answer section once per holder (for 24 it
        // hides the bubble instead), and the bind methods fill it.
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
        // Types 19 and 20 share one layout. convert passes isPeerEnd false for 19 and true for 20,
        // which picks the wording in bindVoiceChatCannelInfo.
        addItemType(19, R.layout.item_recycle_message_fragment_chat_myself_voice_cancel)
        addItemType(20, R.layout.item_recycle_message_fragment_chat_myself_voice_cancel)
        addItemType(21, R.layout.item_recycle_message_fragment_chat_myself_custom_service)
        addItemType(27, R.layout.item_voice_room_notice)
        addItemType(24, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(26, R.layout.item_recycle_message_fragment_chat_peer_answer)
        addItemType(25, R.layout.item_recycle_message_fragment_chat_peer_recommend_card)
        // Type 28 is the quick-question row. getDefItemViewType also returns 28 for the one
        // position past the last message.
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

    /**
     * Running order timers keyed by message_id, so rebinding the same order can cancel its earlier
     * timer. An entry leaves the map when its timer finishes, when the order is found expired at
     * bind time, or in cancelAllTimers.
     */
    private val countdownTimers: HashMap<Long, CountDownTimer> = HashMap()

    // 需要刷新倒计时文本的条目位置
    val updatePositions: HashSet<Int> = HashSet()

    /**
     * Half the screen width in pixels, the widest a chat image thumbnail may be; a screen 1080
     * pixels wide gives 540.
     */
    private val maxWidth: Int by lazy {
        TarotApplication.application.resources.displayMetrics.widthPixels / 2
    }

    /**
     * A third of the screen height in pixels, the tallest a thumbnail may be; a screen 2340 pixels
     * high gives 780.
     */
    private val maxHeight: Int by lazy {
        TarotApplication.application.resources.displayMetrics.heightPixels / 3
    }

    /**
     * Binds card-array answers (both card-array types in convert). It sets the question header
     * through setIndentInfo with indent 35 ("来自牌阵问答" in setIndentType), then the voice duration
     * and play icon, then the result image. The preview click listener is attached only when
     * card_result_img is present.
     */
    private fun bindCardArrayInfo(holder: BaseViewHolder, bean: MessageBean) {
        val extraMessage = bean.message?.extraMessage
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        setIndentInfo(holder, bean, 35)
        holder.setText(R.id.tv_message, "${extraMessage?.duration}s")
        bean.message?.let {
            setVoiceDrawable(holder, it.ask_voice_play_status, false)
        }
        // A tap opens PreviewImageActivity with just this one image, starting at index 0.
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

    /**
     * Binds the marketing gift card. It prefers the already parsed crmGiftCard and falls back to
     * parsing message_content. If both give null, only the avatar is set and the card texts keep
     * whatever the view held before.
     */
    private fun bindCrmGiftCard(holder: BaseViewHolder, bean: MessageBean) {
        try {
            setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
            var giftCardBean = bean.message?.crmGiftCard

            // A parse error is caught here and only printed, so the card stays unfilled instead of
            // the bind failing.
            if (giftCardBean == null) {
                try {
                    giftCardBean = Global.gson.fromJson(
                        bean.message?.message_content, CrmGiftCardBean::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (giftCardBean != null) {
                holder.setText(R.id.tv_gift_title, giftCardBean.displayText)
                val tvGiftDesc = holder.getView<TextView>(R.id.tv_gift_desc)
                // A blank description hides tv_gift_desc, so the card shows no empty line.
                if (giftCardBean.text.isNullOrBlank()) {
                    tvGiftDesc.visibility = View.GONE
                } else {
                    tvGiftDesc.text = giftCardBean.text
                    tvGiftDesc.visibility = View.VISIBLE
                }
                val btnGiftAction = holder.getView<TextView>(R.id.btn_gift_action)
                // The button and the divider below both take their visibility from button_name,
                // while the label shown comes from buttonText. An empty button_name hides both.
                if (!TextUtils.isEmpty(giftCardBean.button_name)) {
                    btnGiftAction.text = giftCardBean.buttonText
                    btnGiftAction.visibility = View.VISIBLE
                } else {
                    btnGiftAction.visibility = View.GONE
                }
                val vDividerLine = holder.getView<View>(R.id.v_divider_line)
                vDividerLine.visibility =
                    if (TextUtils.isEmpty(giftCardBean.button_name)) View.GONE else View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "bindCrmGiftCard error: ${e.message}"
        }
    }

    /**
     * Binds the service card sent from the IM tool. Every field comes from message_content, parsed
     * into IMToolCustomCardContent on each bind, and the image is drawn with 10px rounded corners.
     * The price uses DecimalFormat "#.##": 1999 becomes "19.99星币", 1050 becomes "10.5星币" and 1000
     * becomes "10星币".
     */
    private fun bindCustomServiceCardInfo(holder: BaseViewHolder, bean: MessageBean) {
        val serviceContent = Gson().fromJson(
            bean.message?.message_content, Message.IMToolCustomCardContent::class.java
        )
        "bindCustomServiceCardInfo: serviceContent = $serviceContent"
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_title, serviceContent.title)
        holder.setText(R.id.answer_content, serviceContent.text)
        holder.setText(R.id.tv_source, serviceContent.source)
        // 价格以分为单位，显示时换算成星币
        holder.setText(R.id.tv_price, DecimalFormat("#.##").format(serviceContent.price / 100.0) + "星币")
        Glide.with(context).load(serviceContent.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
            .placeholder(R.drawable.banner_load)
            .error(R.drawable.img_banner_fail)
            .into(holder.getView<ImageView>(R.id.iv_custom_service_card))
    }

    /**
     * Binds an expert's custom-service order card. The content is parsed again from
     * message_content on each bind, so a status change made here (NOT_PAID to OVERTIME) lasts only
     * for this bind. message_id is copied in because startOrCancelCountdown keys its timers by it,
     * and the !! requires a non-null message.
     */
    private fun bindExpertCustomServiceInfo(holder: BaseViewHolder, bean: MessageBean) {
        val customServiceInfo = Gson().fromJson(
            bean.message?.message_content, Message.ExpertCustomServiceContent::class.java
        )
        customServiceInfo.message_id = bean.message?.message_id!!
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_service_name, customServiceInfo.custom_service_name)
        holder.setText(R.id.tv_service_content, customServiceInfo.custom_service_des)
        // Integer division drops the cents: custom_price 1999 shows "19星币", both here and in the
        // pay button text.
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
        // The arithmetic treats date and DateUtils.getCurrentTime() as seconds. Date 1000 with
        // order_expire_minutes 30 gives expireTime 2800; at now 2000 the order is counting down,
        // with remainingTime (2800 - 2000) * 1000 = 800000 ms.
        customServiceInfo.isCountingDown = DateUtils.getCurrentTime() < expireTime
        customServiceInfo.remainingTime = (expireTime - DateUtils.getCurrentTime()) * 1000L
        // An unpaid order whose window has passed is shown as expired, even though
        // msg_order_status arrived as NOT_PAID.
        if (customServiceInfo.msg_order_status == Message.RewardReqStatus.NOT_PAID && !customServiceInfo.isCountingDown) {
            customServiceInfo.msg_order_status = Message.RewardReqStatus.OVERTIME
        }
        val tvOrderStatus = holder.getView<TextView>(R.id.tv_order_status)
        val tvOrderCountdown = holder.getView<TextView>(R.id.tv_order_countdown)
        val tvRewardPayOrder = holder.getView<TextView>(R.id.tv_reward_pay_order)
        val payDivider = holder.getView<View>(R.id.v_pay_divider)
        // Default colour is zi02. Each of the four branches below overrides it, and the final
        // setTextColor applies the result to tv_order_status.
        var color = ContextCompat.getColor(context, R.color.zi02)
        "rewardBean.reward_req_status:${customServiceInfo.msg_order_status}"
        when (customServiceInfo.msg_order_status) {
            Message.RewardReqStatus.NOT_PAID -> {
                tvOrderStatus.visibility = View.GONE
                tvOrderCountdown.visibility = View.VISIBLE
                tvRewardPayOrder.visibility = View.VISIBLE
                payDivider.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.zi03)
                // updatePositions marks rows whose countdown text must be written now instead of
                // on the next timer tick, and the position is removed once handled.
                // formatHoursAndSeconds takes seconds, hence the division by 1000.
                if (updatePositions.contains(holder.layoutPosition)) {
                    tvOrderCountdown.text =
                        DateUtils.formatHoursAndSeconds(customServiceInfo.remainingTime / 1000L) + "后失效"
                    updatePositions.remove(holder.layoutPosition)
                }
                // Starts or replaces this order's timer, which then rewrites tv_order_countdown
                // every second.
                startOrCancelCountdown(customServiceInfo, holder)
            }

            // The expired, cancelled and paid states all hide the pay button, divider and
            // countdown and show a fixed status text. Only the paid state uses a different colour.
            Message.RewardReqStatus.OVERTIME -> {
                tvRewardPayOrder.visibility = View.GONE
                payDivider.visibility = View.GONE
                tvOrderCountdown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "已失效"
            }

            Message.RewardReqStatus.CANCELED -> {
                tvRewardPayOrder.visibility = View.GONE
                payDivider.visibility = View.GONE
                tvOrderCountdown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                color = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "达人撤销"
            }

            Message.RewardReqStatus.HAD_PAID -> {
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

    /**
     * Fills the trailing quick-question row. A new ChatGuessWantAdapter and LinearLayoutManager
     * are set on each bind, both backed by the shared quicklyQuestionList, so changing that list
     * and rebinding is enough to refresh the row. An empty list hides cl_guest_want.
     */
    private fun bindGuessYouAsk(holder: BaseViewHolder) {
        // Restricted mode dims the list to 0.5 alpha but keeps the click listener.
        holder.getView<View>(R.id.guest_recycler_view).alpha = if (teenImRestricted) 0.5f else 1.0f
        if (quicklyQuestionList.isEmpty()) {
            holder.setGone(R.id.cl_guest_want, true)
        } else {
            holder.setGone(R.id.cl_guest_want, false)
            val adapter = ChatGuessWantAdapter(quicklyQuestionList)
            adapter.setOnItemClickListener(chatGuessListener)
            holder.getView<RecyclerView>(R.id.guest_recycler_view).layoutManager =
                LinearLayoutManager(context)
            holder.getView<RecyclerView>(R.id.guest_recycler_view).adapter = adapter
        }
    }
    /**
     * Binds the voice-chat invitation card. While isNeedShowInviteVoiceChatCard is false, the
     * avatar and card are hidden and playEntry(0) is called before returning. Otherwise the card
     * texts fall back step by step and playEntry gets the message id.
     */
    private fun bindInviteVoiceChatCard(holder: BaseViewHolder, bean: MessageBean) {
        try {
            val layout = holder.getView<InviteVoiceChatCardLayout>(R.id.ll_msg_content)
            if (!isNeedShowInviteVoiceChatCard) {
                gone(holder.getView(R.id.ll_avater))
                gone(layout)
                layout.playEntry(0)
                return
            }
            visible(holder.getView(R.id.ll_avater))
            visible(layout)
            // ChatActivity.isNeedTrackInvitedVoiceCard works as a one-shot flag. The first visible
            // bind reports the popup view and clears the flag, so later binds report nothing until
            // the flag is set again.
            if (ChatActivity.isNeedTrackInvitedVoiceCard) {
                SensorsDataAnalysis.PopWindowView_Universal("pop_window_request_voice_chat")
                ChatActivity.isNeedTrackInvitedVoiceCard = false
            }

            // Prefers the parsed inviteVoiceChatCard. A parse failure leaves it null, and the
            // fallbacks below handle that case.
            var inviteVoiceChatCard = bean.message?.inviteVoiceChatCard
            if (bean.message == null || inviteVoiceChatCard == null) {
                try {
                    inviteVoiceChatCard = Global.gson.fromJson(bean.message?.message_content, InviteVoiceChatCardBean::class.java)
                } catch (e: Exception) {
                    inviteVoiceChatCard = null
                }
            }

            val context = holder.itemView.context
            // Description fallback: text if it is not blank, else title if that is not blank, else
            // the invite_voice_chat_card_fallback string. For example, empty text with title "Hi"
            // shows "Hi".
            val inviteDesc = if (inviteVoiceChatCard?.text.isNullOrBlank()) {
                if (inviteVoiceChatCard?.title.isNullOrBlank()) context.getString(R.string.invite_voice_chat_card_fallback) else inviteVoiceChatCard?.title
            } else {
                inviteVoiceChatCard?.text
            }
            holder.setText(R.id.tv_invite_desc, inviteDesc)

            // The button label is button_name when it is not blank, otherwise the
            // str_vc_add_connect string.
            val inviteBtnName = when {
                !inviteVoiceChatCard?.button_name.isNullOrBlank() -> inviteVoiceChatCard?.button_name
                else -> context.getString(R.string.str_vc_add_connect)
            }
            holder.setText(R.id.tv_invite_btn, inviteBtnName)

            setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
            // A missing message passes 0, the same value used above for the hidden case.
            layout.playEntry(bean.message?.message_id ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Binds the expert's invitation to a follow-up question: the question text, a follow-up status
     * label, the card results, and a source icon and label chosen by item_type. Everything runs
     * inside a catch, so a bad message_content leaves the row only partly filled.
     */
    private fun bindInvitedReask(holder: BaseViewHolder, bean: MessageBean) {
        try {
            setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
            val mInvitedReaskBean: InvitedReaskBean? = if (bean.message?.invitedReaskBean == null) {
                Global.gson.fromJson(bean.message?.message_content, InvitedReaskBean::class.java)
            } else {
                bean.message?.invitedReaskBean
            }
            if (mInvitedReaskBean != null) {
                holder.setText(R.id.answer_content, "问：" + mInvitedReaskBean.question_des)
                // reask_status 0, 1 and 2 map to "一键追问", "追问中" and "已完成追问". Any other value leaves
                // tv_reask unchanged.
                when (mInvitedReaskBean.reask_status) {
                    0 -> {
                        holder.setText(R.id.tv_reask, "一键追问")
                    }
                    1 -> {
                        holder.setText(R.id.tv_reask, "追问中")
                    }
                    2 -> {
                        holder.setText(R.id.tv_reask, "已完成追问")
                    }
                }
                var tarotRecyclerView: TarotRecyclerView = holder.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
                // card_str and card_des_str go to the card list together, with the face style
                // chosen by AbTestManager.useZhunCardFace(item_type).
                tarotRecyclerView.setData(mInvitedReaskBean.card_str, mInvitedReaskBean.card_des_str, AbTestManager.useZhunCardFace(mInvitedReaskBean.item_type))
                // 按问答类型显示来源图标和文字
                when (mInvitedReaskBean.item_type) {
                    1 -> {
                        //卡牌问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自卡牌问答")
                    }
                    2 -> {
                        //骰子问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_touzi)
                        holder.setText(R.id.tv_fr, "来自骰子问答")
                    }
                    7 -> {
                        //星盘问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_xingpan)
                        holder.setText(R.id.tv_fr, "来自星盘问答")
                    }
                    8 -> {
                        //合盘问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.icon_hepan_s)
                        holder.setText(R.id.tv_fr, "来自合盘问答")
                    }
                    16 -> {  //手相预测
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.palm_icon_shouxiang)
                        holder.setText(R.id.tv_fr, "来自手相预测")
                    }
                    19 -> {
                        //情感倾诉
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.icon_wenda)
                        holder.setText(R.id.tv_fr, "来自情感倾诉")
                    }
                    23 -> {
                        //大师解梦
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.jiemeng_s)
                        holder.setText(R.id.tv_fr, "来自大师解梦")
                    }
                    31 -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自主题测算")
                    }
                    "38".toInt() -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, AbTestManager.getOhOrderTitle())
                    }
                    35, 36 -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自牌阵问答")
                    }
                    100, 101 -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自八字姻缘")
                    }
                    else -> {
                        holder.setImageResource(R.id.bg_bottom_tm, 0)
                        holder.setText(R.id.tv_fr, "null")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the user's own image message. The image request depends on sendingState: 0 loads
     * message_content, while 1 and 2 load message_local_content, and 1 also skips both caches. The
     * review check at the end can then show the violation text.
     */
    private fun bindMySelfImgInfo(
            holder: BaseViewHolder,
            item: MessageBean
    ) {
        // 记录 view 当前对应的位置，图片回调时据此判断 view 是否已被复用
        holder.getView<ImageView>(R.id.iv_message).setTag(R.id.iv_message, getItemPosition(item))
        setAvatar(holder.getView(R.id.iv_avatar), item.message?.avatar, Global.SEX)
        // The prompt row is shown only when imgExtraReAsk exists. Its icon falls back to
        // pai_shibai both while loading and on error.
        if (item.message?.imgExtraReAsk != null) {
            visible(holder.getView(R.id.ll_prompt_type))
            holder.getView<TextView>(R.id.tv_prompt_content).text = item.message?.imgExtraReAsk?.prompt_content
            Glide.with(context)
                .load(item.message?.imgExtraReAsk?.prompt_icon)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(holder.getView<ImageView>(R.id.iv_prompt_icon))
        }
        // State 0 hides the progress, hint and warning views, 1 shows the progress bar, and 2
        // shows the failure icon and ll_hint.
        when (item.sendingState) {
            0 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.GONE
                Glide.with(context)
                    .asBitmap()
                    .load(item.message?.message_content)
                    .dontAnimate()
                    .placeholder(R.drawable.pic_load)
                    .error(R.drawable.pai_shibai)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            // Glide calls back later, possibly after the holder was recycled for
                            // another row. The result is used only if the tag set at bind time
                            // still equals the item's current position; a request bound for
                            // position 7 whose view is now tagged 12 drops its bitmap.
                            val itempositon = getItemPosition(item)
                            val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
                            if (tag is Int && itempositon == tag) {
                                // measureAndCreateThumb also resizes the ImageView and records the
                                // thumbnail size on the message for onViewAttachedToWindow.
                                val bitmap = measureAndCreateThumb(resource, holder.getView<ImageView>(R.id.iv_message), item)
                                holder.getView<RoundImageView>(R.id.iv_message).setImageBitmap(bitmap)
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // On failure, the error image is set directly.
                            // HttpUtils.checkImageRequest then receives the URL and a callback
                            // that rebinds this item through notifyItemChanged, which starts the
                            // load again.
                            holder.getView<ImageView>(R.id.iv_message).setImageDrawable(context.getDrawable(R.drawable.pai_shibai))
                            HttpUtils.checkImageRequest(item.message?.message_content) {
                                // 图片地址检查完成后重新绑定该条消息
                                notifyItemChanged(getItemPosition(item))
                            }
                        }

                        // Left empty, so the view keeps the bitmap it had when the request is
                        // cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onStart() {
                            super.onStart()
                        }
                    }
                    )
            }
            1 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.GONE
                // While sending, the local file is loaded with both the memory and disk caches
                // skipped, so each bind reads the file again.
                Glide.with(context).asBitmap().load(item.message?.message_local_content).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.pic_load).error(R.drawable.pai_shibai).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        val itempositon = getItemPosition(item)
                        val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
                        if (tag is Int && itempositon == tag) {
                            holder.getView<ImageView>(R.id.iv_message).setImageBitmap(measureAndCreateThumb(resource, holder.getView<ImageView>(R.id.iv_message), item))
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
            2 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.GONE
                // A failed send loads the local file with Glide's default caching.
                Glide.with(context).asBitmap().load(item.message?.message_local_content).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        val itempositon = getItemPosition(item)
                        val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
                        if (tag is Int && itempositon == tag) {
                            holder.getView<ImageView>(R.id.iv_message).setImageBitmap(measureAndCreateThumb(resource, holder.getView<ImageView>(R.id.iv_message), item))
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
        // This runs after the when above, so review_status 2 shows iv_warn even for states that
        // hid it; any other value hides both views.
        if (item.message?.review_status == 2) {
            visible(holder.getView(R.id.tv_violation))
            visible(holder.getView(R.id.iv_warn))
        } else {
            gone(holder.getView(R.id.tv_violation))
            gone(holder.getView(R.id.iv_warn))
        }

    }

    /**
     * Binds the user's own voice message: speed label, duration and send state. The message must
     * be non-null here, because is_show_speed is read with !!. Unlike the text binder, this method
     * leaves iv_warn untouched.
     */
    private fun bindMySelfRecordInfo(
            holder: BaseViewHolder,
            bean: MessageBean
    ) {
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        if(bean.message?.is_show_speed!!){
            holder.getView<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.tv_speed).visibility = View.GONE
        }
        holder.setText(R.id.tv_message, "${bean.message?.duration}s")
        // State 0 hides progress and hint, 1 shows the progress bar, and 2 shows the failure icon
        // and ll_hint. Other values leave the views as the recycled holder had them.
        when (bean.sendingState) {
            0 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE

            }
            1 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
            }
            2 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
            }
        }
    }



    /// 自己的文字信息
    private fun bindMySelfTextInfo(helper: BaseViewHolder, item: MessageBean) {
        // Fills the prompt row and text first, then the send-state views; the review check at the
        // end has the last word on iv_warn.
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        //设置问提示
        item.message?.imgExtraReAsk?.let {
            helper.getView<View>(R.id.ll_prompt_type).visible()
            helper.getView<TextView>(R.id.tv_prompt_content).text = it.prompt_content
            Glide.with(context).load(it.prompt_icon)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(helper.getView<ImageView>(R.id.iv_prompt_icon))
        }

        helper.setText(R.id.tv_message, item.message?.message_content)
        // SENDING_SERVER_FAIL and SENDING_RTM_FAIL share the retry look, while
        // SENDING_REVIEW_FAILED shows iv_warn instead.
        when (item.sendingState) {
            MessageBean.SENDING_SUCCESS -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
            }
            MessageBean.SENDING -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
            }
            MessageBean.SENDING_SERVER_FAIL, MessageBean.SENDING_RTM_FAIL -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.VISIBLE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
            }
            MessageBean.SENDING_REVIEW_FAILED -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.VISIBLE
            }
        }

        //是否显示敏感词
        if (item.message?.review_status == 2) {
            // This overrides the when above: a SENDING_REVIEW_FAILED message whose review_status
            // is not 2 ends with iv_warn hidden.
            helper.getView<View>(R.id.iv_warn).visible()
        } else {
            helper.getView<View>(R.id.iv_warn).gone()
        }
    }


    /// 自己的自定义消息
    private fun bindMyselfCustomServiceInfo(helper: BaseViewHolder, item: MessageBean) {
        // Binds the user's own custom-service request from message_content parsed as
        // ServiceContent. The '#' separators in service_kw become '|', so "love#work" shows
        // "love|work".
        val gson = Gson()
        val messageContent =
            gson.fromJson(
                item.message?.message_content,
                ExpertCustomServiceResp.ServiceInfo.ServiceContent::class.java
            )
        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        helper.setText(R.id.tv_service_name, messageContent.service_name)
        helper.setText(R.id.tv_service_content, messageContent.service_des)
        helper.setText(R.id.tv_key_word, messageContent.service_kw?.replace("#", "|"))
    }


    /// TCSC 新定制化问题
    private fun bindNewCustomizedQuestionInfo(helper: BaseViewHolder, item: MessageBean) {

        // Binds the new customized-question card: a header with indent 38 ("来自定制提问"), the voice
        // duration from extraMessage, and card_result_img drawn as the bubble's background.
        val extraMessage = item.message?.extraMessage
        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(helper, item, 38)
        //语音
        helper.setText(R.id.tv_message, "${extraMessage?.duration}s")
        item.message?.apply {
            setVoiceDrawable(helper, ask_voice_play_status, false)
        }


        // The image is set as the bubble's background rather than into an ImageView, so it fills
        // the bubble's bounds. loadingBitmap stands in while it loads, and onLoadCleared leaves
        // the background unchanged.
        item.message?.extraMessage?.card_result_img?.let { customizedQuestionUrl ->

            Glide.with(context)
                .load(customizedQuestionUrl)
                .placeholder(loadingBitmap)
                .error(R.drawable.pai_shibai)
                .into(object :
                    CustomTarget<Drawable>() {

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        helper.getView<View>(R.id.answer_bubble).background = resource
                    }
                })

            //点击图片
            helper.getView<View>(R.id.answer_bubble).setOnClickListener {
                PreviewImageActivity.launch(context, arrayOf(customizedQuestionUrl), 0)

            }
        }
    }


    /// 问：TCSC优化
    private fun bindNewEcTestInfo(helper: BaseViewHolder, item: MessageBean) {

        // Binds the newer EC test answer: a header with indent 26 ("来自八字姻缘"), the voice state and
        // the tarot card list. The follow-up button and its divider are hidden for this type.
        // tv_message is written three times and ends up showing extraMessage.duration.
        val message = item.message
        val extraMessage = message?.extraMessage

        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(helper, item, 26)

        //设置语言时长
        helper.setText(
            R.id.tv_message, "${item.message?.duration}s"
        )


        helper.setText(R.id.tv_message, "${item.message?.duration}s")

        //语言时长
        helper.setText(R.id.tv_message, "${extraMessage?.duration}s")

        item.message?.apply {
            setVoiceDrawable(helper, ask_voice_play_status, false)
        }


        val tarotRecyclerView = helper.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
        //给ECTest的tarot数据
        tarotRecyclerView.setData(extraMessage as ReportExtraMessageTarot?)
        helper.getView<View>(R.id.iv_reask).gone()
        helper.getView<View>(R.id.view_line).gone()

    }


    /// 问：对方双人合盘
    private fun bindPeerAstrollabeCoupleInfo(helper: BaseViewHolder, item: MessageBean) {

        // Binds the two-person chart answer with indent 11. Each of the two chart views first
        // draws the bundled fallback chart, then requests real data for its person when that
        // person's birth fields are complete. Person one uses name, birthday, birth_area and sex;
        // person two uses the fields ending in _1.
        val message = item.message
        val extraMessage = message?.extraMessage

        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(helper, item, 11)

        Glide.with(context)

        //设置语言时长
        helper.setText(
            R.id.tv_message, "${extraMessage?.duration}s"
        )
        helper.setVisible(R.id.im_answer_index, false)

        //设置语言和时长
        item.message?.apply {
            setVoiceDrawable(
                helper,
                ask_voice_play_status, false
            )
        }

        // one view reference, shared by both chart requests
        var realAstrolabeView =
            helper.getView<RealAstrolabeView>(R.id.im_answer_astrollabe_couple_chart_1)
        // Passing null makes setAstrolabeData draw the bundled astrolabe_data.json, so the view
        // does not keep the previous row's chart while the request runs.
        setAstrolabeData(realAstrolabeView, null, 0)

        // Text sizes are reduced for the small in-chat chart; the second chart below gets the same
        // values.
        realAstrolabeView.constellTxtSize = 4f
        realAstrolabeView.houseTxtSize = 3f
        // The request needs an Activity context and a non-empty birthday, birth area and name.
        if (context is Activity) {
            if (!extraMessage?.birthday.isNullOrEmpty()
                && !extraMessage?.birth_area.isNullOrEmpty()
                && !extraMessage?.name.isNullOrEmpty()
            ) {
                //星盘数据
                realAstrolabeView.tag = item.hashCode()
                HttpUtils.getSingleDrawInfo(
                    context as Activity,
                    extraMessage?.birthday!!,
                    extraMessage?.birth_area!!,
                    extraMessage?.name!!,
                    extraMessage!!.sex,
                    object :
                        PeerAstrolabeCallback(0) {

                        // The tag held item.hashCode() when the request was made. The result is
                        // applied only if the tag still matches, which drops answers that arrive
                        // after the view was rebound to another message.
                        override fun onSuccess(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?) {
                            //星盘数据
                            if (realAstrolabeView.tag == item.hashCode()) {
                                setAstrolabeData(realAstrolabeView, astrolabeDataBeanResp, 0)
                            }
                        }
                    })
            }
        }

        realAstrolabeView =
            helper.getView<RealAstrolabeView>(R.id.im_answer_astrollabe_couple_chart_2)
        setAstrolabeData(realAstrolabeView, null, 0)

        realAstrolabeView.constellTxtSize = 4f
        realAstrolabeView.houseTxtSize = 3f
        if (context is Activity) {
            // Each flag is false when its field is null or empty.
            val isBirthday_1_valid = extraMessage?.birthday_1?.isNotEmpty() ?: false
            val isBirthArea_1_valid = extraMessage?.birth_area_1?.isNotEmpty() ?: false
            val isName_1_valid = extraMessage?.name_1?.isNotEmpty() ?: false

            // The second chart's request uses the _1 fields with the same tag scheme.
            if (isBirthday_1_valid && isBirthArea_1_valid && isName_1_valid) {
                realAstrolabeView.tag = item.hashCode()
                HttpUtils.getSingleDrawInfo(
                    context as Activity,
                    extraMessage?.birthday_1!!,
                    extraMessage?.birth_area_1!!,
                    extraMessage?.name_1!!,
                    extraMessage!!.sex_1,
                    object :
                        PeerAstrolabeCallback(0) {

                        override fun onSuccess(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?) {
                            //星盘数据
                            if (realAstrolabeView.tag == item.hashCode()) {
                                setAstrolabeData(realAstrolabeView, astrolabeDataBeanResp, 0)
                            }
                        }
                    })
            }
        }

        val answerContent = helper.getView<TextView>(R.id.answer_content)
        answerContent?.text = "问：" + item.message?.extraMessage?.question_des

        helper.setText(R.id.im_answer_astrollabe_couple_name_1, "姓名：" + extraMessage?.name)

        // sex 1 shows 男; 0, null or any other value shows 女.
        val isMale_1 = (extraMessage?.sex == 1)
        helper.setText(R.id.im_answer_astrollabe_couple_sex_1, "性别：" + if (isMale_1) "男" else "女")

        // Dashes become slashes for display, so "1990-05-21" shows "1990/05/21".
        val birthday_1 = extraMessage?.birthday?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birthday_1, "出生时间：$birthday_1")

        val birthArea_1 = extraMessage?.birth_area?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birtharea_1, "出生地点：$birthArea_1")


        helper.setText(R.id.im_answer_astrollabe_couple_name_2, "姓名：" + extraMessage?.name_1)

        val isMale_2 = (extraMessage?.sex_1 == 1)
        helper.setText(R.id.im_answer_astrollabe_couple_sex_2, "性别：" + if (isMale_2) "男" else "女")

        val birthday_2 = extraMessage?.birthday_1?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birthday_2, "出生时间：$birthday_2")

        val birthArea_2 = extraMessage?.birth_area_1?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birtharea_2, "出生地点：$birthArea_2")

    }


    /**
     * Binds the single-person chart answer with indent 10. It draws the fallback chart first. When
     * birthday, birth area and name are all non-empty, it then requests data through
     * AstrolabeSingleInfoCallback, which receives the chart view, the item and this adapter.
     */
    private fun bindPeerAstrollabeSingleInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 10)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }

        val realAstrolabeView = holder.getView<RealAstrolabeView>(R.id.im_answer_astrollabe_single_chart)

        setAstrolabeData(realAstrolabeView, null, 0)
        realAstrolabeView.constellTxtSize = 4f
        realAstrolabeView.houseTxtSize = 3f

        if (context is Activity) {
            if (reportExtraMessage?.birthday?.isNotEmpty() == true && reportExtraMessage.birth_area?.isNotEmpty() == true && reportExtraMessage.name?.isNotEmpty() == true) {
                // Tags the view with item.hashCode(), the same value the couple binder compares in
                // its callbacks.
                realAstrolabeView.tag = item.hashCode()
                HttpUtils.getSingleDrawInfo(context as Activity, reportExtraMessage.birthday!!, reportExtraMessage.birth_area!!, reportExtraMessage.name!!, reportExtraMessage.sex, AstrolabeSingleInfoCallback(realAstrolabeView, item, this))
            }
        }
        val answerContent = holder.getView<TextView>(R.id.answer_content)
        answerContent?.run {
            text = "问：" + item.message?.extraMessage?.question_des
        }
        holder.setText(R.id.im_answer_astrollabe_single_name, "姓名：" + reportExtraMessage?.name)
        // sex 1 shows 男; any other value or null shows 女.
        holder.setText(R.id.im_answer_astrollabe_single_sex, "性别：${if (reportExtraMessage?.sex == 1) "男" else "女"}")

        val birthday = reportExtraMessage?.birthday?.replace("-", "/")
        holder.setText(R.id.im_answer_astrollabe_single_birthday, "出生时间：$birthday")

        val birthArea = reportExtraMessage?.birth_area?.replace("-", "/")
        holder.setText(R.id.im_answer_astrollabe_single_birtharea, "出生地点：$birthArea")
    }

    /**
     * Binds the dice answer with indent 12. card_str and card_des_str are split on '#' into at
     * most three dice images and three captions, and any parts after the third are ignored.
     */
    private fun bindPeerDiceInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 12)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
        // For example, card_str "3#5" loads the images for "3" and "5" into the first two slots
        // and leaves the third empty.
        val strResult = reportExtraMessage?.card_str?.split("#")
        val cardDes = reportExtraMessage?.card_des_str?.split("#")

        val options = RequestOptions.bitmapTransform(RoundedCorners(10))

        // The images are cleared first so that a recycled row with fewer dice does not keep
        // earlier images.
        holder.setImageDrawable(R.id.im_answer_dice_1, null)
        holder.setImageDrawable(R.id.im_answer_dice_2, null)
        holder.setImageDrawable(R.id.im_answer_dice_3, null)

        strResult?.apply {
            if (strResult.isNotEmpty()) {
                // Each die image comes from a fixed remote folder plus the value and ".png", is
                // cached on disk, and gets 10px rounded corners.
                Glide.with(context)
                        .load("https://res.tarotapp.example/tarot/tarot-app/images/dice/" + strResult[0] + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .placeholder(R.drawable.weijiazai)
                        .error(R.drawable.weijiazai)
                        .into(holder.getView<ImageView>(R.id.im_answer_dice_1))
                if (strResult.size > 1) {
                    Glide.with(context)
                            .load("https://res.tarotapp.example/tarot/tarot-app/images/dice/" + strResult[1] + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(options)
                            .placeholder(R.drawable.weijiazai)
                            .error(R.drawable.weijiazai)
                            .into(holder.getView<ImageView>(R.id.im_answer_dice_2))
                    if (strResult.size > 2) {
                        Glide.with(context)
                                .load("https://res.tarotapp.example/tarot/tarot-app/images/dice/" + strResult[2] + ".png")
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(options)
                                .placeholder(R.drawable.weijiazai)
                                .error(R.drawable.weijiazai)
                                .into(holder.getView<ImageView>(R.id.im_answer_dice_3))
                    }
                }
            }

        }

        // Captions are filled in order. With fewer than three parts, the remaining caption views
        // keep their current text.
        cardDes?.apply {
            if (cardDes.isNotEmpty()) {
                holder.getView<TextView>(R.id.im_answer_dice_text_1).text = cardDes[0]
                if (cardDes.size > 1) {
                    holder.getView<TextView>(R.id.im_answer_dice_text_2).text = cardDes[1]
                    if (cardDes.size > 2) {
                        holder.getView<TextView>(R.id.im_answer_dice_text_3).text = cardDes[2]
                    }
                }
            }
        }

    }

    /**
     * Binds the dream answer with indent 15. card_str is split on '#' into at most three text
     * sections; for example, "a#b" fills sections one and two.
     */
    private fun bindPeerDreamInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 15)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
        val cardStr = reportExtraMessage?.card_str?.split("#")
        cardStr?.apply {
            if (cardStr.isNotEmpty()) {
                holder.getView<TextView>(R.id.im_answer_dream_content_1).text = cardStr[0]
                if (cardStr.size > 1) {
                    holder.getView<TextView>(R.id.im_answer_dream_content_2).text = cardStr[1]
                    if (cardStr.size > 2) {
                        holder.getView<TextView>(R.id.im_answer_dream_content_3).text = cardStr[2]
                    }
                }
            }
        }

    }

    /**
     * Binds the EC test answer with indent 24. onCreateDefViewHolder hides answer_bubble for this
     * type, so only the header and voice parts show.
     */
    private fun bindPeerExTestInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage

        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(holder, item, 24)

        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
    }

    /**
     * Binds the talk answer with indent 14: header, voice duration and voice state only.
     */
    private fun bindPeerHearkenInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 14)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)
        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
    }

    /**
     * Binds the question-tool card, preferring extraImQuestionToolMessage and otherwise parsing
     * message_content. The start button reads "立即开始" when button_name is empty.
     */
    private fun bindPeerImQuestionTool(holder: BaseViewHolder, item: MessageBean) {
        try {
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

            //工具类参数
            val toolDetailBean: IMQuestionToolDetailBean? = if (item.message?.extraImQuestionToolMessage == null) {
                Global.gson.fromJson(item.message?.message_content, IMQuestionToolDetailBean::class.java)
            } else {
                item.message?.extraImQuestionToolMessage
            }
            toolDetailBean?.let { toolBean ->
                holder.setText(R.id.tv_question_tool_title, toolBean.title)
                holder.setText(R.id.tv_question_tool_tip, toolBean.text)

                Glide.with(holder.itemView.context)
                        .load(toolBean.image)
                        .placeholder(R.drawable.pic_load)
                        .error(R.drawable.img_banner_fail)
                        .into(holder.getView<ImageView>(R.id.iv_question_tool_cover))


                holder.setText(R.id.tv_start_draw, if (TextUtils.isEmpty(toolBean.button_name)) "立即开始" else toolBean.button_name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds a peer image. The position tag is set the same way as for the user's own images, and
     * PeerImgTarget receives the holder, this adapter and the item. Both memory and disk caches
     * are skipped, so each bind loads the image from its source again.
     */
    private fun bindPeerImgInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        holder.getView<ImageView>(R.id.iv_message)
                .apply {
                    setTag(R.id.iv_message, getItemPosition(item))
                }
        // The peer warning label is hidden on every bind here.
        holder.getView<TextView>(R.id.tv_warn_peer).visibility = View.GONE

        Glide.with(context)
                .asBitmap()
                .load(item.message?.message_content)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.pic_load)
                .error(R.drawable.pai_shibai)
                .into(PeerImgTarget(holder, this, item))
    }

    /**
     * Binds the palm answer with indent 13. picture_url is drawn circle-cropped, with pai_load as
     * the placeholder and pai_shibai on error.
     */
    private fun bindPeerPalmInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 13)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        Glide.with(context)
                .load(item.message?.extraMessage?.picture_url)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pai_load)
                        .error(R.drawable.pai_shibai)
                        .circleCrop())
                .into(holder.getView<ImageView>(R.id.iv_palmistry_shou))

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
    }

    /**
     * Binds a peer voice message. The speed tip stays visible until extraMessage.ir_is_clicked is
     * 1, and the !! on is_show_speed requires a non-null message.
     */
    private fun bindPeerRecordInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        if (item.message?.is_show_speed!!) {
            holder.getView<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_speed).visibility = View.GONE
        }
        val ir_is_clicked = item.message?.extraMessage?.ir_is_clicked == 1
        if (ir_is_clicked) {
            holder.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_message, "${item.message?.duration}s")

    }

    /**
     * Binds the report-service card, preferring reportServiceBean and otherwise parsing
     * message_content. The button defaults to "去下单".
     */
    private fun bindPeerReportService(holder: BaseViewHolder, item: MessageBean) {
        try {
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
            val reportServiceBean: ReportServiceBean? =
                if (item.message?.reportServiceBean == null) {
                    Global.gson.fromJson(
                        item.message?.message_content, ReportServiceBean::class.java
                    )
                } else {
                    item.message?.reportServiceBean
                }
            reportServiceBean?.let {
                holder.setText(R.id.tv_service_title, it.title)
                holder.setText(R.id.tv_service_content, it.text)
                val decimalFormat = DecimalFormat("#.##")
                // price is in cents and formatted with "#.##": 2990 becomes "29.9" and is shown as
                // "¥29.9". The span then shrinks only the first character, the "¥", to 12dp.
                val yuan = decimalFormat.format(it.price.toDouble() / 100)
                val spannableString = SpannableString("¥$yuan")
                spannableString.setSpan(
                    AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.setText(R.id.tv_yuan, spannableString)
                Glide.with(holder.itemView.context)
                    .load(it.image)
                    .placeholder(R.drawable.pic_load)
                    .error(R.drawable.img_banner_fail)
                    .into(holder.getView<ImageView>(R.id.iv_cover))
                holder.setText(
                    R.id.tv_start_draw,
                    if (TextUtils.isEmpty(it.button_name)) "去下单" else it.button_name
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds a first tarot answer; convert also uses it for theme tests and the OH card type. It
     * sets the header, voice state, tarot card list and follow-up button.
     */
    private fun bindPeerTarotInfo(helper: BaseViewHolder, item: MessageBean) {

        val mExtraMessage = item.message?.extraMessage

        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        // Indent is chosen by item_type: 31 gives 22 ("来自主题测算"), 38 gives 41 (title from
        // AbTestManager), and anything else gives 8 ("来自卡牌问答").
        var indentInfo = 8
        if (mExtraMessage?.item_type == 31) {
            indentInfo = 22
        } else if (mExtraMessage?.item_type == 38) {
            indentInfo = 41
        }

        //setIndentInfo 设置缩进信息
        setIndentInfo(helper, item, indentInfo)

        helper.setText(R.id.tv_message, item.message?.duration.toString() + "s")

        helper.setText(R.id.tv_message, item.message?.duration.toString() + "s")

        // Of the three writes to tv_message, this last one is what shows, so the displayed
        // duration is extraMessage.duration.
        helper.setText(R.id.tv_message, mExtraMessage?.duration.toString() + "s")

        helper.setText(R.id.im_answer_index, "首次回答")
        helper.setVisible(R.id.im_answer_index, true)

        item.message?.let { message ->
            setVoiceDrawable(helper, message.ask_voice_play_status, false)
        }

        //把前段占卜结果的view 放进卡片 【首次回答的卡牌】
        val tarotRecyclerView = helper.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
        tarotRecyclerView.setData(mExtraMessage as ReportExtraMessageTarot?)

        //开始追问  追问建议  追问中
        val reask_status = mExtraMessage?.reask_status
        // Both views are made visible first, because a recycled holder may have hidden them in the
        // else branch below.
        helper.setVisible(R.id.iv_reask, true)
        helper.setVisible(R.id.view_line, true)
        // reask_status 0 shows "追问建议" and 1 shows "追问中"; 2, any other value and null hide the
        // button and its divider.
        when (reask_status) {
            0 -> {
                helper.setText(R.id.iv_reask, "追问建议")
            }
            1 -> {
                helper.setText(R.id.iv_reask, "追问中")
            }
            else -> {
                helper.setGone(R.id.iv_reask, true)
                helper.setGone(R.id.view_line, true)
            }
        }

    }

    /**
     * Binds a follow-up answer that also embeds the first answer, tracking two voice clips
     * separately. reask_voice_play_status drives the main voice icon, whose duration is
     * reask_duration, while ask_voice_play_status only toggles the inner first-answer icon.
     * item_type 31 gives indent 22, anything else 8.
     */
    private fun bindPeerTarotReaskInfo(helper: BaseViewHolder, item: MessageBean) {
        val mExtraMessage = item.message?.extraMessage
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        var indentInfo = 8
        if (mExtraMessage?.item_type == 31) {
            indentInfo = 22
        }

        setIndentInfo(helper, item, indentInfo)
        //追问
        helper.setText(R.id.tv_message, mExtraMessage?.reask_duration.toString() + "s")
        helper.setText(R.id.im_answer_index, "追问回答")
        helper.setVisible(R.id.im_answer_index, true)

        item.message?.let { message ->
            setVoiceDrawable(helper, message.reask_voice_play_status, false)
            // The inner first-answer icon shows the pause image for Playing and the play image for
            // every other status.
            if (message.ask_voice_play_status == Message.IMChatVoicePlayStatus.Playing) {
                helper.setImageResource(
                    R.id.im_answer_tarot_reask_inner_first_answer_icon,
                    R.drawable.im_chat_answer_reask_inner_first_pause
                )
            } else {
                helper.setImageResource(
                    R.id.im_answer_tarot_reask_inner_first_answer_icon,
                    R.drawable.im_chat_answer_reask_inner_first_play
                )
            }
        }

        helper.getView<TextView>(R.id.answer_content)?.let {
            it.text = "问：${item.message?.extraMessage?.question_des}"
        }

        // The inner block shows the first answer's duration, while tv_message above shows
        // reask_duration.
        helper.setText(
            R.id.im_answer_tarot_reask_inner_first_answer_time,
            "${mExtraMessage?.duration}s"
        )

        // 追问回答的卡牌
        val tarotRecyclerView = helper.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
        // Cast to ReportExtraMessageTarotReask?, which carries the follow-up card data.
        tarotRecyclerView.setData(mExtraMessage as ReportExtraMessageTarotReask?)
    }

    /**
     * Plain peer text: avatar and message_content only.
     */
    private fun bindPeerTextInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_message, item.message?.message_content)
    }

    /**
     * Voice-chat record row (type 3): avatar, with message_content shown as text.
     */
    private fun bindPeerVoiceChatInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_message, item.message?.message_content)
    }

    /**
     * Binds a recommended-expert card. Exposure is reported on every bind, before the card is
     * filled. The card shows only when card_type is 1 and the expert list is not known to be
     * empty, and only the first expert in the list is displayed.
     */
    private fun bindRecommendTalentCard(holder: BaseViewHolder, item: MessageBean) {
        try {
            reportRecommendTalentExpose(item)
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
            holder.setText(R.id.tv_message, item.message?.message_content)
            // A null extraRecommendTalentMessage hides the card view.
            val isShow = if (item.message?.extraRecommendTalentMessage != null) {
                item.message?.extraRecommendTalentMessage?.card_type == 1 &&
                        item.message?.extraRecommendTalentMessage?.recommend_expert_info?.isEmpty() != true
            } else {
                false
            }
            if (isShow) {
                holder.getView<View>(R.id.view_recommend_talent_card).visible()
                item.message?.extraRecommendTalentMessage?.let {
                    with(it.recommend_expert_info[0]) {
                        Glide.with(holder.itemView.context)
                            .load(this.avatar)
                            .placeholder(R.drawable.pic_load)
                            .error(
                                if (this.sex == 1) R.drawable.icon_astro_man else
                                    R.drawable.icon_astro_women
                            )
                            .into(holder.getView<ImageView>(R.id.recommend_talent_avatar))
                        holder.getView<TextView>(R.id.tv_recommend_talent_name).apply {
                            text = this@with.nick_name
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(
                                    this@ChatActivityMessageAdapter.context,
                                    if (this@with.sex == 0) R.drawable.icon_women_ex
                                    else R.drawable.icon_man_ex
                                ),
                                null
                            )
                        }
                        val mStatusText: String
                        val mStatusTextColor: Int
                        val mStatusRes: Int
                        // online_status 0 and unknown values show offline, 1 shows online and 2
                        // shows chatting. The colour is kept as a resource id and resolved when it
                        // is applied below.
                        when (this.online_status) {
                            0 -> {//离线
                                mStatusText = context.getString(R.string.str_online_status_offline)
                                mStatusTextColor = R.color.zi01
                                mStatusRes = R.drawable.shape_chat_status_offline
                            }
                            1 -> {//在线
                                mStatusText = context.getString(R.string.str_online_status_online)
                                mStatusTextColor = R.color.green01
                                mStatusRes = R.drawable.shape_chat_status_online
                            }
                            2 -> {//接待中
                                mStatusText = context.getString(R.string.str_online_status_chat)
                                mStatusTextColor = R.color.red01
                                mStatusRes = R.drawable.shape_chat_status_chat
                            }
                            else -> {
                                mStatusText = context.getString(R.string.str_online_status_offline)
                                mStatusTextColor = R.color.zi01
                                mStatusRes = R.drawable.shape_chat_status_offline
                            }
                        }
                        holder.getView<TextView>(R.id.tv_recommend_talent_status).apply {
                            text = mStatusText
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    mStatusTextColor
                                )
                            )
                            setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(context, mStatusRes),
                                null,
                                null,
                                null
                            )
                        }
                        // good_rate is a fraction string formatted as a percentage with at most
                        // two decimals in the default locale; "0.987" shows "98.7%" in a locale
                        // such as en-US. An empty value is shown as it is, and a non-numeric one
                        // throws, which the outer catch absorbs.
                        var mGoodRate: String? = this.good_rate
                        if (!TextUtils.isEmpty(this.good_rate)) {
                            val s: Double = this.good_rate.toString().toDouble()
                            val percent: NumberFormat = NumberFormat.getPercentInstance()
                            percent.maximumFractionDigits = 2
                            mGoodRate = percent.format(s)
                        }
                        // The font is created from assets again on each bind.
                        val typeFacePath =
                            Typeface.createFromAsset(
                                context.assets,
                                "fonts/Rubik-Medium.ttf"
                            )
                        holder.getView<TextView>(R.id.rating_value).apply {
                            text = mGoodRate
                            typeface = typeFacePath
                        }
                        holder.getView<TextView>(R.id.chat_value).apply {
                            // Counts above 99999 are shown in units of ten thousand using integer
                            // division: 123456 shows "12w", while 99999 shows "99999".
                            text = if (this@with.last_chat_time > 99999) {
                                "${this@with.last_chat_time / 10000}w"
                            } else {
                                this@with.last_chat_time.toString()
                            }
                            typeface = typeFacePath
                        }
                        holder.getView<TextView>(R.id.follow_value).apply {
                            text = if (this@with.follow_num > 99999) {
                                "${this@with.follow_num / 10000}w"
                            } else {
                                this@with.follow_num.toString()
                            }
                            typeface = typeFacePath
                        }
                        holder.getView<LabelsView>(R.id.recommendExpertLabelsView)
                            .setLabels(this@with.labels)
                        // The follow button shows only when attention_status is 0.
                        holder.getView<TextView>(R.id.tv_recommend_talent_follow).apply {
                            visibility =
                                if (this@with.attention_status != 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            } else {
                holder.getView<View>(R.id.view_recommend_talent_card).gone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the referral card from extraReferralCard, or from message_content when that field is
     * absent. ReferralLogic decides the completed stamp, the card image is loaded, and an exposure
     * record goes through ReferralTrack on every bind with traceKey "flowId_isCompleted".
     */
    private fun bindReferralCard(holder: BaseViewHolder, item: MessageBean) {
        try {
            val card: ReferralCardMessage? =
                item.message?.extraReferralCard ?: ReferralCardMessage.fromJson(item.message?.message_content)
            val stamp = ReferralLogic.referralCardShowsStamp(card?.isCompleted == true)
            // A null card counts as not completed when deciding the stamp.
            holder.setGone(R.id.view_referral_stamp_mask, !stamp)
            holder.setGone(R.id.iv_referral_stamp, !stamp)
            bindReferralCardImage(holder.getView<ImageView>(R.id.iv_referral_im_card), card)
            card?.let {
                ReferralTrack.operate(
                    click = false,
                    operateId = "referral_card",
                    departedTeacherId = ChatActivity.expert_id,
                    traceKey = "${it.flowId}_${it.isCompleted}",
                    referralList = ReferralTrack.listFromCard(it)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the remote card image, or shows the bundled referral_im_card when there is no URL.
     */
    private fun bindReferralCardImage(image: ImageView, card: ReferralCardMessage?) {
        val url = card?.remoteCardImageUrl().orEmpty()
        if (url.isEmpty()) {
            // 没有远程卡图：清除 Glide 请求并显示本地默认卡图
            Glide.with(image).clear(image)
            // Set after the clear, so a load still running for this view from an earlier bind
            // cannot replace the default afterward.
            image.setImageResource(R.drawable.referral_im_card)
        } else {
            Glide.with(image)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.referral_im_card)
                .error(R.drawable.referral_im_card)
                .into(image)
        }
    }
    /**
     * Binds a reward order from message_content parsed as RewardContent. As with the
     * custom-service order, the status is worked out on each bind and the countdown is keyed by
     * the copied message_id.
     */
    private fun bindRewardOrderInfo(helper: BaseViewHolder, item: MessageBean) {
        val rewardBean = Gson().fromJson(item.message?.message_content, Message.RewardContent::class.java)
        rewardBean.message_id = item.message?.message_id!!
        val mIvAvatar=helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(mIvAvatar,item.message?.avatar,Global.SEX)
        val mIvRewardIcon = helper.getView<ImageView>(R.id.iv_reward_icon)
        // The reward icon falls back to weijiazai both while loading and on error.
        Glide.with(context).load(rewardBean.reward_icon)
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(mIvRewardIcon)
        helper.setText(R.id.tv_reward_name, rewardBean.reward_name)
        helper.setText(R.id.tv_reward_num, "x${rewardBean.reward_num}")
        // Prices drop the cents by integer division before multiplying: unit price 1999 with
        // reward_num 3 gives 19 per unit and a total of 57.
        helper.setText(R.id.tv_single_price, "单价：" + "${rewardBean.reward_unit_price / 100}${context.getString(R.string.str_expert_reward_price)}")
        val totalPrice = (rewardBean.reward_unit_price / 100) * rewardBean.reward_num
        helper.setText(R.id.tv_total_amount, totalPrice.toString() + context.getString(R.string.str_expert_reward_price))
        // A non-empty reward_des shows the remark line, and an empty one removes it with GONE.
        if (!TextUtils.isEmpty(rewardBean.reward_des)) {
            helper.setText(R.id.tv_reward_remark, "打赏备注：${rewardBean.reward_des}")
            helper.setVisible(R.id.tv_reward_remark, true)
        } else {
            helper.setGone(R.id.tv_reward_remark, true)
        }
        helper.setText(R.id.tv_reward_pay_order, "点击支付$totalPrice" + "星币")
        // Same seconds arithmetic as the custom-service card: date 1000 with 15 minutes gives
        // endTime 1900. At now 1500 the countdown is 400, so the order is counting down with
        // remainingTime 400000 ms.
        val endTime = item.message!!.date + ((rewardBean.order_expire_minutes) * 60)
        val countdown = endTime - DateUtils.getCurrentTime()
        rewardBean.isCountingDown = countdown > 0
        rewardBean.remainingTime = (endTime - DateUtils.getCurrentTime()) * 1000
        if (rewardBean.msg_order_status == Message.RewardReqStatus.NOT_PAID && !rewardBean.isCountingDown) {
            rewardBean.msg_order_status = Message.RewardReqStatus.OVERTIME
        }
        val tvOrderStatus=helper.getView<TextView>(R.id.tv_order_status)
        val tvOrderCountDown=helper.getView<TextView>(R.id.tv_order_countdown)
        val tvOrderPay=helper.getView<TextView>(R.id.tv_reward_pay_order)
        val vLine=helper.getView<View>(R.id.v_line)
        var colorResource = ContextCompat.getColor(context, R.color.zi02)
        // The same four-state switch as the custom-service card, using v_line as the divider.
        when (rewardBean.msg_order_status) {
            // 待支付
            Message.RewardReqStatus.NOT_PAID -> {
                tvOrderStatus.visibility = View.GONE
                tvOrderCountDown.visibility = View.VISIBLE
                tvOrderPay.visibility = View.VISIBLE
                vLine.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.zi03)
                if (updatePositions.contains(helper.layoutPosition)) {
                    // Formats milliseconds with the pattern "mm:ss", the same pattern onTick uses
                    // for this card type.
                    val formattedTime: String = DateUtils.getTimeByFormat(rewardBean.remainingTime, "mm:ss")
                    tvOrderCountDown.text = "${formattedTime}后失效"
                    updatePositions.remove(helper.layoutPosition)
                }
                startOrCancelCountdown(rewardBean, helper)
            }
            // 已失效
            Message.RewardReqStatus.OVERTIME -> {
                tvOrderPay.visibility = View.GONE
                vLine.visibility = View.GONE
                tvOrderCountDown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "已失效"
            }
            // 达人撤销
            Message.RewardReqStatus.CANCELED -> {
                tvOrderPay.visibility = View.GONE
                vLine.visibility = View.GONE
                tvOrderCountDown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "达人撤销"
            }
            // 已支付
            Message.RewardReqStatus.HAD_PAID -> {
                tvOrderPay.visibility = View.GONE
                vLine.visibility = View.GONE
                tvOrderCountDown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.yellow01)
                tvOrderStatus.text = "已支付"
            }
        }
        tvOrderStatus.setTextColor(colorResource)
    }

    /**
     * System notice. Both gravity values are set on every bind, to START when isShowLeftAlign is
     * true and CENTER otherwise, so a recycled row does not keep the other alignment.
     */
    private fun bindSystemInfo(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_nickname, item.message?.username)
        helper.setText(R.id.tv_message, item.message?.message_content)
        if(item.message?.isShowLeftAlign == true){
            helper.getView<TextView>(R.id.tv_nickname).gravity = Gravity.START
            helper.getView<TextView>(R.id.tv_message).gravity = Gravity.START
        }else{
            helper.getView<TextView>(R.id.tv_nickname).gravity = Gravity.CENTER
            helper.getView<TextView>(R.id.tv_message).gravity = Gravity.CENTER
        }
    }
    /**
     * System notice with a jump: it shows str_chat_type_official_notification, a full-width colon,
     * and the content parsed from message_content.
     */
    private fun bindSystemInfoWithJump(helper: BaseViewHolder, item: MessageBean) {
        val systemBean = Gson().fromJson(item.message?.message_content,
                MessageContent.SystemWithJumpBean::class.java)
        helper.setText(R.id.tv_nickname, item.message?.username)
        helper.setText(R.id.tv_message, context.getString(R.string.str_chat_type_official_notification) + "：" + systemBean?.content)

    }

    /**
     * Binds the voice-chat end notice. message_content must be a JSON object: getInt throws when
     * msg_type is missing or not a number, and only a null content takes the -1 path. msg_type 1
     * shows "已取消" for type 20 and "对方已拒绝" for type 19; any other value shows the upgrade prompt.
     */
    private fun bindVoiceChatCannelInfo(helper: BaseViewHolder, item: MessageBean, isPeerEnd: Boolean) {

        val mIvAvatar=helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(mIvAvatar,item.message?.avatar,Global.SEX)

        val mLlChatInviteTip=helper.getView<TextView>(R.id.ll_chat_invite_tip);

        val contentJson = item.message?.message_content?.let { JSONObject(it) }
        if ((contentJson?.getInt("msg_type") ?: -1) == 1) {
            mLlChatInviteTip.text = if (isPeerEnd) "已取消" else "对方已拒绝"
            val drawable = ContextCompat.getDrawable(mLlChatInviteTip.context, R.drawable.chat_over)
            mLlChatInviteTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }else{
            helper.getView<TextView>(R.id.ll_chat_invite_tip).text="[未知类型消息，请升级应用]"
        }


    }

    /**
     * Voice room notice: the avatar URL feeds both the avatar and the circle-cropped cover, and
     * message_content is shown as the room name.
     */
    private fun bindVoiceRoomStartInfo(helper: BaseViewHolder, item: MessageBean) {
        val mIvAvatar=helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(mIvAvatar,item.message?.avatar,Global.SEX)

        Glide.with(context).load(item.message?.avatar)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.icon_anonymous_avatar)
                .error(R.drawable.icon_anonymous_avatar)
                .dontAnimate()
                .into(helper.getView<ImageView>(R.id.iv_cover))

        helper.setText(R.id.tv_voice_room_name, item.message?.message_content)
    }

    /**
     * Loads an avatar through a per-side cache: URLs containing Global.USER_AVATAR use userAvatar,
     * and all others use peerAvatar. The cache is per side, not per URL, so once peerAvatar is
     * set, every peer URL shows that drawable without a new load.
     */
    private fun loadImage(avatar: String, imageView: ImageView) {
        if (avatar.contains(Global.USER_AVATAR)) {
            if (userAvatar != null) {
                imageView.setImageDrawable(userAvatar)
                return
            }
        } else {
            if (peerAvatar != null) {
                imageView.setImageDrawable(peerAvatar)
                return
            }
        }
        Glide.with(context)
                .asDrawable()
                .load(avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_avatar_default_woman)
                .into(object : CustomTarget<Drawable>() {
                    // These callbacks write to the captured imageView directly, without a position
                    // check.
                    override fun onLoadStarted(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        imageView.setImageDrawable(errorDrawable)
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Cache the loaded avatar for the side of the conversation it belongs to
                        if (avatar.contains(Global.USER_AVATAR)) {
                            userAvatar = resource
                        } else {
                            peerAvatar = resource
                        }
                        imageView.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }
                })
    }

    /**
     * Fits the bitmap inside maxWidth by maxHeight while keeping its ratio. It then resizes
     * chatImage to that size, records the size on the message in data, and returns a thumbnail cut
     * to it. A bitmap already within both bounds keeps its own size.
     */
    fun measureAndCreateThumb(bitmap: Bitmap, chatImage: ImageView, item: MessageBean): Bitmap {
        var thumbWidth: Int
        var thumbHeight: Int
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
            thumbWidth = bitmap.width
            thumbHeight = bitmap.height
        } else if (bitmap.width > bitmap.height) {
            // Wider than tall: the width is capped first, then the height follows the ratio and is
            // capped again if needed. With bounds 540 by 780, a 2000x1000 bitmap gets width 540,
            // ratio 2.0 and height 270.
            thumbWidth = if (bitmap.width > maxWidth) maxWidth else bitmap.width
            val aspectRatio = bitmap.width / bitmap.height.toFloat()
            thumbHeight = (thumbWidth / aspectRatio).toInt()
            if (thumbHeight > maxHeight) {
                thumbHeight = maxHeight
                thumbWidth = (thumbHeight * aspectRatio).toInt()
            }
        } else if (bitmap.height > bitmap.width) {
            // Taller than wide: the height is capped first. With bounds 540 by 780, a 1000x2000
            // bitmap gets height 780, ratio 0.5 and width 390.
            thumbHeight = if (bitmap.height > maxHeight) maxHeight else bitmap.height
            val aspectRatio = bitmap.width / bitmap.height.toFloat()
            thumbWidth = (thumbHeight * aspectRatio).toInt()
            if (thumbWidth > maxWidth) {
                thumbWidth = maxWidth
                thumbHeight = (thumbWidth / aspectRatio).toInt()
            }
        } else {
            // A square larger than a bound uses the smaller bound for both sides, e.g. 540 by 540.
            thumbWidth = maxWidth.coerceAtMost(maxHeight)
            thumbHeight = thumbWidth
        }
        // Sizes the view before the bitmap is set, so the row takes its final size.
        val lp = chatImage.layoutParams
        lp.width = thumbWidth
        lp.height = thumbHeight
        chatImage.layoutParams = lp
        // 更新属性
        val itemPosition = getItemPosition(item)
        // The position is checked again, because the item may have left the list while the image
        // loaded.
        if (itemPosition >= 0 && itemPosition < data.size) {
            val message = data[getItemPosition(item)].message
            message?.thumbWidth = thumbWidth
            message?.thumbHeight = thumbHeight
        }
        // extractThumbnail scales and center-crops the bitmap to the computed size.
        return ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight)
    }

    /**
     * Reports the recommend card's exposure. If the card carries a referral id, the report goes
     * through ReferralTrack with traceKey "talentId_locationId" and the method returns; otherwise
     * ExposeInfoReport is used. Missing expert data gives empty ids.
     */
    private fun reportRecommendTalentExpose(item: MessageBean) {
        val extraRecommendTalentMessage = item.message?.extraRecommendTalentMessage
        val recommendExpertInfo = extraRecommendTalentMessage?.recommend_expert_info?.firstOrNull()
        val talentId = recommendExpertInfo?.expert_id?.toString() ?: ""
        val locationId = recommendExpertInfo?.trace_id ?: ""
        extraRecommendTalentMessage?.let {
            if (!it.referralId().isNullOrEmpty()) {
                ReferralTrack.operate(
                        false,
                        "loss_expert_recommend_card",
                        ChatActivity.expert_id,
                        "${talentId}_${locationId}",
                        locationId,
                        talentId,
                        referralList = ReferralTrack.listFromRecommend(extraRecommendTalentMessage)
                )
                return
            }
        }
        ExposeInfoReport.uploadRecommendTalentExpose("loss_expert_recommend_card", talentId, locationId)
    }

    /**
     * Shared header for answer rows: question text, speed label, speed tips, and the source icon
     * and label chosen by intent_type in setIndentType. The message must be non-null, because
     * is_show_speed is read with !!.
     */
    private fun setIndentInfo(helper: BaseViewHolder, item: MessageBean, intent_type: Int) {
        helper.setText(R.id.answer_content, "问：" + item.message?.extraMessage?.question_des)

        if (item.message?.is_show_speed!!){
            helper.getView<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        }else{
            helper.getView<TextView>(R.id.tv_speed).visibility = View.GONE
        }

        // ir_is_clicked 1 hides the speed tips; 0, null or any other value shows them.
        if (item.message?.extraMessage?.ir_is_clicked == 1){
            helper.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.GONE
        }else{
            helper.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.VISIBLE
        }
        setIndentType(helper, intent_type)
    }

    /**
     * Sets the order source icon and label for the given intent type.
     */
    private fun setIndentType(helper: BaseViewHolder, i: Int) {
        // The codes come from the bind methods (mostly the row's type number), not from the
        // message itself; an unknown code clears the icon.
        when(i) {
            8 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自卡牌问答")
            }

            22 -> {

                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自主题测算")
            }
            26 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自八字姻缘")
            }
            38 -> {

                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自定制提问")
            }

            41 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, AbTestManager.getOhOrderTitle())
            }
            35, 36 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自牌阵问答")
            }
            //占星
            10 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_xingpan)
                helper.setText(R.id.tv_nickname, "来自星盘问答")
            }
            11 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.icon_hepan_s)
                helper.setText(R.id.tv_nickname, "来自合盘问答")
            }
            //占卜
            12 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_touzi)
                helper.setText(R.id.tv_nickname, "来自骰子问答")
            }
            //手相
            13 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.palm_icon_shouxiang)
                helper.setText(R.id.tv_nickname, "来自手相预测")
            }
            // 情感倾诉
            14 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.icon_wenda)
                helper.setText(R.id.tv_nickname, "来自情感倾诉")
            }
            // 大师解梦
            15 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.jiemeng_s)
                helper.setText(R.id.tv_nickname, "来自大师解梦")
            }
            //其他
            else -> {
                helper.setImageResource(R.id.iv_indent_img, 0)
                helper.setText(R.id.tv_nickname, "null")
            }
        }
    }


    /**
     * Empties the quick-question list and removes the trailing row, which sits at index data.size
     * right after the last message. It does nothing when the list is already empty.
     */
    fun clearQuicklyQuestionList() {
        if (quicklyQuestionList.isEmpty()) {
            return
        }
        quicklyQuestionList.clear()
        notifyItemRemoved(data.size)
    }

    /**
     * Cancels and forgets every stored order timer. Timers started by setPayCountDown are not
     * stored here and keep running.
     */
    fun cancelAllTimers() {
        if (countdownTimers.isEmpty()) {
            return
        }
        for (timer in countdownTimers.values) {
            timer.cancel()
        }
        countdownTimers.clear()
    }

    /**
     * Drops the cached avatars and unhooks their callbacks, so the next loadImage fetches again.
     */
    fun clearDrawable() {
        if (userAvatar != null) {
            userAvatar?.callback = null
            userAvatar = null
        }
        if (peerAvatar != null) {
            peerAvatar?.callback = null
            peerAvatar = null
        }
    }

    /**
     * Positions inside data use the MessageBean's type, and the one position past the end is the
     * quick-question row with type 28.
     */
    override fun getDefItemViewType(position: Int): Int {
        val viewType = if (position < data.size) {
            super.getDefItemViewType(position)
        } else {
            28
        }
        "getDefItemViewType: position = $position, size = ${data.size}, viewType = $viewType, defItemCount = ${getDefItemCount()}".debugD()
        return viewType
    }

    /**
     * Replaces the base mapping so that one slot after the messages is reserved for the
     * quick-question row. For example, with no header and data.size 10, positions 0 to 9 are
     * messages and 10 is type 28. Position 11 becomes the footer when one exists, otherwise the
     * load-more view.
     */
    override fun getItemViewType(position: Int): Int {
        val hasHeaderLayout = hasHeaderLayout()
        if (hasHeaderLayout && position == 0) return HEADER_VIEW
        var minusHeaderIndex = if (hasHeaderLayout) position - 1 else position
        return if (minusHeaderIndex < data.size + 1) {
            getDefItemViewType(minusHeaderIndex)
        } else {
            minusHeaderIndex -= data.size + 1
            return if (minusHeaderIndex < if (hasFooterLayout()) 1 else 0) {
                FOOTER_VIEW
            } else {
                LOAD_MORE_VIEW
            }
        }
    }

    /**
     * One-time setup per type when a holder is created. For the shared answer layout it reveals
     * that type's section; type 24 hides the bubble, type 37 wires card clicks and type 28 wires
     * the refresh button. Each lookup sits in a try, so a layout without that view does not stop
     * creation.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vh: BaseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        "onCreateDefViewHolder: viewType = $viewType".debugD()
        when (viewType) {
            8 -> try {
                vh.getView<View>(R.id.answer_desc_tarot).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            12 -> try {
                vh.getView<View>(R.id.answer_desc_dice).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            15 -> try {
                vh.getView<View>(R.id.answer_desc_dream).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            13 -> try {
                vh.getView<View>(R.id.answer_desc_palm).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            10 -> try {
                vh.getView<View>(R.id.answer_desc_astrollabe_single).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            11 -> try {
                vh.getView<View>(R.id.answer_desc_astrollabe_couple).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            9 -> try {
                vh.getView<View>(R.id.answer_desc_tarot_reask).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            26, 41 -> try {
                vh.getView<View>(R.id.answer_desc_tarot).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            24 -> try {
                vh.getView<LinearLayout>(R.id.answer_bubble).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            25 -> try {
                vh.getView<View>(R.id.view_recommend_talent_card).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            35, 36 -> try {
                vh.getView<View>(R.id.answer_desc_card_array).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            37 -> {
                try {
                    // Taps on the card list are reported as an item child click on
                    // tarot_recycler_view, with the holder's binding position read at tap time.
                    vh.getView<TarotRecyclerView>(R.id.tarot_recycler_view).setTarotRecyclerViewClickListener(
                        object : TarotRecyclerView.TarotRecyclerViewClickListener {
                            override fun clickRecyclerView() {
                                if (onItemChildClickListener != null) {
                                    onItemChildClickListener!!.onItemChildClick(
                                        this@ChatActivityMessageAdapter,
                                        vh.getView<View>(R.id.tarot_recycler_view),
                                        vh.bindingAdapterPosition
                                    )
                                }
                            }
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            38 -> try {
                vh.getView<View>(R.id.answer_desc_card_array).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }

            28 -> try {
                // The refresh button forwards its click through loadMoreItems.
                vh.getView<TextView>(R.id.tv_refresh_guess).setOnClickListener { view -> loadMoreItems(view) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> {}
        }
        return vh
    }

    /**
     * Reports a child click at position data.size, which is the quick-question row. Nothing
     * happens without a listener or when there are no messages.
     */
    private fun loadMoreItems(view: View) {
        if (this.onItemChildClickListener != null && !this.data.isEmpty()) {
            this.onItemChildClickListener!!.onItemChildClick(this, view, this.data.size)
        }
    }

    /**
     * Draws a chart from resp, or from the bundled astrolabe_data.json when resp is null. In both
     * cases planet_data is sorted by its natural order before setData, type is passed through, and
     * data must be non-null because of the !!.
     */
    fun setAstrolabeData(realAstrolabeView: RealAstrolabeView, resp: GetAstrolabeDataBeanResp?, type: Int) {
        "---setAstrolabeData---resp == null---${resp == null}".debugD()
        if (resp != null) {
            // planet_data goes through Collections.sort before setData, and this order is kept in both
            // branches.
            Collections.sort(resp.data!!.planet_data)
            for (datumBean in resp.data!!.planet_data) {
                "---排序后的行星数据---key---${datumBean.key}".debugD()
            }
            realAstrolabeView.setData(resp.data!!, type)
        } else {
            // The bundled JSON is read and parsed again on each call with a null resp.
            val json = LocalJsonUtils.getJson(context, "astrolabe_data.json")
            val backUpResp = Gson().fromJson(json, GetAstrolabeDataBeanResp::class.java)
            Collections.sort(backUpResp.data!!.planet_data)
            for (datumBean in backUpResp.data!!.planet_data) {
                "---排序后的行星数据---key---${datumBean.key}".debugD()
            }
            realAstrolabeView.setData(backUpResp.data!!, type)
        }
    }

    // 开启或取消订单倒计时
    private fun startOrCancelCountdown(rewardBean: Message.BaseOrderContent, holder: BaseViewHolder) {
        "---startOrCancelCountdown---rewardBean.isCountingDown---${rewardBean.message_id}".debugD()
        // Keeps at most one timer per order and per view. The tag on tvOrderCountdown holds the
        // timer last started on this view, which is cancelled and removed from the map first, so a
        // recycled view gets no ticks for an old order. The map lookup then cancels any timer
        // still running for this message_id.
        val tvOrderStatus = holder.getView<TextView>(R.id.tv_order_status)
        val tvPayOrder = holder.getView<TextView>(R.id.tv_reward_pay_order)
        val reservedPosition = holder.getView<View>(R.id.view_order_countdown_prompt)
        val tvOrderCountdown = holder.getView<TextView>(R.id.tv_order_countdown)
        // 取消该条目视图上仍在运行的倒计时
        (tvOrderCountdown.getTag(R.id.tv_order_countdown) as? CountDownTimer)?.let { countdownTimers.values.remove(it); it.cancel() }
        if (rewardBean.isCountingDown) {
            // 取消已经绑定过的同一订单
            if (countdownTimers.containsKey(rewardBean.message_id)) {
                countdownTimers[rewardBean.message_id]?.cancel()
            }
            // 初始化订单剩余时间
            val remainingTime = rewardBean.remainingTime
            // Ticks every 1000 ms from remainingTime down to zero. Each tick rewrites the text,
            // and onFinish switches to the expired look and drops the map entry.
            val countDownTimer = object : CountDownTimer(remainingTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows the time left in the same format as the bind, followed by "后失效".
                    tvOrderCountdown.text = if (rewardBean is Message.ExpertCustomServiceContent) {
                        // Custom-service orders format hours and seconds from whole seconds, and
                        // reward orders use mm:ss from milliseconds, matching their bind methods.
                        DateUtils.formatHoursAndSeconds(millisUntilFinished / 1000L) + "后失效"
                    } else {
                        DateUtils.getTimeByFormat(millisUntilFinished, "mm:ss") + "后失效"
                    }
                }

                // Only the views change here. msg_order_status on the parsed object is not
                // updated, so the next bind works out expiry from the date again.
                override fun onFinish() {
                    tvPayOrder.visibility = View.GONE
                    reservedPosition.visibility = View.GONE
                    tvOrderCountdown.visibility = View.GONE
                    tvOrderStatus.visibility = View.VISIBLE
                    tvOrderStatus.text = "已失效"
                    countdownTimers.remove(rewardBean.message_id)
                }
            }
            //保存倒计时
            countdownTimers[rewardBean.message_id] = countDownTimer
            // The tag lets the next bind of this view find and cancel this timer.
            tvOrderCountdown.setTag(R.id.tv_order_countdown, countDownTimer)
            countDownTimer.start()
        } else {
            // 订单已失效
            rewardBean.msg_order_status = Message.RewardReqStatus.OVERTIME
            // The expired path matches what onFinish shows and also removes any stored timer for
            // this order.
            tvPayOrder.visibility = View.GONE
            reservedPosition.visibility = View.GONE
            tvOrderCountdown.visibility = View.GONE
            tvOrderStatus.visibility = View.VISIBLE
            tvOrderStatus.text = "已失效"
            // 取消订单倒计时
            if (countdownTimers.containsKey(rewardBean.message_id)) {
                (countdownTimers[rewardBean.message_id])?.cancel()
                countdownTimers.remove(rewardBean.message_id)
            }
        }
    }

    /**
     * Shows the avatar URL through loadImage, or a default picture by sex when the URL is empty: 1
     * gives the man picture, and anything else, including null, gives the woman picture. Every
     * call in this adapter passes Global.SEX.
     */
    fun setAvatar(iv_avatar: ImageView, avatar: String?, sex: Int?) {
        if (!TextUtils.isEmpty(avatar)) {
            loadImage(avatar!!, iv_avatar)
        } else {
            if (sex != null && sex == 1) {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }

    /**
     * Starts a one-second countdown that only forwards ticks and the finish to the listener. The
     * timer is not stored, so cancelAllTimers does not stop it.
     */
    fun setPayCountDown(millisecond: Long, countDownListener: CountDownListener) {
        object : CountDownTimer(millisecond, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownListener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                countDownListener.onFinish()
            }
        }.start()
    }

    /**
     * Replaces the list contents in place without notifying the adapter. The same instance backs
     * each ChatGuessWantAdapter made in bindGuessYouAsk, so the caller has to trigger the rebind.
     */
    fun setQuicklyQuestionList(questionList: ArrayList<GetImQuicklyQuestionListResp.DataBean>) {
        this.quicklyQuestionList.clear()
        this.quicklyQuestionList.addAll(questionList)
    }

    /**
     * Shows the voice icon for a play status. Playing hides the continue tip and starts the self
     * or peer animation, reusing one already on the view. Any other status stops a running
     * animation and sets the static icon, showing the continue tip only for Stopped. Every call in
     * this adapter passes isSelf false.
     */
    fun setVoiceDrawable(holder: BaseViewHolder, playStatus: Message.IMChatVoicePlayStatus, isSelf: Boolean) {
        val ivRecordIcon = holder.getView<ImageView>(R.id.iv_record_icon)
        if (playStatus == Message.IMChatVoicePlayStatus.Playing) {
            holder.getView<View>(R.id.ll_continue_play_tip).visibility = View.GONE
            var animationDrawable: AnimationDrawable? = null
            if (ivRecordIcon.drawable is AnimationDrawable) {
                animationDrawable = ivRecordIcon.drawable as AnimationDrawable
            }
            if (animationDrawable == null) {
                if (isSelf) {
                    ivRecordIcon.setImageResource(R.drawable.chat_activity_play_voice_animation_myself)
                } else {
                    ivRecordIcon.setImageResource(R.drawable.chat_activity_play_voice_animation_peer)
                }
                animationDrawable = ivRecordIcon.drawable as AnimationDrawable
            }
            // start() is skipped while the animation is already running, so repeated binds during
            // playback do not restart it.
            if (!animationDrawable.isRunning) {
                animationDrawable.start()
            }
        } else {
            if (playStatus == Message.IMChatVoicePlayStatus.Stopped) {
                holder.getView<View>(R.id.ll_continue_play_tip).visibility = View.VISIBLE
            } else {
                holder.getView<View>(R.id.ll_continue_play_tip).visibility = View.GONE
            }
            if (ivRecordIcon.drawable is AnimationDrawable) {
                val animationDrawable = ivRecordIcon.drawable as AnimationDrawable
                animationDrawable.stop()
            }
            if (isSelf) {
                ivRecordIcon.setImageResource(R.drawable.yuyin_user3)
            } else {
                ivRecordIcon.setImageResource(R.drawable.yuyin_daren3)
            }
        }
    }

    //显示发送时间
    private fun showSendingTimeByInterval(holder: BaseViewHolder, t: MessageBean) {
        //只有一条数据的时候不进行显示
        if (data.size < 2) {
            // With fewer than two messages, the time view's visibility is left as the holder had
            // it.
            return
        }
        "date: ${DateUtils.getInternalFormatTimestamp(t.message?.date!! * 1000)}".debugD()

        //第一条数据隐藏时间
        if (holder.layoutPosition == 0) {
            // The first row sets the time text but keeps it hidden.
            holder.setText(R.id.tv_im_msg_time, DateUtils.getInternalFormatTimestamp(t.message?.date!! * 1000))
            holder.getView<TextView>(R.id.tv_im_msg_time).visibility = View.GONE
            return
        }
        // layoutPosition is used as the data index of the current row, so the previous row is
        // data[position - 1].
        val preT = data[holder.layoutPosition - 1]

        val deltaTime = t.message?.date!! * 1000 - preT.message?.date!! * 1000
        // Five minutes in milliseconds, 300000. Dates are in seconds: 1000 then 1200 differ by
        // 200000 ms and hide the time, while 1000 then 1400 differ by 400000 ms and show it.
        val pageTime = 5 * 60 * 1000.toLong()

        //如果处于同一页面,不显示时间
        if (deltaTime <= pageTime) {
            val view = holder.getView<TextView>(R.id.tv_im_msg_time) ?: return
            view.visibility = View.GONE
        } else { //如果不处于同一页面，显示时间
            holder.getView<TextView>(R.id.tv_im_msg_time).visibility = View.VISIBLE
            holder.setText(R.id.tv_im_msg_time, DateUtils.getInternalFormatTimestamp(t.message?.date!! * 1000))
        }
    }

    /**
     * Updates the restriction flag and rebinds the rows in data whose type is
     * ITEM_MESSAGE_GUEST_YOU_ASK. It does nothing when the value is unchanged.
     */
    fun updateTeenImRestriction(teenImRestricted: Boolean) {
        if (this.teenImRestricted == teenImRestricted) return

        this.teenImRestricted = teenImRestricted

        for ((pos, messageBean) in data.withIndex()) {
            if (messageBean.type == Constants.ITEM_MESSAGE_GUEST_YOU_ASK)
                notifyItemChanged(pos)
        }
    }

    /**
     * Listener for setPayCountDown, called on every one-second tick and once at the end.
     */
    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    /**
     * View types that getItemViewType returns for the header, footer and load-more rows. They must
     * not equal any message type registered in init.
     */
    companion object {
        private const val LOAD_MORE_VIEW = 0x10000222
        private const val FOOTER_VIEW = 0x10000333
        private const val HEADER_VIEW = 0x10000111
    }
    /**
     * One extra row is counted while quick questions exist; 10 messages with 3 questions give a
     * count of 11.
     */
    override fun getDefItemCount(): Int {
        return if (quicklyQuestionList.isEmpty()) data.size else data.size + 1
    }

    /**
     * Shared steps run first: time separators for every type except the quick-question type, then
     * recall handling for types outside the list below. Only after that is the bind method for the
     * type called.
     */
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        if (item.type != Constants.ITEM_MESSAGE_GUEST_YOU_ASK) {
            showSendingTimeByInterval(holder, item)
        }

        // Types 4, 17, 3, 19, 20 and 28 skip recall handling, so this block does not look up
        // ll_msg_content or tv_cancel_message_content in their layouts.
        if (item.type !in listOf(4, 17, 3, 19, 20, 28)) {
            //先看被撤回的消息
            val tv_cancel_message_content = holder.getView<TextView>(R.id.tv_cancel_message_content)
            // 撤回的消息，隐藏文本内容
            if (item.message?.is_cancel == 0) {
                // is_cancel 0 shows the content. 1 hides it and shows the recall notice, naming
                // "对方" when is_asc is 0 and "你" when it is 1; other values change nothing.
                holder.getView<View>(R.id.ll_msg_content).visibility = View.VISIBLE
                tv_cancel_message_content.visibility = View.GONE
            } else if (item.message?.is_cancel == 1) {
                holder.getView<View>(R.id.ll_msg_content).visibility = View.GONE
                tv_cancel_message_content.visibility = View.VISIBLE
                // 判断消息是我方的还是对方的
                if (item.message?.is_asc == 0) {
                    tv_cancel_message_content.text =
                        context.getString(R.string.cancel_msg_content, "对方")
                } else if (item.message?.is_asc == 1) {
                    tv_cancel_message_content.text =
                        context.getString(R.string.cancel_msg_content, "你")
                }

            }
        }
        // 再根据消息类型处理具体不同内容的消息
        when (item.type) {
            //自己的消息类型
            Constants.ITEM_MESSAGE_MYSELF_TEXT -> bindMySelfTextInfo(holder, item)
            Constants.ITEM_MESSAGE_MYSELF_IMG -> bindMySelfImgInfo(holder, item)
            Constants.ITEM_MESSAGE_MYSELF_RECORD -> bindMySelfRecordInfo(holder, item)
            // Type 3 is matched by its number and binds the voice-chat record row.
            3 -> bindPeerVoiceChatInfo(holder, item)

            //对方的消息类型
            Constants.ITEM_MESSAGE_PEER_TEXT -> bindPeerTextInfo(holder, item)
            Constants.ITEM_MESSAGE_PEER_IMG -> bindPeerImgInfo(holder, item)
            Constants.ITEM_MESSAGE_PEER_RECORD -> bindPeerRecordInfo(holder, item)
            Constants.ITEM_MESSAGE_SYSTEM -> bindSystemInfo(holder, item)
            Constants.ITEM_MESSAGE_SYSTEM_WITH_JUMP -> bindSystemInfoWithJump(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_PEER_TAROT, Constants.ITEM_MESSAGE_ANSWWER_PEER_THEME_TEST -> bindPeerTarotInfo(
                holder,
                item
            )
            Constants.ITEM_MESSAGE_ANSWWER_PEER_TAROT_REASK, Constants.ITEM_MESSAGE_ANSWWER_PEER_THEME_TEST_REASK -> bindPeerTarotReaskInfo(
                holder,
                item
            )
            Constants.ITEM_MESSAGE_ANSWWER_PEER_ASTROLLABE_SINGLE -> bindPeerAstrollabeSingleInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_PEER_ASTROLLABE_COUPLE -> bindPeerAstrollabeCoupleInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_PEER_DICE -> bindPeerDiceInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_PEER_PALM -> bindPeerPalmInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_PEER_HEARKEN -> bindPeerHearkenInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_PEER_DREAM -> bindPeerDreamInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWWER_EC_TEST -> bindPeerExTestInfo(holder, item)
            Constants.ITEM_MESSAGE_ANSWER_NEW_EC_TEST -> bindNewEcTestInfo(holder, item)
            Constants.ITEM_MESSAGE_CARD_ARRAY_GOLD, Constants.ITEM_MESSAGE_CARD_ARRAY_HIGH_QUALITY -> bindCardArrayInfo(
                holder,
                item
            )
            Constants.ITEM_MESSAGE_REWARD_ORDER -> bindRewardOrderInfo(holder, item)
            Constants.ITEM_MESSAGE_EXPERT_CUSTOM_SERVICE -> bindExpertCustomServiceInfo(holder, item)
            // Type 20 passes isPeerEnd true, so msg_type 1 reads "已取消".
            20 ->
                bindVoiceChatCannelInfo(holder, item, true)
            19 -> {
                // Type 19 rewrites the message's avatar to Global.USER_AVATAR before binding, so
                // loadImage treats it as the user's avatar. The change stays on the MessageBean in
                // data.
                item.message?.avatar = Global.USER_AVATAR
                bindVoiceChatCannelInfo(holder, item, false)
            }
            Constants.ITEM_MESSAGE_MYSELF_CUSTOM_SERVICE -> {
                bindMyselfCustomServiceInfo(holder, item)
            }
            Constants.ITEM_MESSAGE_VOICE_ROOM_NOTICE -> bindVoiceRoomStartInfo(holder, item)
            Constants.ITEM_MESSAGE_RECOMMEND_TALENT_CARD -> bindRecommendTalentCard(holder, item)
            Constants.ITEM_MESSAGE_CUSTOM_SERVICE_CARD -> {
                bindCustomServiceCardInfo(holder, item)
            }
            Constants.ITEM_MESSAGE_PEER_IM_QUESTION_TOOL -> {
                //收到一个提问工具
                bindPeerImQuestionTool(holder, item)
            }
            Constants.ITEM_MESSAGE_PEER_REPORT_SERVICE -> {
                bindPeerReportService(holder, item)
            }
            Constants.ITEM_MESSAGE_INVITED_REASK -> {
                // 收到专家的定制追问邀请卡片
                bindInvitedReask(holder, item)
            }
            Constants.ITEM_MESSAGE_NEW_CUSTOMIZED_QUESTIONS -> {
                // 新定制追问卡片
                bindNewCustomizedQuestionInfo(holder, item)
            }
            // The OH card reuses the tarot binder, which picks indent 41 when item_type is 38.
            Constants.ITEM_MESSAGE_OH_CARD -> bindPeerTarotInfo(holder, item)
            Constants.ITEM_MESSAGE_INVITE_VOICE_CHAT_CARD -> {
                // 语音邀请卡片
                bindInviteVoiceChatCard(holder, item)
            }
            Constants.ITEM_MESSAGE_CRM_GIFT_CARD -> {
                // 营销系统活动卡片
                bindCrmGiftCard(holder, item)
            }
            Constants.ITEM_MESSAGE_EXPERT_REFERRAL -> {
                // 引荐人卡片
                bindReferralCard(holder, item)
            }
        }
    }

    /**
     * The quick-question row is bound directly and bypasses the base class, so convert is not
     * called for it and no MessageBean is read for that position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType == Constants.ITEM_MESSAGE_GUEST_YOU_ASK) {
            bindGuessYouAsk(holder)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * For image rows, sets the ImageView to the thumbnail size recorded by measureAndCreateThumb,
     * so a reattached row keeps its height before the bitmap arrives. Positions at or past
     * data.size, such as the quick-question row, return early.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.bindingAdapterPosition >= data.size) return
        if (data[holder.bindingAdapterPosition].type != Constants.ITEM_MESSAGE_PEER_IMG && data[holder.bindingAdapterPosition].type != Constants.ITEM_MESSAGE_MYSELF_IMG) return
        val message = data[holder.bindingAdapterPosition].message
        // 按缩略图尺寸预设图片宽高
        if (message != null && message.thumbWidth > 0 && message.thumbHeight > 0) {
            val iv_message = holder.getView<ImageView>(R.id.iv_message)
            val params = iv_message.layoutParams
            params.width = message.thumbWidth
            params.height = message.thumbHeight
        }
    }

    /** Debug-level log of this text under the adapter's TAG. */
    private fun String.debugD() {
        android.util.Log.d(TAG, this)
    }
}
