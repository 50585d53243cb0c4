package com.norvanex.zhunzhun.im.adapter

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.LocalJsonUtils
import com.norvanex.zhunzhun.widget.TarotRecyclerView
import q2.c0

class ChatActivityMessageAdapter : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {
    var userAvatar: Drawable? = null
    var peerAvatar: Drawable? = null
    private var teenImRestricted = false

    //保存所有订单倒计时对象
    private val countdownTimers: HashMap<Long, CountDownTimer> = HashMap()

    fun clearQuicklyQuestionList() {
        if (quicklyQuestionList.isEmpty()) {
            return
        }
        quicklyQuestionList.clear()
        // The quick-question row sits right after the data, at index data.size.
        notifyItemRemoved(data.size)
    }

    fun cancelAllTimers() {
        if (countdownTimers.isEmpty()) {
            return
        }
        for (timer in countdownTimers.values) {
            timer.cancel()
        }
        countdownTimers.clear()
    }

    fun clearDrawable() {
        if (userAvatar != null) {
            // Clearing the callback stops the drawable from holding on to the view it was attached
            // to.
            userAvatar?.callback = null
            userAvatar = null
        }
        if (peerAvatar != null) {
            peerAvatar?.callback = null
            peerAvatar = null
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        val viewType = if (position < data.size) {
            super.getDefItemViewType(position)
        } else {
            // Index data.size is the extra trailing row, and it always uses view type 28.
            28
        }
        "getDefItemViewType: position = $position, size = ${data.size}, viewType = $viewType, defItemCount = ${getDefItemCount()}".debugD()
        return viewType
    }

    override fun getItemViewType(position: Int): Int {
        val hasHeaderLayout = hasHeaderLayout()
        if (hasHeaderLayout && position == 0) return HEADER_VIEW
        var minusHeaderIndex = if (hasHeaderLayout) position - 1 else position
        // Data rows are followed by one extra row for the quick-question list, hence data.size +
        // 1. Example with a header and 5 items: position 0 is the header, 1..5 are data, 6 gives
        // index 5 and view type 28, and 7 is the footer if there is one, otherwise load-more.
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

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vh: BaseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        "onCreateDefViewHolder: viewType = $viewType".debugD()
        // Each view type shows its own section of the shared layout once, when the holder is
        // created. If a view is missing, the exception is printed and the holder is still
        // returned.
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
                vh.getView<TextView>(R.id.tv_refresh_guess).setOnClickListener { view -> loadMoreItems(view) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> {}
        }
        return vh
    }

    private fun loadMoreItems(view: View) {
        if (this.onItemChildClickListener != null && !this.data.isEmpty()) {
            // Passes data.size as the position, meaning the trailing refresh row rather than a
            // data item. Nothing is sent while the list is empty.
            this.onItemChildClickListener!!.onItemChildClick(this, view, this.data.size)
        }
    }

    fun setAstrolabeData(realAstrolabeView: RealAstrolabeView, resp: GetAstrolabeDataBeanResp?, type: Int) {
        "---setAstrolabeData---resp == null---${resp == null}".debugD()
        // When resp is null, the bundled astrolabe_data.json asset is used instead. A non-null
        // resp with null data throws through the !! operator.
        if (resp != null) {
            // planet_data goes through c0.k0 before setData, and this order is kept in both
            // branches.
            c0.k0(resp.data!!.planet_data)
            for (datumBean in resp.data!!.planet_data) {
                "---排序后的行星数据---key---${datumBean.key}".debugD()
            }
            realAstrolabeView.setData(resp.data!!, type)
        } else {
            val json = LocalJsonUtils.getJson(context, "astrolabe_data.json")
            val backUpResp = Gson().fromJson(json, GetAstrolabeDataBeanResp::class.java)
            c0.k0(backUpResp.data!!.planet_data)
            for (datumBean in backUpResp.data!!.planet_data) {
                "---排序后的行星数据---key---${datumBean.key}".debugD()
            }
            realAstrolabeView.setData(backUpResp.data!!, type)
        }
    }

    // 开启或取消订单倒计时
    private fun startOrCancelCountdown(rewardBean: Message.BaseOrderContent, holder: BaseViewHolder) {
        "---startOrCancelCountdown---rewardBean.isCountingDown---${rewardBean.message_id}".debugD()
        val tvOrderStatus = holder.getView<TextView>(R.id.tv_order_status)
        val tvPayOrder = holder.getView<TextView>(R.id.tv_reward_pay_order)
        val reservedPosition = holder.getView<View>(R.id.view_order_countdown_prompt)
        val tvOrderCountdown = holder.getView<TextView>(R.id.tv_order_countdown)
        if (rewardBean.isCountingDown) {
            // 取消已经绑定过的同一订单
            if (countdownTimers.containsKey(rewardBean.message_id)) {
                countdownTimers[rewardBean.message_id]?.cancel()
            }
            // 初始化订单剩余时间
            val remainingTime = rewardBean.getRemainingTime()
            // The timer keeps references to this holder's views, so it must be cancelled when the
            // holder shows another order.
            val countDownTimer = object : CountDownTimer(remainingTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows whole seconds left. For example, 59500 ms is shown as "59".
                    tvOrderCountdown.text = (millisUntilFinished / 1000).toString()
                }

                override fun onFinish() {
                    tvPayOrder.visibility = View.GONE
                    reservedPosition.visibility = View.GONE
                    tvOrderCountdown.visibility = View.GONE
                    tvOrderStatus.visibility = View.VISIBLE
                    tvOrderStatus.text = "已失效"
                    // A finished timer removes itself, so the map only holds running timers.
                    countdownTimers.remove(rewardBean.message_id)
                }
            }
            //保存倒计时
            countdownTimers[rewardBean.message_id] = countDownTimer
            countDownTimer.start()
        } else {
            // 订单已失效
            rewardBean.msg_order_status = 1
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

    fun setAvatar(iv_avatar: ImageView, avatar: String?, sex: Int?) {
        if (!TextUtils.isEmpty(avatar)) {
            loadImage(avatar!!, iv_avatar)
        } else {
            // Only sex == 1 gets the male default avatar. A null or any other value gets the
            // female one.
            if (sex != null && sex == 1) {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }

    fun setPayCountDown(millisecond: Long, countDownListener: CountDownListener) {
        // This timer is not stored in countdownTimers, so cancelAllTimers does not stop it.
        object : CountDownTimer(millisecond, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownListener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                countDownListener.onFinish()
            }
        }.start()
    }

    private var quicklyQuestionList: ArrayList<GetImQuicklyQuestionListResp.DataBean> = ArrayList()
    fun setQuicklyQuestionList(questionList: ArrayList<GetImQuicklyQuestionListResp.DataBean>) {
        // Copies the items into the adapter's own list and does not notify. The caller has to
        // refresh the trailing row.
        this.quicklyQuestionList.clear()
        this.quicklyQuestionList.addAll(questionList)
    }

    fun setVoiceDrawable(holder: BaseViewHolder, playStatus: Message.IMChatVoicePlayStatus, isSelf: Boolean) {
        val ivRecordIcon = holder.getView<ImageView>(R.id.iv_record_icon)
        if (playStatus == Message.IMChatVoicePlayStatus.Playing) {
            holder.getView<View>(R.id.ll_continue_play_tip).visibility = View.GONE
            var animationDrawable: AnimationDrawable? = null
            // Reuses an animation that is already set, so rebinding a playing item does not
            // restart it.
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
                // Stop the animation before the static icon replaces it.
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
            return
        }
        "date: ${DateUtils.getInternalFormatTimestamp(t.message?.date!! * 1000)}".debugD()

        //第一条数据隐藏时间
        if (holder.layoutPosition == 0) {
            holder.setText(R.id.tv_im_msg_time, DateUtils.getInternalFormatTimestamp(t.message?.date!! * 1000))
            holder.getView<TextView>(R.id.tv_im_msg_time).visibility = View.GONE
            return
        }
        val preT = data[holder.layoutPosition - 1]

        // message.date is in seconds and is converted to milliseconds here.
        val deltaTime = t.message?.date!! * 1000 - preT.message?.date!! * 1000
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

    fun updateTeenImRestriction(teenImRestricted: Boolean) {
        // Skips the refresh when the value has not changed.
        if (this.teenImRestricted == teenImRestricted) return

        this.teenImRestricted = teenImRestricted

        // Only rows with type 28 depend on this flag, so only those are rebound.
        for ((pos, messageBean) in data.withIndex()) {
            if (messageBean.type == 28)
                notifyItemChanged(pos)
        }
    }

    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    companion object {
        /**
         * Returned by getItemViewType for the header, footer and load-more slots. These values
         * must not collide with any data view type.
         */
        private const val LOAD_MORE_VIEW = 0x10000222
        private const val FOOTER_VIEW = 0x10000333
        private const val HEADER_VIEW = 0x10000111
    }
}
