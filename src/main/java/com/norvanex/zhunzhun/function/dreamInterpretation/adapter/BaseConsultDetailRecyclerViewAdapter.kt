/*
 * Binds the rows of a consult-detail list in a multi-type RecyclerView adapter: a question row
 * (plain or dream), a login prompt, an error row, a footer, a banner, and expert answer rows. Each
 * row's layout is chosen by its item type code registered in init. Row clicks go out through the
 * ClickWhich listener; rating changes and follow-up prompts go through the TipsCallback given to
 * the constructor. Binding a question row stores its item_type, and later answer rows read it to
 * decide whether the follow-up controls show. Answer rows also read data held statically by
 * BaseConsultDetailActivity, so that data must be set before those rows bind.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.CollectionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskTalentPuzzleActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.BaseConsultDetailActivity
import com.norvanex.zhunzhun.function.dreamInterpretation.bean.DreamQuestionBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants.ItemQuestionType
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotMatrixView
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.RotationRatingBar

import de.hdodenhof.circleimageview.CircleImageView

class BaseConsultDetailRecyclerViewAdapter(
    dataLists: List<MultiItemEntity>?,
    tipsCallbacks: TipsCallback
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataLists) {
    /**
     * Optional listener for row clicks. Each call site either uses ?. or checks for null first,
     * except the chat entry, which uses !!.
     */
    private var clickWhich: ClickWhich? = null

    /**
     * Shared between rows: each question or dream row writes its item_type here when it binds, and
     * every later answer row reads it. It starts at 0, so an answer row bound before any question
     * row hides the follow-up controls.
     */
    private var item_type: Int = 0

    /**
     * Set once in init from the constructor argument; it receives both rating submissions and the
     * follow-up prompt.
     */
    private val tipsCallback: TipsCallback

    init {
        // Maps each item type code to the layout it inflates; BaseMultiItemQuickAdapter picks the
        // layout from the entity's itemType, and convert branches on the same codes.
        addItemType(1005, R.layout.item_recycle_question)
        addItemType(ItemQuestionType.ITEM_QUESTION_DREAM, R.layout.item_consult_dream_detail_card)
        addItemType(1006, R.layout.item_recycle_title_answer)
        addItemType(1009, R.layout.item_recycle_answer_consult_new)
        addItemType(1008, R.layout.item_recycle_error_community)
        addItemType(1010, R.layout.item_recycle_footer_consult)
        addItemType(1011, R.layout.item_recycle_unlogin)
        addItemType(1023, R.layout.item_recycle_flower_banner)

        tipsCallback = tipsCallbacks
    }

    /**
     * 评论UI：已评价 / 未评价（可评价）/ 已过期
     * 非评估订单且已有追问回复时隐藏整个评价区。
     */
    private fun applyCommentStyle(
        consultBean: AnswerConsultBean,
        llComment: LinearLayout,
        tvLevel: TextView,
        tvSendFlower: TextView?
    ) {
        // Chooses one of three states. An assessment order always shows the comment group. A
        // non-assessment answer whose follow-up voice has an upload time hides the group and the
        // send-flower button. Any other answer shows the group in its compact form.
        val hasAssessmentOrder = consultBean.isAssessmentOrder
        // The group that is shown or hidden is the parent of llComment, not llComment itself; if
        // that parent is not a View, the visibility and margin steps do nothing.
        val infoRelativeRl = llComment.parent as? View
        val reaskVoiceInfo = consultBean.reask_voice_info
        // A null reask_voice_info gives a null upload_time, which TextUtils.isEmpty treats as
        // empty, so isSentInfo is false.
        val isSentInfo = !TextUtils.isEmpty(reaskVoiceInfo?.upload_time)
        if (hasAssessmentOrder) {
            infoRelativeRl?.visibility = View.VISIBLE
        } else if (isSentInfo) {
            infoRelativeRl?.visibility = View.GONE
            tvSendFlower?.visibility = View.GONE
            tvSendFlower?.setOnClickListener(null)
            // The early return skips all sizing and styling below, since the group is hidden
            // anyway.
            return
        } else {
            infoRelativeRl?.visibility = View.VISIBLE
        }

        // 评价组：评估订单下占满送花按钮左侧；否则靠右包裹内容
        infoRelativeRl?.let { r ->
            val lp = r.layoutParams as? LinearLayout.LayoutParams
            // The parent's margin is changed only if it sits in a LinearLayout; an assessment
            // order gets 31dp above the group and any other order gets 10dp.
            lp?.let {
                it.topMargin = DimensionUtils.dip2px(
                    context,
                    if (hasAssessmentOrder) 31f else 10f
                )
                r.layoutParams = it
            }
        }
        val commentLp = llComment.layoutParams as? RelativeLayout.LayoutParams
        // Example for an assessment order: the group fills the width left of tv_send_flower, is
        // 34dp tall and has 16dp side padding. Otherwise it wraps its content, is pinned to the
        // parent's right edge and has no padding. The opposite rule is removed first so that a
        // recycled view does not keep both.
        if (commentLp != null) {
            if (hasAssessmentOrder) {
                commentLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                commentLp.height = DimensionUtils.dip2px(context, 34f)
                commentLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                commentLp.addRule(RelativeLayout.LEFT_OF, R.id.tv_send_flower)
                val pad = DimensionUtils.dip2px(context, 16f)
                llComment.setPadding(pad, 0, pad, 0)
            } else {
                commentLp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                commentLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                commentLp.removeRule(RelativeLayout.LEFT_OF)
                commentLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                llComment.setPadding(0, 0, 0, 0)
            }
            // Setting the params again makes the view apply the changed rules and size.
            llComment.layoutParams = commentLp
        }

        if (hasAssessmentOrder) {
            tvLevel.setTextColor(context.resources.getColor(R.color.fen002))
            tvLevel.setTextSize(14f)
            // This repeats the gradient-or-outline choice made in convert, so an assessment order
            // ends with the same background.
            if (consultBean.score == 0 && !consultBean.isIs_overtime()) {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_gradient)
            } else {
                llComment.setBackgroundResource(R.drawable.shape_flower_pill_outline)
            }
        } else {
            tvLevel.setTextColor(context.resources.getColor(R.color.zi01))
            tvLevel.setTextSize(10f)
            if (consultBean.score == 0 && !consultBean.isIs_overtime()) {
                // The placeholder text is set only for an answer that is unrated and not yet
                // expired; otherwise tv_level keeps whatever showRating put there.
                tvLevel.text = "评价"
            }
            // A non-assessment order gets no background and never shows the send-flower button,
            // whatever the is_flower branch in convert set just before.
            llComment.setBackgroundResource(0)
            tvSendFlower?.visibility = View.GONE
            tvSendFlower?.setOnClickListener(null)
        }
    }

    override fun convert(holder: BaseViewHolder, multiItemEntity: MultiItemEntity) {
        // Branches on the view type chosen through the registrations in init; a type with no
        // branch here, such as the footer or banner, is bound with no data.
        when (holder.itemViewType) {
            1005 -> {
                val questionBean = multiItemEntity as QuestionBean
                item_type = questionBean.item_type

                holder.setText(R.id.tv_title, questionBean.question)
                holder.setText(R.id.tv_created_time, questionBean.created_time)
                // A confirm_remain of 0 hides the counter; any other value is formatted into
                // str_confirm_remain.
                if (questionBean.confirm_remain == 0) {
                    holder.getView<TextView>(R.id.tv_answer_count).visibility = View.GONE
                } else {
                    holder.getView<TextView>(R.id.tv_answer_count).visibility = View.VISIBLE
                    holder.setText(
                        R.id.tv_answer_count,
                        context.getString(
                            R.string.str_confirm_remain,
                            questionBean.confirm_remain
                        )
                    )
                }

                val matrixView = holder.getView<TarotMatrixView>(R.id.tarot_matrix)
                matrixView.setData(questionBean.card_info)
            }
            1011 -> {
                holder.getView<View>(R.id.btn_goToLogin).setOnClickListener {
                    // Click code 2 carries no data: empty strings, a null view and zero numbers,
                    // plus the row position.
                    clickWhich?.clickItem(2, "", null, holder.adapterPosition, "", "", "", 0, 0, 0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            ItemQuestionType.ITEM_QUESTION_DREAM -> {
                val bean = multiItemEntity as DreamQuestionBean
                item_type = bean.item_type

                holder.setText(R.id.tv_title, bean.question)
                holder.setText(R.id.tv_created_time, bean.created_time)
                if (bean.confirm_remain == 0) {
                    gone(holder.getView<View>(R.id.tv_answer_count))
                } else {
                    visible(holder.getView<View>(R.id.tv_answer_count))
                    holder.setText(
                        R.id.tv_answer_count,
                        context.getString(
                            R.string.str_confirm_remain,
                            bean.confirm_remain
                        )
                    )
                }

                // A new inner adapter and a 3-column vertical staggered grid are attached on every
                // bind, so a recycled holder never shows the card_info of the row it held before.
                val adapter = QuestionRecyclerViewAdapter(bean.card_info)
                val mLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                val rvList = holder.getView<RecyclerView>(R.id.consult_holder_list)
                rvList.setLayoutManager(mLayoutManager)
                rvList.setAdapter(adapter)
            }

            1008 -> {
                holder.getView<View>(R.id.layout_error).setOnClickListener {
                    // Click code 1 is sent from the error row, with the same empty arguments as
                    // the login row.
                    clickWhich?.clickItem(1, "", null, holder.adapterPosition, "", "", "", 0, 0, 0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            1009 -> {
                val consult_bean = multiItemEntity as AnswerConsultBean
                holder.setText(R.id.tv_author, consult_bean.author)
                holder.setText(R.id.tv_expert_desc, consult_bean.expert_des)
                holder.setText(R.id.tv_time, consult_bean.time)
                holder.setText(R.id.tv_voice_time, consult_bean.voiceTime)


                val iv_avatar = holder.getView<CircleImageView>(R.id.iv_avatar)
                val options = RequestOptions.circleCropTransform()
                // Memory and disk caches are both skipped, so the avatar is fetched again on each
                // bind; the circle-crop transform rounds it, and head_moren is shown while loading
                // and on failure.
                Glide.with(context)
                    .load(consult_bean.avatar)
                    .placeholder(R.drawable.head_moren)
                    .error(R.drawable.head_moren)
                    .apply(options) // 应用裁剪转换，如果需要
                    .skipMemoryCache(true) // 跳过内存缓存，根据实际情况决定是否使用
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用磁盘缓存，根据实际情况决定是否使用
                    .dontAnimate() // 防止出现闪烁或消失的效果，根据实际情况决定是否使用
                    .into(iv_avatar)

                holder.getView<View>(R.id.layout_voice).setOnClickListener {
                    if (clickWhich != null) {
                        // Click code 0 sends the answer's voice URL and its iv_voice view, then
                        // reports the play through clickActionRequestAQ. Neither happens while no
                        // ClickWhich is set.
                        clickWhich!!.clickItem(0, consult_bean.voiceUrl, holder.getView(R.id.iv_voice), holder.adapterPosition, consult_bean.expert_id,consult_bean.avatar,consult_bean.expert_nickname,consult_bean.chat_open,consult_bean.chat_price, consult_bean.voice_id)
                        // 听了此条数据
                        RetrofitUtils.clickActionRequestAQ(null, consult_bean.voice_id,consult_bean.expert_id)
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)

                }

                var ll_comment = holder.getView<LinearLayout>(R.id.ll_comment)
                var ratingBar = holder.getView<RotationRatingBar>(R.id.ratingBar)
                var tv_level = holder.getView<TextView>(R.id.tv_level)
                // An unrated answer reaches showRating with 0 in either branch; a rated one gets
                // its stored score.
                if (consult_bean.score == 0 && consult_bean.isIs_overtime()) {
                    BaseConsultDetailActivity.showRating(0,ratingBar,ll_comment,tv_level)
                } else {
                    BaseConsultDetailActivity.showRating(consult_bean.score,ratingBar,ll_comment,tv_level)
                }
                // 评价区背景：未评价且未过期时为渐变胶囊
                if (consult_bean.score == 0 && !consult_bean.isIs_overtime()) {
                    ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_gradient)
                } else {
                    ll_comment.setBackgroundResource(R.drawable.shape_flower_pill_outline)
                }
                // The fromUser check means only touches submit; setting the rating in code, as
                // showRating may do, is not sent back. The score is the bar's rating truncated to
                // an Int, so 3.5 submits 3, with from set to 1.
                ratingBar.setOnRatingChangeListener(BaseRatingBar.OnRatingChangeListener { ratingBar1: BaseRatingBar?, rating: Float, fromUser: Boolean ->
                    if (fromUser) {
                        tipsCallback.onSubmit(1, ratingBar.getRating().toInt(),consult_bean.voice_id,ratingBar,consult_bean.expert_id,consult_bean.avatar,consult_bean.expert_nickname, consult_bean.time, consult_bean.voiceUrl, consult_bean.voiceTime
                        )
                    }
                })

                // 追问的视图内容
                val reask_status: Int = consult_bean.reask_status

                // 三组数据初始化
                val answerVoiceInfo = BaseConsultDetailActivity.indentDetailResponseBean!!.answerVoiceInfo
                val indent_card_info = BaseConsultDetailActivity.indentDetailResponseBean!!.card_info
                var cardStr = ""
                // May be null; the suggestion-card click below handles that case.
                val mData = BaseConsultDetailActivity.askCardsDataBeanByOrderId
                mData.toString()


                val ll_zhuiwen_icon = holder.getView<LinearLayout>(R.id.ll_zhuiwen_icon) // 追问按钮
                val ll_zhuiwen = holder.getView<LinearLayout>(R.id.ll_zhuiwen)
                val rl_zhuiwen_other = holder.getView<LinearLayout>(R.id.rl_zhuiwen_other)

                val tv_answer_zhuiwen = holder.getView<TextView>(R.id.tv_answer_zhuiwen)
                val layout_voice_zhuiwnen = holder.getView<RelativeLayout>(R.id.layout_voice_zhuiwen)
                val tv_zhuiwenzhong = holder.getView<TextView>(R.id.tv_zhuiwenzhong)

                // Follow-up controls exist only when the last stored item_type is 1 or 31. cardStr
                // joins the card_str of the first three card_info entries with "#", for example
                // "A#B#C", so card_info needs at least three entries. It is local and starts empty
                // on each bind, so it holds exactly one join.
                if (item_type == 1 || item_type == 31) {
                    ll_zhuiwen_icon.visibility = View.VISIBLE
                    cardStr += indent_card_info.get(0).card_str + "#" + indent_card_info.get(1).card_str + "#" + indent_card_info.get(2).card_str

                    // Status 1 shows only the follow-up button. Status 2 shows the in-progress
                    // label. Status 3 shows the answer text, the follow-up voice and the extra
                    // row. Any other status leaves these views as the recycled holder had them.
                    if (reask_status == 1) {
                        ll_zhuiwen.visibility = View.GONE
                        ll_zhuiwen_icon.visibility = View.VISIBLE
                    } else if (reask_status == 2) {
                        ll_zhuiwen.visibility = View.VISIBLE
                        tv_zhuiwenzhong.visibility = View.VISIBLE
                        tv_answer_zhuiwen.visibility = View.GONE
                        layout_voice_zhuiwnen.visibility = View.GONE
                        rl_zhuiwen_other.visibility = View.GONE
                        ll_zhuiwen_icon.visibility = View.GONE
                    } else if (reask_status == 3) {
                        ll_zhuiwen.visibility = View.VISIBLE
                        tv_zhuiwenzhong.visibility = View.GONE
                        tv_answer_zhuiwen.visibility = View.VISIBLE
                        layout_voice_zhuiwnen.visibility = View.VISIBLE
                        rl_zhuiwen_other.visibility = View.VISIBLE
                        ll_zhuiwen_icon.visibility = View.GONE

                    }
                } else {
                    ll_zhuiwen_icon.visibility = View.GONE
                    ll_zhuiwen.visibility = View.GONE
                }

                // 点击返回指定数据
                ll_zhuiwen_icon.setOnClickListener {
                    // The prompt opens only for status 1; it passes the answer voices, cardStr,
                    // type 4 and isShow set to false.
                    if (reask_status == 1) {
                        tipsCallback.onABTestShow(answerVoiceInfo, cardStr,consult_bean.expert_id, 4,false)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }


                val iv_zhunwen = holder.getView<ImageView>(R.id.iv_zhunwen)
                // The follow-up icon is loaded through Glide, with jianyipai_silent shown until it
                // loads.
                Glide.with(context).load(R.drawable.zhuiwen_icon).placeholder(R.drawable.jianyipai_silent).into(iv_zhunwen)
                holder.getView<View>(R.id.layout_voice_zhuiwen).setOnClickListener {
                    // Uses click code 0 like the main voice, but with the follow-up URL, the
                    // iv_voice_zhuiwen view and voiceId 0. The play report still sends the main
                    // answer's voice_id.
                    if (clickWhich != null && consult_bean.reask_voice_info != null) {
                        clickWhich!!.clickItem(0, consult_bean.reask_voice_info.voice_url, holder.getView(R.id.iv_voice_zhuiwen), holder.adapterPosition,  consult_bean.expert_id,consult_bean.avatar,consult_bean.expert_nickname,consult_bean.chat_open,consult_bean.chat_price,0)
                        // 听了此条追问数据
                        RetrofitUtils.clickActionRequestAQ(null, consult_bean.voice_id, consult_bean.expert_id)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)

                }
                // An answer with no reask voice (null reask_voice_info) leaves the time, duration
                // and rating below unset. The time is formatted only when upload_time is
                // non-empty.
                if (!TextUtils.isEmpty(consult_bean.reask_voice_info?.upload_time)) {
                    // upload_time is passed to DateUtils.getInternal together with the pattern it
                    // is written in.
                    holder.setText(R.id.tv_time_zhuiwen, DateUtils.getInternal(consult_bean.reask_voice_info.upload_time, "yyyy-MM-dd HH:mm:ss"))
                }
                if (consult_bean.reask_voice_info != null) {
                    // A duration of 45 shows as "45s".
                    holder.setText(R.id.tv_voice_time_zhuiwen, consult_bean.reask_voice_info.duration.toString() + "s")
                }


                holder.getView<View>(R.id.tv_suggest_card).setOnClickListener {
                    // With no suggestion data a toast is shown and the dialog still opens with
                    // empty strings. Otherwise the three fields go through !!, so each must be
                    // non-null when the data is present.
                    if (mData == null ){
                        AbScreenUtils.showToast(context,"获取建议牌失败")
                        AskTalentPuzzleActivity.showSuggestCardDialog(context, "", "", "")
                    }else{
                        val card_str = mData.card_str!!
                        val card_des = mData.card_des!!
                        val card_text = mData.card_text!!
                        AskTalentPuzzleActivity.showSuggestCardDialog(context, card_str, card_des, card_text)
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }

                var ll_comment_zhuiwen = holder.getView<LinearLayout>(R.id.ll_comment_zhuiwen)
                var ratingBar_zhuiwen = holder.getView<RotationRatingBar>(R.id.ratingBar_zhuiwen)
                var tv_level_zhuiwen = holder.getView<TextView>(R.id.tv_level_zhuiwen)
                // With no follow-up voice the follow-up rating bar is not touched, but its
                // listener is still attached below.
                if (consult_bean.reask_voice_info == null) {
                    // No reask voice: there is no reask rating to show.
                } else if (consult_bean.reask_voice_info.score == 0 && consult_bean.reask_voice_info.isIs_overtime()) {
                    // An unrated, expired follow-up passes 13 to showRating instead of its score.
                    BaseConsultDetailActivity.showRating(13,ratingBar_zhuiwen,ll_comment_zhuiwen,tv_level_zhuiwen)
                } else {
                    BaseConsultDetailActivity.showRating(consult_bean.reask_voice_info.score,ratingBar_zhuiwen,ll_comment_zhuiwen,tv_level_zhuiwen)
                }
                ratingBar_zhuiwen.setOnRatingChangeListener(BaseRatingBar.OnRatingChangeListener { ratingBar1: BaseRatingBar?, rating: Float, fromUser: Boolean ->
                    if (!Global.isFastClick(1000)) {
                        if (fromUser && consult_bean.reask_voice_info != null) {
                            tipsCallback.onSubmit(4, ratingBar_zhuiwen.getRating().toInt(), consult_bean.reask_voice_info.voice_id, ratingBar_zhuiwen,consult_bean.expert_id,consult_bean.avatar,consult_bean.expert_nickname, consult_bean.time,consult_bean.voiceUrl, consult_bean.voiceTime)
                        }
                    }
                })
                //====================================== 追问数据在上面的====================================================

                // 个人头像信息数据
                iv_avatar.setOnClickListener {
                    // Click code 3 sends the expert's id, avatar, nickname and chat fields, with
                    // voiceId 0.
                    clickWhich?.clickItem(3, "", null, holder.adapterPosition, consult_bean.expert_id,consult_bean.avatar, consult_bean.expert_nickname, consult_bean.chat_open,consult_bean.chat_price, 0)

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }

                val layout_chat = holder.getView<RelativeLayout>(R.id.layout_chat)
                // The chat entry shows only when chat_open is 1; its click sends code 4.
                if (consult_bean.chat_open == 1) {
                    layout_chat.visibility = View.VISIBLE
                } else {
                    layout_chat.visibility = View.GONE
                }
                layout_chat.setOnClickListener {
                    this.clickWhich!!.clickItem(4, "", null, holder.adapterPosition,  consult_bean.expert_id,consult_bean.avatar,consult_bean.expert_nickname,consult_bean.chat_open,consult_bean.chat_price,0)

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                }


                // 标签数据
                if (Global.isOpen) {
                    if (Global.chat_state == 0) {
                        holder.getView<View>(R.id.iv_label).setVisibility(View.VISIBLE)
                    } else {
                        holder.getView<View>(R.id.iv_label).setVisibility(View.GONE)
                    }
                }

                var tags_text = ""
                // One label shows as is. Two or more show the first two joined by "|", so
                // ["a","b","c"] gives "a|b". A null or empty list gives "".
                if (CollectionUtils.isNotEmpty(consult_bean.expert_label) && consult_bean.expert_label.size == 1) {
                    tags_text = consult_bean.expert_label[0]
                } else if (CollectionUtils.isNotEmpty(consult_bean.expert_label) && consult_bean.expert_label.size >= 2) {
                    tags_text = consult_bean.expert_label[0] + "|" + consult_bean.expert_label[1]
                }
                holder.setText(R.id.tv_detail_expert_label, tags_text)

                // sex 1 loads icon_man and sex 0 loads icon_women; any other value leaves
                // iv_sex_common as it was.
                if (consult_bean.sex == 1) {
                    Glide.with(context)
                        .load(R.drawable.icon_man)
                        .placeholder(R.drawable.icon_man)
                        .error(R.drawable.icon_man)
                        .into(holder.getView(R.id.iv_sex_common))
                } else if (consult_bean.sex == 0) {
                    Glide.with(context)
                        .load(R.drawable.icon_women)
                        .placeholder(R.drawable.icon_women)
                        .error(R.drawable.icon_women)
                        .into(holder.getView(R.id.iv_sex_common))
                }

                val tvSendFlower = holder.getView<TextView>(R.id.tv_send_flower)
                if (tvSendFlower != null) {
                    // -1 hides the button but keeps its space. 1 shows the sent state in outline
                    // with no click. Any other value shows the send state as a gradient whose
                    // click sends code 6 with the answer's voice_id.
                    when (consult_bean.is_flower) {
                        -1 -> tvSendFlower.visibility = View.INVISIBLE
                        1 -> {
                            tvSendFlower.visibility = View.VISIBLE
                            tvSendFlower.setText(R.string.str_flower_sent)
                            tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_outline)
                            tvSendFlower.setOnClickListener(null)
                        }
                        else -> {
                            tvSendFlower.visibility = View.VISIBLE
                            tvSendFlower.setText(R.string.str_send_flower)
                            tvSendFlower.setBackgroundResource(R.drawable.shape_flower_pill_gradient)
                            tvSendFlower.setOnClickListener {
                                clickWhich?.clickItem(6, "", null, holder.adapterPosition,
                                    consult_bean.expert_id, consult_bean.avatar, consult_bean.expert_nickname,
                                    consult_bean.chat_open, consult_bean.chat_price, consult_bean.voice_id)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                            }
                        }
                    }
                }
                // Runs last because it may hide or restyle the send-flower button and comment
                // group set above.
                applyCommentStyle(consult_bean, ll_comment, tv_level, tvSendFlower)
            }

        }
    }

    /**
     * Passing null turns off every click callback except the chat entry, which dereferences the
     * listener with !!.
     */
    fun setClickWhich(clickWhich: ClickWhich?) {
        this.clickWhich = clickWhich
    }

    /**
     * The first argument is a code for what was tapped: 0 for a voice (main or follow-up), 1 for
     * the error row, 2 for login, 3 for the avatar, 4 for chat and 6 for send flower. The other
     * arguments are empty or zero where the row has no data.
     */
    interface ClickWhich {
        fun clickItem(
            clickWhich: Int,
            url: String?,
            ivVoice: ImageView?,
            position: Int,
            expert_id: String?,
            avatar: String?,
            expert_nickname: String?,
            chat_open: Int,
            chat_price: Int,
            voiceId: Int
        )
    }


    // ab 测试 / 评论
    interface TipsCallback {
        /**
         * Called by the follow-up button with type 4 and isShow false; callers that leave out
         * isShow get true.
         */
        fun onABTestShow(answerVoiceInfoBeans: List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean>, cardStr: String?, expert_id: String?, type:Int, isShow: Boolean = true)

        /**
         * Called by both rating bars; from is 1 for the main answer and 4 for the follow-up, and
         * score is the truncated rating.
         */
        fun onSubmit(from: Int, score: Int, voiceId: Int, ratingBar: RotationRatingBar?, expertId: String?, avatar: String?, nickname: String?, time: String?, voiceUrl: String?, voiceTime: String?)

        /**
         * This adapter does not call it.
         */
        fun onTipsShow()
    }


}
