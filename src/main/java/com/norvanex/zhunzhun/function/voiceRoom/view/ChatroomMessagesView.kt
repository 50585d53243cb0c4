/*
 * Shows a voice-room chat feed as a RecyclerView backed by its own list of message beans: image
 * messages get an image item view and every other type gets a text item view. The public add,
 * change, remove and set methods each edit the shared dataList and then send the matching adapter
 * notification, so the list and the adapter stay in step. A scroll listener records whether the
 * last item is visible, and addData uses that flag to follow new messages with a slow smooth
 * scroll. Item clicks pass the clicked bean to the optional delegate.
 */
package com.norvanex.zhunzhun.function.voiceRoom.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.im.bean.Message

@SuppressLint("ClickableViewAccessibility")
class ChatroomMessagesView @JvmOverloads
constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RecyclerView(context, attributeSet, defStyleAttr) {

    // Receives item clicks; when null, clicks are ignored.
    var delegate: ChatroomMessagesViewDelegate? = null

    companion object {
        const val ITEM_TEXT_TYPE = 0
        const val ITEM_IMAGE_TYPE = 1
    }

    // The adapter is given this same list object, so any change to it must be followed by an
    // adapter notify call.
    val dataList: ArrayList<CimHistoryRecordResp.DataBean> = ArrayList()

    private val chatroomMessagesAdapter = ChatroomMessagesAdapter(context, dataList)

    // Starts false, so addData does not auto-scroll until a scroll callback has reported that the
    // last item is visible.
    private var isScrollBottom = false

    init {

        layoutManager = ScrollSpeedLinearLayoutManager(context).apply { setSpeedSlow() }

        adapter = chatroomMessagesAdapter

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Only the size is set, so the divider works as a 7dp vertical gap between items.
        val gradientDrawable = GradientDrawable().apply {
            setSize(0, SizeUtils.dp2px(7f))
        }
        dividerItemDecoration.setDrawable(gradientDrawable)
        addItemDecoration(dividerItemDecoration)

        itemAnimator = null

        // Returning false leaves every touch to the normal RecyclerView handling.
        setOnTouchListener { _, _ -> false }

        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = layoutManager as ScrollSpeedLinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // With 10 items and position 9 visible this is true. On an empty list, -1 equals
                // NO_POSITION, so it is also true.
                isScrollBottom = chatroomMessagesAdapter.itemCount - 1 == lastVisibleItemPosition

            }
        })

    }

    inner class TextMessageViewHolder(view: View) : ViewHolder(view)

    inner class ImageMessageViewHolder(view: View) : ViewHolder(view)

    // Appends without scrolling. If VoiceRoomActivity.instance or its voiceRoomInfo is null,
    // Kotlin's toString on null stores the text "null".
    fun addAnnouncementMsg(announcement: String) {
        val supportInfo: CimHistoryRecordResp.DataBean = CimHistoryRecordResp.DataBean()
        supportInfo.message_content = announcement
        supportInfo.message_type = Message.TYPE_TEXT
        supportInfo.nickname = VoiceRoomActivity.instance?.voiceRoomInfo?.nickname.toString()
        supportInfo.b_id = VoiceRoomActivity.instance?.voiceRoomInfo?.expert_id.toString()
        dataList.add(supportInfo)
        chatroomMessagesAdapter.notifyItemInserted(dataList.size - 1)
    }

    // Follows the new message only if the user was already at the bottom, so reading older
    // messages is not interrupted.
    fun addData(data: CimHistoryRecordResp.DataBean) {
        dataList.add(data)
        chatroomMessagesAdapter.notifyItemInserted(dataList.size - 1)
        if (isScrollBottom) {
            smoothScrollToPosition(chatroomMessagesAdapter.itemCount - 1)
        }
    }

    // The parameter shadows the field, hence this. positionStart must be from 0 to the current
    // size. Passing 0 puts a batch before every existing message.
    fun addDataList(dataList: ArrayList<CimHistoryRecordResp.DataBean>, positionStart: Int) {
        this.dataList.addAll(positionStart, dataList)
        chatroomMessagesAdapter.notifyItemRangeInserted(positionStart, dataList.size)
    }

    // Appends a bean of TYPE_ENTER_CHANNEL that holds the platform rule text. It is not TYPE_IMG,
    // so it renders as a text item.
    fun addPlatformRuleMsg() {
        val bean: CimHistoryRecordResp.DataBean = CimHistoryRecordResp.DataBean()
        val platformRule = context.getString(R.string.voice_room_platform_rule)
        bean.message_content = platformRule
        bean.message_type = Message.TYPE_ENTER_CHANNEL
        dataList.add(bean)
        chatroomMessagesAdapter.notifyItemInserted(0)
    }

    // position must be an existing index, or the list throws.
    fun changeAtData(position: Int, data: CimHistoryRecordResp.DataBean) {
        dataList[position] = data
        chatroomMessagesAdapter.notifyItemChanged(position)
    }

    fun clearAllData() {
        dataList.clear()
        chatroomMessagesAdapter.notifyDataSetChanged()
    }

    // The following range-changed call rebinds the items after the removed one so they are redrawn
    // at their new positions.
    fun removeAtData(position: Int) {
        dataList.removeAt(position)
        chatroomMessagesAdapter.notifyItemRemoved(position)
        chatroomMessagesAdapter.notifyItemRangeChanged(position, dataList.size)
    }

    // Copies into the existing list instead of replacing it, because the adapter keeps a reference
    // to that list.
    fun setDataList(dataList: ArrayList<CimHistoryRecordResp.DataBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        chatroomMessagesAdapter.notifyDataSetChanged()
    }

    fun scrollToBottom() {
        scrollToPosition(chatroomMessagesAdapter.itemCount - 1)
    }

    inner class ChatroomMessagesAdapter(
        private val context: Context, private val dataList:
        ArrayList<CimHistoryRecordResp.DataBean>
    ) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * The click listener reads bindingAdapterPosition at click time, so it stays correct after
         * inserts and removals. It skips NO_POSITION, which occurs while a removal is pending.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val viewHolder = if (viewType == ITEM_TEXT_TYPE) {
                val textView = VoiceRoomTextView(parent.context)
                TextMessageViewHolder(textView)
            } else {
                val imageView = VoiceRoomImageView(parent.context)
                ImageMessageViewHolder(imageView)
            }
            viewHolder.itemView.setOnClickListener {
                delegate?.let {
                    val position = viewHolder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val data = dataList[position]
                        it.onItemClickListener(data)
                    }
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val dataBean = dataList[position]
            if (holder is TextMessageViewHolder) {
                (holder.itemView as VoiceRoomTextView).setData(dataBean)
            } else if (holder is ImageMessageViewHolder) {
                (holder.itemView as VoiceRoomImageView).setData(dataBean)
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Only TYPE_IMG maps to the image view; every other message type uses the text view.
         */
        override fun getItemViewType(position: Int): Int {
            val data = dataList[position]
            return if (data.message_type == Message.TYPE_IMG) {
                ITEM_IMAGE_TYPE
            } else ITEM_TEXT_TYPE
        }
    }

    inner class ScrollSpeedLinearLayoutManager(private val context: Context) :
        LinearLayoutManager(context) {
        /**
         * Sends every smooth scroll through the one custom scroller, which is reused with each new
         * target.
         */
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: State?, position: Int
        ) {
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }

        private val linearSmoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(context) {
                // Dividing by density cancels the density factor in setSpeedSlow: at density 3,
                // 0.9 / 3 gives 0.3 ms per pixel, so a 1000px scroll takes about 300 ms on any
                // screen.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    return MILLISECONDS_PER_INCH / displayMetrics.density
                }

                // Takes the scroll direction from the enclosing layout manager.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    return this@ScrollSpeedLinearLayoutManager
                        .computeScrollVectorForPosition(targetPosition)
                }
            }

        fun setSpeedFast() {
            // Gives 0.03 ms per pixel after the density division, ten times faster than the slow
            // speed.
            MILLISECONDS_PER_INCH = context.resources.displayMetrics.density * 0.03f
        }

        fun setSpeedSlow() {
            MILLISECONDS_PER_INCH = context.resources.displayMetrics.density * 0.3f
        }

        /**
         * Read each time a scroll runs, so a speed change takes effect on the next smooth scroll.
         * It holds 0.03 until a setter is called.
         */
        var MILLISECONDS_PER_INCH = 0.03f
    }

    // Implemented by the host to react to a tapped message bean.
    interface ChatroomMessagesViewDelegate {
        fun onItemClickListener(item: CimHistoryRecordResp.DataBean)
    }
}
