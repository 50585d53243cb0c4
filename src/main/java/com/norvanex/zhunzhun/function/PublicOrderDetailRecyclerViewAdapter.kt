/*
 * Binds a multi-type list for an order detail screen: each item's type picks a layout registered
 * in init, and convert fills that layout from the item, cast to the bean class matching the type.
 * Question items show a question with three images, answer items show an expert's name, time and
 * voice length with a circular avatar, and dream items nest a three-column card list. Error,
 * login-prompt and answer rows only wire clicks. Every click is forwarded through the one
 * ClickWhich listener set by setClickWhich, with a type code telling the receiver which action to
 * take.
 */
package com.norvanex.zhunzhun.function

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean
import com.norvanex.zhunzhun.function.dreamInterpretation.adapter.QuestionRecyclerViewAdapter
import com.norvanex.zhunzhun.function.dreamInterpretation.bean.DreamQuestionBean
import com.norvanex.zhunzhun.utils.Constants.ItemQuestionType
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global

class PublicOrderDetailRecyclerViewAdapter(dataLists: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataLists) {
    /**
     * Callback for every click in the list; arguments that do not apply to a type are passed as an
     * empty string, null or 0, so a receiver reads only the fields its type code fills.
     */
    interface ClickWhich {
        //type: 播放语音0、重试1、去登录2、查看专家详情3
        fun clickItem(type: Int, voiceUrl: String, iv_voice: ImageView?,
                      position: Int, expert_id: String, expert_avatar: String, chat_open: Int)
    }

    /**
     * Nullable until setClickWhich is called; each click handler checks it first, so clicks before
     * then are ignored.
     */
    private var clickWhich: ClickWhich? = null

    fun setClickWhich(clickWhich: ClickWhich?) {
        this.clickWhich = clickWhich
    }

    /**
     * Maps each view type to its layout; types 1006 and 1012 have no branch in convert, so their
     * layouts show exactly as inflated.
     */
    init {
        addItemType(ItemQuestionType.ITEM_QUESTION_DREAM, R.layout.item_consult_dream_detail_card)
        addItemType(1006, R.layout.item_recycle_title_answer)

        addItemType(1007, R.layout.item_recycle_answer)

        // error布局,点击重试请求数据
        addItemType(1008, R.layout.item_recycle_error_community)

        // 未登录的提示布局
        addItemType(1011, R.layout.item_recycle_unlogin)
        //底部，没有数据了
        addItemType(1012, R.layout.item_recycle_footer_community)
    }

    protected override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Branches on the holder's view type, which comes from the item's type, so each cast below
        // matches the bean class stored for that type.
        when (holder.itemViewType) {
            1005 -> {
                if (Global.isShopRisk()) {
                    holder.getView<View>(R.id.ll_pai).setVisibility(View.GONE)
                    holder.getView<View>(R.id.ll_pai_text).setVisibility(View.GONE)
                } else {
                    holder.getView<View>(R.id.ll_pai).setVisibility(View.VISIBLE)
                    holder.getView<View>(R.id.ll_pai_text).setVisibility(View.VISIBLE)
                }
                val bean = item as QuestionBean
                //屏蔽掉
                holder.getView<View>(R.id.ll_pai).setVisibility(View.GONE)
                holder.getView<View>(R.id.ll_pai_text).setVisibility(View.GONE)
                holder.getView<TextView>(R.id.tv_question).setTextSize(DimensionUtils.px2sp(context, 50f))
                holder.setText(R.id.tv_question, bean.question)
                holder.setText(R.id.tv_pai1_text, bean.leftTxt)
                holder.setText(R.id.tv_pai2_text, bean.middleTxt)
                holder.setText(R.id.tv_pai3_text, bean.rightTxt)
                // One rounded-corner option object, with a 15-pixel radius, is shared by the three
                // image loads; pai_shibai shows while loading and on failure.
                val requestOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(15))
                Glide.with(context).load(bean.leftImg).placeholder(R.drawable.pai_shibai).error(R.drawable.pai_shibai).apply(requestOptions).into(holder.getView<ImageView>(R.id.iv_pile1))
                Glide.with(context).load(bean.middleImg).placeholder(R.drawable.pai_shibai).error(R.drawable.pai_shibai).apply(requestOptions).into(holder.getView<ImageView>(R.id.iv_pile2))
                Glide.with(context).load(bean.rightImg).placeholder(R.drawable.pai_shibai).error(R.drawable.pai_shibai).apply(requestOptions).into(holder.getView<ImageView>(R.id.iv_pile3))
            }
            //答,专家语音回答，查看专家详情
            1007 -> {
                val answerCommunityBean = item as AnswerCommunityBean
                //头像、名称、语音时长、点击语音播放、点击头像进入专家详情界面
                holder.setText(R.id.tv_author, answerCommunityBean.author)
                holder.setText(R.id.tv_time, answerCommunityBean.time)
                holder.setText(R.id.tv_voice_time, answerCommunityBean.voiceTime)
                var requestOptions: RequestOptions = RequestOptions.circleCropTransform()
                // With the memory cache skipped and disk caching off, every bind reloads the
                // avatar from its source; dontAnimate removes the fade-in.
                Glide.with(context).load(answerCommunityBean.avatar).apply(requestOptions).placeholder(R.drawable.head_moren).error(R.drawable.head_moren).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(holder.getView<ImageView>(R.id.iv_avatar))
                // Listeners are set again on each bind, replacing those left on a recycled holder;
                // adapterPosition is read at click time, so the position reported is the row's
                // current one.
                holder.getView<View>(R.id.layout_voice).setOnClickListener {
                    if (null != clickWhich) {
                        // Type 0 passes the voice icon view so the receiver can update it while
                        // the clip plays.
                        clickWhich!!.clickItem(0, answerCommunityBean.voiceUrl, holder.getView(R.id.iv_voice), holder.adapterPosition, answerCommunityBean.expert_id, answerCommunityBean.avatar, answerCommunityBean.chat_open)
                    }
                }
                holder.getView<View>(R.id.iv_avatar).setOnClickListener {
                    if (null != clickWhich) {
                        clickWhich!!.clickItem(3, "", null, holder.adapterPosition, answerCommunityBean.expert_id, answerCommunityBean.avatar, answerCommunityBean.chat_open)
                    }
                }
            }
            //重试
            1008 -> {
                // Type 1 tells the receiver to retry loading the data.
                holder.getView<View>(R.id.layout_error)
                        .setOnClickListener { if (null != clickWhich) clickWhich!!.clickItem(1, "", null, holder.adapterPosition, "", "", 0) }
            }
            1011 -> {
                // Type 2 tells the receiver to start login.
                holder.getView<View>(R.id.btn_goToLogin)
                        .setOnClickListener { if (null != clickWhich) clickWhich!!.clickItem(2, "", null, holder.adapterPosition, "", "", 0) }
            }

            ItemQuestionType.ITEM_QUESTION_DREAM -> {
                val dreamBean: DreamQuestionBean = item as DreamQuestionBean
                holder.setText(R.id.tv_question, dreamBean.question)
                // A new inner adapter and layout manager are built on every bind, so the nested
                // list always shows this item's card_info.
                val cardRecycleViewAdapter = QuestionRecyclerViewAdapter(dreamBean.card_info)
                // Cards are laid out three to a row, scrolling vertically.
                val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                val mCardRecyclerView: RecyclerView = holder.getView<RecyclerView>(R.id.rlv_card)
                mCardRecyclerView.layoutManager = layoutManager
                mCardRecyclerView.adapter = cardRecycleViewAdapter
            }
        }
    }
}
