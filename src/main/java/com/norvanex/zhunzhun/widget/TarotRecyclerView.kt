/*
 * Shows tarot cards as a horizontal strip of images with captions, and reports a tap on the strip
 * to a listener. Callers pass cards as '#'-separated strings, either directly or through report
 * message beans. The inner adapter turns these into a list of card beans, picks a shared item
 * width from the card count, and refreshes. Binding loads each card image through Glide, using a
 * card-face flag that setData fixes before the adapter refreshes. The touch overrides measure how
 * far a gesture has moved since its down event, so only a gesture that stays within the touch slop
 * counts as a tap.
 */
package com.norvanex.zhunzhun.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageBase
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarot
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarotReask
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.utils.DpUtils
import kotlin.math.abs

class TarotRecyclerView : RecyclerView {

    private val TAG = TarotRecyclerView::class.java.simpleName

    private var data: ReportExtraMessageBase? = null

    /**
     * Set by each setData call and read by onBindViewHolder when building each image URL. It is
     * assigned before the adapter refreshes, so the rebind uses the new value.
     */
    private var useNewCard = false

    private val tarotListAdapter = TarotListAdapter()
    /**
     * True once the current gesture has moved past touchSlop from its down point. onTouchEvent
     * reads it on ACTION_UP to decide whether the gesture was a tap.
     */
    private var isScrolling = false

    private var touchSlop = 10//滑动多少距离就代表距离滑动了
    /**
     * Position of the last ACTION_DOWN seen by onInterceptTouchEvent, in this view's coordinates.
     * Both touch methods measure movement from this point.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    private var tarotRecyclerViewClickListener: TarotRecyclerViewClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setHasFixedSize(true)
        layoutManager = WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = tarotListAdapter
        // Replaces the initial 10 with the device's scaled slop, so the tap/scroll threshold
        // matches the platform's own.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }


    /**
     * Children receive the gesture until it moves past the slop. After that, the decision passes
     * to RecyclerView's own interception so it can start scrolling.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                isScrolling = false
                // Returning false lets the down event reach the touched child.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - touchDownX)
                val dy = abs(ev.y - touchDownY)
                // Each axis is checked on its own. For example, with a slop of 24 px, a move of dx
                // 30, dy 5 counts as scrolling, while dx 20, dy 20 does not.
                if (dx > touchSlop || dy > touchSlop) {
                    isScrolling = true
                    return super.onInterceptTouchEvent(ev)
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                if (!isScrolling) {
                    // An up that ends a tap is not intercepted, so the child under the finger sees
                    // the whole tap.
                    return false
                }
            }
            // DOWN and CANCEL clear isScrolling.
            MotionEvent.ACTION_CANCEL -> {
                isScrolling = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Fires the click listener when an up arrives without any move past the slop, such as a tap
     * that no child consumed. Scrolling still runs through super.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (e?.action == MotionEvent.ACTION_MOVE && (abs(e.x - touchDownX) > touchSlop || abs(e.y - touchDownY) > touchSlop)) {
            isScrolling = true
        }
        if (e?.action == MotionEvent.ACTION_UP && !isScrolling) {
            tarotRecyclerViewClickListener?.clickRecyclerView()
        }
        return super.onTouchEvent(e)
    }

    /**
     * Null input is ignored. Otherwise the method stores the message, chooses the card face from
     * item_type, and then rebuilds the list.
     */
    fun setData(data: ReportExtraMessageTarot?) {
        data ?: return
        this.data = data
        useNewCard = AbTestManager.useZhunCardFace(data.item_type)
        tarotListAdapter.setData(data)
    }

    fun setData(data: ReportExtraMessageTarotReask?) {
        data ?: return
        this.data = data
        useNewCard = AbTestManager.useZhunCardFace(data.item_type)
        tarotListAdapter.setData(data)
    }

    @JvmOverloads
    fun setData(cardStr: String?, cardDes: String?, useNewCard:Boolean = false) {
        this.useNewCard = useNewCard
        tarotListAdapter.setData(cardStr, cardDes)
    }

    fun setTarotRecyclerViewClickListener(listener: TarotRecyclerViewClickListener) {
        this.tarotRecyclerViewClickListener = listener
    }


    interface TarotRecyclerViewClickListener {
        fun clickRecyclerView()
    }

    inner class TarotItemViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val ivTarot = item.findViewById<ImageView>(R.id.iv_tarot)
        val tvCardStr = item.findViewById<TextView>(R.id.tv_card_str)
        val tvCardDesc = item.findViewById<TextView>(R.id.tv_card_desc)
        val llContent = item.findViewById<LinearLayout>(R.id.ll_content)
    }

    inner class TarotListAdapter : RecyclerView.Adapter<TarotItemViewHolder>() {

        /**
         * Rebuilt from scratch by each setData call; its indexes match adapter positions.
         */
        private var dataList = ArrayList<IndentDetailResponseBean.DataBean.CardInfoBean>()

        /**
         * A fixed pixel span, converted once from 219 dp, that is split evenly between the cards
         * when there are three or four.
         */
        private val DP_251 = DpUtils.dpToPx(TarotApplication.application, 219.0)
        /**
         * -1 means no fixed width: items wrap their content and get an end margin instead.
         */
        private var itemWidth = -1

        init {
            setHasStableIds(true)
        }

        fun setData(data: ReportExtraMessageTarot) {
            // Cards and descriptions pair up by position after splitting on '#'. For example,
            // card_str 'a#b#c' with card_des_str 'x#y' gives three cards, the third without a
            // description. A null card_str leaves the list empty.
            val cards = data.card_str?.split("#")
            val cardsDes = data.card_des_str?.split("#")
            dataList.clear()
            cards?.forEachIndexed { index, card ->
                val cardInfoBean = IndentDetailResponseBean.DataBean.CardInfoBean()
                cardInfoBean.card_str = card
                if (cardsDes != null && cardsDes.size > index) {
                    cardInfoBean.card_des = cardsDes[index]
                }
                dataList.add(cardInfoBean)
            }
            // For example, if DP_251 came to 657 px, three cards are 219 px wide each and four are
            // 164 px, with integer division dropping the remainder. Any other count gives -1.
            itemWidth = if (dataList.size == 3) {
                DP_251 / 3
            } else if (dataList.size == 4) {
                DP_251 / 4
            } else {
                -1
            }
            notifyDataSetChanged()
        }

        fun setData(data: ReportExtraMessageTarotReask) {
            val cards = data.card_str?.split("#")
            val cardsDes = data.card_des_str?.split("#")
            dataList.clear()
            cards?.forEachIndexed { index, card ->
                val cardInfoBean = IndentDetailResponseBean.DataBean.CardInfoBean()
                cardInfoBean.card_str = card
                if (cardsDes != null && cardsDes.size > index) {
                    cardInfoBean.card_des = cardsDes[index]
                }
                dataList.add(cardInfoBean)
            }
            // The reask card is always appended last. Two or three regular cards therefore give
            // three or four items and a fixed width.
            val cardInfoBean = IndentDetailResponseBean.DataBean.CardInfoBean()
            cardInfoBean.card_str = data.reask_card_str
            cardInfoBean.card_des = data.reask_card_des_str
            // In the shown setData overloads, only this appended card gets a position label, which
            // makes tvCardDesc visible for it in onBindViewHolder.
            cardInfoBean.card_position = "(\u5efa\u8bae\u724c)"
            dataList.add(cardInfoBean)
            itemWidth = if (dataList.size == 3) {
                DP_251 / 3
            } else if (dataList.size == 4) {
                DP_251 / 4
            } else {
                -1
            }
            notifyDataSetChanged()
        }

        /**
         * Uses the same parsing as the message overloads, for callers that hold the raw
         * '#'-separated strings.
         */
        fun setData(cardStr: String?, cardDes: String?) {
            val cards = cardStr?.split("#")
            val cardsDes = cardDes?.split("#")
            dataList.clear()
            cards?.forEachIndexed { index, card ->
                val cardInfoBean = IndentDetailResponseBean.DataBean.CardInfoBean()
                cardInfoBean.card_str = card
                if (cardsDes != null && cardsDes.size > index) {
                    cardInfoBean.card_des = cardsDes[index]
                }
                dataList.add(cardInfoBean)
            }
            itemWidth = if (dataList.size == 3) {
                DP_251 / 3
            } else if (dataList.size == 4) {
                DP_251 / 4
            } else {
                -1
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TarotItemViewHolder, position: Int) {
            val dataBean = dataList[position]
            Glide.with(holder.ivTarot.context)
                .load(Global.getTarotPaiUrl(dataBean.card_str, useNewCard))
                .placeholder(R.drawable.pai_load)
                .error(R.drawable.pai_shibai)
                .into(holder.ivTarot)
            // Each '.' in the description becomes a line break, so 'x.y' shows as two lines. A
            // null or empty description sets empty text, so a reused holder shows no leftover
            // caption.
            holder.tvCardStr.text = if (TextUtils.isEmpty(dataBean.card_des)) "" else dataBean.card_des!!.replace(".", "\n")
            // The label view is gone when empty, so cards without a position take no space for it.
            if (dataBean.card_position.isNullOrEmpty()) {
                holder.tvCardDesc.gone()
            } else {
                holder.tvCardDesc.visible()
                holder.tvCardDesc.text = dataBean.card_position
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TarotItemViewHolder {
            return TarotItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tarot_list, parent, false))
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Width and margins are reapplied on every attach, because holders are reused and
         * itemWidth can change between setData calls.
         */
        override fun onViewAttachedToWindow(holder: TarotItemViewHolder) {
            super.onViewAttachedToWindow(holder)

            holder.llContent.layoutParams.let {
                // The cast succeeds only if ll_content's params are RecyclerView params. The
                // adjusted object is then set on itemView.
                val lp = it as RecyclerView.LayoutParams
                lp.width = if (itemWidth == -1) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    itemWidth
                }
                // Fixed-width cards sit edge to edge, while wrap-content cards get a 12 dp gap
                // after each one. marginEnd and rightMargin are set together from the same
                // itemWidth test.
                lp.marginEnd = if (itemWidth != -1) {
                    0
                } else {
                    DpUtils.dpToPx(TarotApplication.application, 12.0)
                }
                lp.rightMargin = if (itemWidth == -1) {
                    DpUtils.dpToPx(TarotApplication.application, 12.0)
                } else {
                    0
                }
                holder.itemView.layoutParams = lp
            }
        }


    }
}
