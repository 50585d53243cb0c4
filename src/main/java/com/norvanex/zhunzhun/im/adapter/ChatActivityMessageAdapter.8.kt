package com.norvanex.zhunzhun.im.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.widget.PlaceholderDrawable

import java.util.ArrayList

class ChatActivityMessageAdapter : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>() {

    private val maxWidth: Int by lazy {
        257.dp
    }
    private val maxHeight: Int by lazy {
        257.dp
    }
    private val loadingBitmap: PlaceholderDrawable by lazy {
        var width = 257.dp
        var height = width
        // maxWidth and maxHeight are both 257.dp, so either branch gives a 257.dp square.
        if (maxWidth != 0 && maxHeight != 0) {
            width = maxWidth
            height = maxHeight
        }
        PlaceholderDrawable(width, height)
    }
    private val dp_100: Int by lazy {
        100.dp
    }
    private val dp_70: Int by lazy {
        70.dp
    }
    private val chatGuessListener: OnItemClickListener? by lazy {
        // Lazy, so the listener is read once on first use, and a listener set later is not seen
        // here.
        getOnItemClickListener()
    }
    private var quicklyQuestionList: ArrayList<GetImQuicklyQuestionListResp.DataBean> =
        arrayListOf()
    var chatGuessWantListener: ChatGuessWantListener? = null

    override fun getDefItemCount(): Int {
        // When quick questions exist, one extra row is counted past the end of data, so that
        // position has no MessageBean behind it.
        return if (quicklyQuestionList.isEmpty()) data.size else data.size + 1
    }

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        // The type 28 row shows no sending time.
        if (item.type != 28) {
            showSendingTimeByInterval(holder, item)
        }

        // These types skip the recall handling. For other types, an is_cancel value other than 0
        // or 1 leaves the visibility as the recycled view had it.
        if (item.type !in listOf(4, 17, 3, 19, 20, 28)) {
            //先看被撤回的消息
            val tv_cancel_message_content = holder.getView<TextView>(R.id.tv_cancel_message_content)
            // 撤回的消息，隐藏文本内容
            if (item.message?.is_cancel == 0) {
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
            5 -> bindMySelfTextInfo(holder, item)
            6 -> bindMySelfImgInfo(holder, item)
            7 -> bindMySelfRecordInfo(holder, item)
            3 -> bindPeerVoiceChatInfo(holder, item)

            //对方的消息类型
            0 -> bindPeerTextInfo(holder, item)
            1 -> bindPeerImgInfo(holder, item)
            2 -> bindPeerRecordInfo(holder, item)
            4 -> bindSystemInfo(holder, item)
            17 -> bindSystemInfoWithJump(holder, item)
            8, 22 -> bindPeerTarotInfo(
                holder,
                item
            )
            9, 23 -> bindPeerTarotReaskInfo(
                holder,
                item
            )
            10 -> bindPeerAstrollabeSingleInfo(holder, item)
            11 -> bindPeerAstrollabeCoupleInfo(holder, item)
            12 -> bindPeerDiceInfo(holder, item)
            13 -> bindPeerPalmInfo(holder, item)
            14 -> bindPeerHearkenInfo(holder, item)
            15 -> bindPeerDreamInfo(holder, item)
            24 -> bindPeerExTestInfo(holder, item)
            26 -> bindNewEcTestInfo(holder, item)
            35, 36 -> bindCardArrayInfo(
                holder,
                item
            )
            16 -> bindRewardOrderInfo(holder, item)
            18 -> bindExpertCustomServiceInfo(holder, item)
            20 ->
                bindVoiceChatCannelInfo(holder, item, true)
            19 -> {
                // This changes the item itself, so the avatar stays replaced after the bind.
                item.message?.avatar = Global.USER_AVATAR
                bindVoiceChatCannelInfo(holder, item, false)
            }
            21 -> {
                bindMyselfCustomServiceInfo(holder, item)
            }
            27 -> bindVoiceRoomStartInfo(holder, item)
            25 -> bindRecommendTalentCard(holder, item)
            29 -> {
                bindCustomServiceCardInfo(holder, item)
            }
            30 -> {
                //收到一个提问工具
                bindPeerImQuestionTool(holder, item)
            }
            31 -> {
                bindPeerReportService(holder, item)
            }
            37 -> {
                // 收到专家的定制追问邀请卡片
                bindInvitedReask(holder, item)
            }
            38 -> {
                // 新定制追问卡片
                bindNewCustomizedQuestionInfo(holder, item)
            }
            // Type 41 uses the same tarot binding as types 8 and 22.
            41 -> bindPeerTarotInfo(holder, item)
            39 -> {
                // 语音邀请卡片
                bindInviteVoiceChatCard(holder, item)
            }
            40 -> {
                // 营销系统活动卡片
                bindCrmGiftCard(holder, item)
            }
            42 -> {
                // 引荐人卡片
                bindReferralCard(holder, item)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Type 28 is bound here without a data item, because the extra row has no entry in data
        // for super to read.
        if (holder.itemViewType == 28) {
            bindGuessYouAsk(holder)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Positions past data, such as the extra row, have no message to read.
        if (holder.bindingAdapterPosition >= data.size) return
        // Only types 1 and 6 are images, bound by bindPeerImgInfo and bindMySelfImgInfo.
        if (data[holder.bindingAdapterPosition].type != 1 && data[holder.bindingAdapterPosition].type != 6) return
        val message = data[holder.bindingAdapterPosition].message
        // 按缩略图尺寸预设图片宽高
        if (message != null && message.thumbWidth > 0 && message.thumbHeight > 0) {
            val iv_message = holder.getView<ImageView>(R.id.iv_message)
            val params = iv_message.layoutParams
            params.width = message.thumbWidth
            params.height = message.thumbHeight
        }
    }

    interface ChatGuessWantListener {

        fun onClickRefreshGuess()

        fun onClickChatGuessWant(data: GetImQuicklyQuestionListResp.DataBean)
    }

    interface CountDownListener {

        fun onTick(millisUntilFinished: Long)

        fun onFinish()
    }

    var isNeedShowInviteVoiceChatCard = false
}
