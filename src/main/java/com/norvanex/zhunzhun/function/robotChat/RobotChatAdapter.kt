/*
 * Binds a robot chat list in which each RobotMessageBean's type picks one of five row layouts
 * registered in init. For every row, convert first decides whether to show a time header, then
 * loads the avatar and fills the text, and finally dispatches on type. Types 8 and 12 get
 * status-driven text and send indicators, and types 10 and 11 get a nested choice list. Type 9
 * receives only the shared steps. While a choice row has no choose_id, tapping an entry posts two
 * sticky EventBus events carrying the same Gson-serialized RobotMessage: one to send it and one to
 * update the chosen item.
 */
package com.norvanex.zhunzhun.function.robotChat

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.robotChat.bean.RobotMessage
import com.norvanex.zhunzhun.function.robotChat.bean.RobotMessageBean
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global

class RobotChatAdapter(dataList: MutableList<RobotMessageBean>) :
    BaseMultiItemQuickAdapter<RobotMessageBean, BaseViewHolder>(dataList) {

    private val TAG = RobotChatAdapter::class.java.simpleName
    /**
     * Holds the child adapter from the most recent bind of a type 10 row; each bind replaces it,
     * so it refers only to the last row bound.
     */
    var chooseLuckListAdapter: ChooseLuckListAdapter? = null
    var chooseUserInfoListAdapter: ChooseUserInfoListAdapter? = null

    /**
     * These type numbers must match RobotMessageBean.type values and the branches of the when in
     * convert.
     */
    init {
        addItemType(
            12,
            R.layout.item_robot_message_chat_myself_text
        )
        addItemType(8, R.layout.item_robot_message_chat_peer_text)
        addItemType(
            9,
            R.layout.item_robot_message_chat_peer_info_edit
        )
        addItemType(11, R.layout.item_robot_message_chat_peer_info_check)
        addItemType(10, R.layout.item_robot_message_chat_peer_luck_list)
    }

    override fun convert(holder: BaseViewHolder, item: RobotMessageBean) {
        val message = item.message

        // Runs before the content steps so the time header is decided for every row type.
        showSendingTimeByInterval(holder, item)
        // is_asc == 0 marks the robot side, whose avatar skips memory and disk cache so a changed
        // image at the same URL is fetched again. Any other value, including a null message, goes
        // to setAvatar with Global.SEX as the fallback.
        if (item.message?.is_asc == 0) {
            Glide
                .with(context)
                .load(message?.avatar)
                .placeholder(R.drawable.ai_head_ai)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.ai_head_ai)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into((holder.getView(R.id.iv_avatar) as ImageView))
        } else {
            (holder.getView(R.id.iv_avatar) as ImageView)?.let { setAvatar(it, item.message?.avatar,
                Global.SEX) }
        }
        // Null or empty content skips setText, so the view keeps its earlier text unless a type
        // branch below sets one.
        if (!TextUtils.isEmpty(message?.message_content)) {
            holder.setText(R.id.tv_message,message?.message_content)
        }
        when (item.type) {
            8 -> {//文本
                bindPeerText(holder, item)
            }
            12 -> {
                bindMyselfTextInfo(holder, item)
            }
            11 -> {//选择消息
                // Each bind builds a new child adapter from the message's choose_list, so the
                // nested list always reflects the current item.
                val choose_recyclerView = holder.getView(R.id.choose_recyclerView) as RecyclerView
                chooseUserInfoListAdapter = ChooseUserInfoListAdapter(item.message?.extra_info?.choose_list,item?.message?.extra_info?.choose_id)
                choose_recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                choose_recyclerView.adapter = chooseUserInfoListAdapter
                // A listener is attached only while no choice is recorded; once choose_id is set,
                // the list just displays the chosen entry and taps do nothing.
                if(item.message?.extra_info?.choose_id.isNullOrEmpty() || item.message?.extra_info?.choose_id?.length!! <= 0){
                    // position indexes choose_list. chosen_msg_id ties the outgoing text to this
                    // message, and choose_id carries the entry's id.
                    chooseUserInfoListAdapter?.setOnItemClickListener { adapter, view, position ->
                        val chooseList = item.message?.extra_info?.choose_list?.get(position)
                        val robotMessage = RobotMessage().apply {
                            message_content = chooseList?.des.toString()
                            choose_type = item.message?.extra_info?.choose_type.toString()
                            message_type = RobotMessage.TYPE_TEXT
                            chosen_msg_id = item.message?.message_id
                            choose_id = chooseList?.id.toString()
                        }
                        // Sticky posts stay on the bus after delivery, so a subscriber that
                        // registers later still receives the latest one. SEND_MESSAGE sends the
                        // text, and UPDATE_MESSAGE_ITEM with UPDATE_TYPE_CHOOSE updates the item.
                        EventBus.getDefault().postSticky(AnyEvent(RobotChatActivity.SEND_MESSAGE, Gson().toJson(robotMessage)))
                        EventBus.getDefault().postSticky(AnyEvent(RobotChatActivity.UPDATE_MESSAGE_ITEM,RobotChatActivity.UPDATE_TYPE_CHOOSE,Gson().toJson(robotMessage)))
                    }
                }
            }
            10 -> {//选择幸运榜
                val luck_recyclerView = holder.getView(R.id.luck_recyclerView) as RecyclerView
                // choose_id passes through toString() here, so a null id reaches the adapter as
                // the text "null".
                chooseLuckListAdapter = ChooseLuckListAdapter(item.message?.extra_info?.choose_list,item?.message?.extra_info?.choose_id.toString())
                luck_recyclerView.layoutManager = LinearLayoutManager(context)
                luck_recyclerView.adapter = chooseLuckListAdapter
                if(item.message?.extra_info?.choose_id.isNullOrEmpty() || item.message?.extra_info?.choose_id?.length!! <= 0){
                    chooseLuckListAdapter?.setOnItemClickListener { adapter, view, position ->
                        val chooseList = item.message?.extra_info?.choose_list?.get(position)
                        // Records the tapped entry's id and description as an analytics click
                        // before the same two events as type 11 are posted.
                        SensorsDataAnalysis.ButtonClick_AiBot(RobotChatActivity.TAG,"button_ai_bot_question",chooseList?.id,chooseList?.des)
                        val robotMessage = RobotMessage().apply {
                            message_content = chooseList?.des.toString()
                            choose_type = item.message?.extra_info?.choose_type.toString()
                            message_type = RobotMessage.TYPE_TEXT
                            chosen_msg_id = item.message?.message_id
                            choose_id = chooseList?.id.toString()
                        }
                        EventBus.getDefault().postSticky(AnyEvent(RobotChatActivity.SEND_MESSAGE, Gson().toJson(robotMessage)))
                        EventBus.getDefault().postSticky(AnyEvent(RobotChatActivity.UPDATE_MESSAGE_ITEM,RobotChatActivity.UPDATE_TYPE_CHOOSE,Gson().toJson(robotMessage)))
                    }
                }
            }
        }
    }

    /**
     * Status 0 hides the spinner and keeps the text from convert. Statuses 1 and 2 show "加载中..."
     * with the spinner. Status 3 shows "加载失败" with the spinner still visible. Status 4 hides the
     * spinner and shows message_content. Any other value, including a null message, shows empty
     * text with the spinner.
     */
    fun bindPeerText(
        holder: BaseViewHolder,
        item: RobotMessageBean
    ) {
        val message = item.message

        if(message?.status == 0){//自动加载成功
            holder.setGone(R.id.pb_loading,true)
        }else {
            holder.setVisible(R.id.pb_loading,true)
            val message_content = when {
                message?.status == 1 -> {
                    "加载中..."
                }
                message?.status == 2 -> {
                    "加载中..."
                }
                message?.status == 3 -> {
                    "加载失败"
                }
                message?.status == 4 -> {
                    holder.setGone(R.id.pb_loading,true)
                    message?.message_content
                }
                else -> {
                    ""
                }
            }
            holder.setText(R.id.tv_message,message_content)
        }

    }


    /**
     * Maps sendingState onto the failure icon, spinner and hint layout. Any state other than
     * success, sending or the two failure codes, including null, leaves all three views as they
     * were.
     */
    private fun bindMyselfTextInfo(
        holder: BaseViewHolder,
        item: RobotMessageBean
    ) {
        val sendingState: Int? = item.sendingState
        val messageStateSuccess = sendingState != null && sendingState == MessageBean.SENDING_SUCCESS
        val messageStateRunning =
            sendingState != null && sendingState == MessageBean.SENDING
        val messageStateFailed =
            (sendingState != null
                    && (sendingState == MessageBean.SENDING_SERVER_FAIL
                    || sendingState == MessageBean.SENDING_RTM_FAIL))

        if (messageStateSuccess) {
            (holder.getView(R.id.iv_isProgressSuccess) as ImageView).visibility = View.GONE
            (holder.getView(R.id.pb_isProgressSuccess) as ProgressBar).visibility = View.GONE
            (holder.getView(R.id.ll_hint) as LinearLayout).visibility = View.GONE
        } else if (messageStateRunning) {
            (holder.getView(R.id.iv_isProgressSuccess) as ImageView).visibility = View.GONE
            (holder.getView(R.id.pb_isProgressSuccess) as ProgressBar).visibility = View.VISIBLE
            (holder.getView(R.id.ll_hint) as LinearLayout).visibility = View.GONE
        } else if (messageStateFailed) {
            (holder.getView(R.id.iv_isProgressSuccess) as ImageView).visibility = View.VISIBLE
            (holder.getView(R.id.pb_isProgressSuccess) as ProgressBar).visibility = View.GONE
            (holder.getView(R.id.ll_hint) as LinearLayout).visibility = View.VISIBLE
        }
    }

    private fun showSendingTimeByInterval(
        holder: BaseViewHolder,
        item: RobotMessageBean
    ) {
        // With fewer than two messages, tv_time is not touched, so it keeps the layout's own
        // visibility.
        if (data.size < 2) {
            return
        }
        // The first row sets the time text but always hides it.
        if (holder.adapterPosition == 0) {
            // date is in seconds, and multiplying by 1000 gives milliseconds for formatting. The
            // !! throws if the message or its date is null.
            holder.setText(R.id.tv_time,DateUtils.getTimeByFormat(item.message?.date!! * 1000, "M月dd日 HH:mm"))
            (holder.getView(R.id.tv_time) as TextView).visibility = View.GONE
            return
        }
        // Compares against the item just above in data, so the header marks gaps between
        // neighbours rather than absolute times.
        val preDate = data[holder.getAdapterPosition() - 1].message?.date!! * 1000
        val currentDate = item.message?.date!! * 1000
        val interval = currentDate - preDate
        // The threshold is 300000 ms, and the comparison is strict. For example, previous 1000 s
        // and current 1400 s gives 400000 ms, so the header shows. A gap of exactly 300 s hides
        // it.
        if (interval > 5 * 60 * 1000) {
            holder.setText(R.id.tv_time,DateUtils.getTimeByFormat(currentDate, "M月dd日 HH:mm"))
            (holder.getView(R.id.tv_time) as TextView).visibility = View.VISIBLE
        } else {
            (holder.getView(R.id.tv_time) as TextView).visibility = View.GONE
        }
    }

    /**
     * A non-empty URL loads circle-cropped with an error image. An empty or null URL falls back by
     * sex: 1 gives the man default, and anything else, including null, gives the woman default.
     */
    fun setAvatar(iv_avatar: ImageView, avatar: String?, sex: Int?) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide
                .with(context)
                .load(avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.weijiazai)
                .into(iv_avatar)
        } else {
            if (sex != null && sex == 1) {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }
}
