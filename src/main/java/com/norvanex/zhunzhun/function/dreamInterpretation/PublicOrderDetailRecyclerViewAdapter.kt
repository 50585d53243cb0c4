/*
 * Binds a mixed list of detail-page rows: init maps view types to layouts, and convert switches on
 * the holder's view type, casts the item to the matching bean and fills the views. Taps on voice,
 * avatar, consult, the no-comment row and the login button go to one ClickWhich listener, set
 * through setClickWhich, with an integer flag naming the action. Every tap is also reported to
 * both analytics trackers, whether or not a listener is set. The from argument only affects the
 * reply row.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean
import com.norvanex.zhunzhun.function.dreamInterpretation.adapter.QuestionRecyclerViewAdapter
import com.norvanex.zhunzhun.function.dreamInterpretation.bean.DreamQuestionBean
import com.norvanex.zhunzhun.utils.Constants.ItemQuestionType
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

import com.norvanex.zhunzhun.utils.DpUtils

/**
 * dataLists may be null; from defaults to 0, which hides the consult button and uses the wider
 * voice margin.
 */
class PublicOrderDetailRecyclerViewAdapter(dataLists: MutableList<MultiItemEntity>?, private val from: Int = 0)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataLists) {
    /**
     * One listener shared by all rows; while it is null, taps reach only the analytics trackers.
     */
    private var clickWhich: com.norvanex.zhunzhun.function.dreamInterpretation.PublicOrderDetailRecyclerViewAdapter.ClickWhich? = null

    init {
        // Each addItemType pairs a view type with the layout inflated for it, and convert has to
        // handle the same numbers.
        addItemType(ItemQuestionType.ITEM_QUESTION_DREAM, R.layout.item_consult_dream_detail_card)
        // 1006 and 1012 get layouts, but convert binds nothing for them, so they fall into the
        // empty else branch and show their static content.
        addItemType(1006, R.layout.item_recycle_title_answer)
        addItemType(1007, R.layout.item_recycle_answer)
        addItemType(1008, R.layout.item_recycle_error_community)
        addItemType(1011, R.layout.item_recycle_unlogin)
        addItemType(1012, R.layout.item_recycle_footer_community)

    }


    /**
     * The cast in each branch assumes the item's class matches its view type; a mismatch throws
     * ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            // Question card with three fixed card slots, each with a caption and an image.
            1005 -> {
                // 问题卡片布局
                if (Global.isShopRisk()) {
                    holder.getView<View>(R.id.layout_detail_tarot_card_info).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.layout_detail_tarot_card_info).visibility = View.VISIBLE
                }

                val question = item as QuestionBean

                holder.getView<View>(R.id.tv_answer_count).visibility = View.GONE
                holder.setText(R.id.tv_created_time, question.created_time)

                holder.getView<View>(R.id.layout_detail_tarot_card_info).visibility = View.GONE
                (holder.getView(R.id.tv_question) as TextView).setTextSize(DimensionUtils.px2sp(context, 50f))
                holder.setText(R.id.tv_question, question.question)
                holder.setText(R.id.tv_card1, question.leftTxt)
                holder.setText(R.id.tv_card2, question.middleTxt)
                holder.setText(R.id.tv_card3, question.rightTxt)
                // One rounded-corner transform with radius 15 is shared by all three card images.
                val options_style = RequestOptions.bitmapTransform(RoundedCorners(15))

                // Each card shows pai_load while loading and pai_shibai if the image fails.
                Glide.with(context).load(question.leftImg).placeholder(R.drawable.pai_load).error(R.drawable.pai_shibai).apply(options_style).into(
                    holder.getView<ImageView>(
                        R.id.img_card1
                    )
                )
                Glide.with(context).load(question.middleImg).placeholder(R.drawable.pai_load).error(R.drawable.pai_shibai).apply(options_style).into(
                    holder.getView<ImageView>(
                        R.id.img_card2
                    )
                )
                Glide.with(context).load(question.rightImg).placeholder(R.drawable.pai_load).error(R.drawable.pai_shibai).apply(options_style).into(
                    holder.getView<ImageView>(
                        R.id.img_card3
                    )
                )
            }
            // Dream question card, whose card_info list is shown in a nested three-column
            // staggered grid.
            ItemQuestionType.ITEM_QUESTION_DREAM -> {
                // 问题卡片布局
                val question = item as DreamQuestionBean

                holder.setText(R.id.tv_question, question.question)
                holder.getView<View>(R.id.tv_answer_count).visibility = View.GONE
                holder.setText(R.id.tv_created_time, question.created_time)

                // A new layout manager and adapter are created on every bind, so a recycled holder
                // never keeps the previous question's cards.
                val layout_manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                val recyclerViewAdapter = QuestionRecyclerViewAdapter( question.card_info)
                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview_question)
                recyclerView.layoutManager = layout_manager
                recyclerView.adapter = recyclerViewAdapter
            }

            // Expert reply row with avatar, description, time, voice length and three tap targets.
            1007 -> {
                // 普通回复
                val answerCommunityBean = item as AnswerCommunityBean
                holder.setText(R.id.tv_author, answerCommunityBean.author)
                holder.setText(R.id.tv_expert_desc, answerCommunityBean.expert_des)
                holder.setText(R.id.tv_created_time, answerCommunityBean.time)
                holder.setText(R.id.tv_voice_time, answerCommunityBean.voiceTime)
                val options = RequestOptions.circleCropTransform()
                // The avatar is cropped to a circle and skips both the memory and disk caches, so
                // every bind reloads it; icon_astro_women is shown on error.
                Glide.with(context).load(answerCommunityBean.avatar).apply(options).placeholder(R.drawable.touxiang_load)
                    .error(R.drawable.icon_astro_women).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate().into(holder.getView<ImageView>(R.id.img_author_avatar))
                // Listeners are reassigned on every bind and capture this row's bean.
                // holder.adapterPosition is read at tap time, so it is the current position, not
                // the position at bind time.
                holder.getView<View>(R.id.layout_voice).setOnClickListener { v ->
                    if (clickWhich != null) {
                        // Flag 0 is the only case that passes a voice URL and the play icon view.
                        clickWhich!!.clickItem(0, answerCommunityBean.voiceUrl, holder.getView(R.id.img_reply_play), holder.adapterPosition
                            , answerCommunityBean.expert_id, answerCommunityBean.avatar, chatOpen = answerCommunityBean.chat_open)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                }
                holder.getView<View>(R.id.img_author_avatar).setOnClickListener { v ->
                    if (clickWhich != null) {
                        // Flag 3 passes an empty URL and no view, carrying only the expert id,
                        // avatar and chat_open.
                        clickWhich!!.clickItem(
                            3, "", null, holder.adapterPosition, answerCommunityBean.expert_id, answerCommunityBean.avatar, chatOpen = answerCommunityBean.chat_open
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                }
                holder.getView<View>(R.id.tv_consult).setOnClickListener { v ->
                    if (clickWhich != null) {
                        // Flag 4 carries the same data as flag 3 but comes from the consult
                        // button.
                        clickWhich!!.clickItem(
                            4, "", null, holder.adapterPosition, answerCommunityBean.expert_id, answerCommunityBean.avatar, chatOpen = answerCommunityBean.chat_open
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                }
                // Both branches set visibility and margin because holders are recycled. With from
                // == 1 the consult button shows and the voice block's right margin is 30 dp; any
                // other value hides the button and uses 80.5 dp.
                if (from == 1) {
                    holder.getView<View>(R.id.tv_consult).visibility = View.VISIBLE
                    val view_voice = holder.getView<ConstraintLayout>(R.id.layout_voice)
                    // The cast requires layout_voice's parent to use LinearLayout.LayoutParams;
                    // otherwise it throws ClassCastException.
                    val params = view_voice.layoutParams as LinearLayout.LayoutParams
                    params.rightMargin = DpUtils.dp2px(context, 30.0)
                    view_voice.layoutParams = params
                } else {
                    holder.getView<View>(R.id.tv_consult).visibility = View.GONE
                    val view_voice = holder.getView<ConstraintLayout>(R.id.layout_voice)
                    val params = view_voice.layoutParams as LinearLayout.LayoutParams
                    params.rightMargin = DpUtils.dp2px(context, 80.5)
                    view_voice.layoutParams = params
                }
            }

            //没有评论的布局
            1008 -> holder.getView<View>(R.id.layout_error).setOnClickListener { view ->
                if (clickWhich != null) {
                    clickWhich!!.clickItem(1, "", null, holder.adapterPosition, "", "", chatOpen = 0)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ThinkingDataAutoTrackHelper.trackViewOnClick(view)
            }
            // The login prompt row sends flag 2 with the same empty values as flag 1.
            1011 -> {
                // 去登录布局
                holder.getView<View>(R.id.btn_goToLogin).setOnClickListener { view ->
                    if (clickWhich != null) {
                        clickWhich!!.clickItem(2, "", null, holder.adapterPosition, "", "", chatOpen = 0)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Passing null detaches the listener.
     */
    fun setClickWhich(clickWhich: ClickWhich?) {
        this.clickWhich = clickWhich
    }

    //0表示播放声音，1表示点击无评论布局，2表示去登录，3表示点击头像，4表示咨询

    interface ClickWhich {
        /**
         * imageView is non-null only for flag 0. position can be RecyclerView.NO_POSITION (-1) if
         * the row is being removed when the tap happens.
         */
        fun clickItem(flag: Int, voiceUrl: String?, imageView: ImageView?, position: Int, expert_id: String?, avatar: String?, chatOpen: Int)
    }
}
