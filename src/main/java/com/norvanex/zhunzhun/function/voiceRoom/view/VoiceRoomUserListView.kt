/*
 * A horizontal RecyclerView that shows voice-room avatars in three bands: an optional assistant
 * seat at adapter position 0, then the real users in dataList, then up to MAX_VIRTUAL_AVATAR
 * placeholder avatars. The user mutators edit dataList in place, call notifyDataSetChanged for a
 * full rebind, and then report the real-user count through notifyDisplaySize. The inner adapter is
 * built with this same list instance, so it sees every change without copying. showAssistant only
 * rebinds, because the assistant seat is not part of the reported size.
 */
package com.norvanex.zhunzhun.function.voiceRoom.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.MicQueueRules
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.utils.GlideBlurTransformation
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

class VoiceRoomUserListView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1
) : RecyclerView(context, attributeSet, defStyleAttr) {

    /**
     * Receives only dataList.size; the assistant seat and placeholder avatars are never counted.
     */
    var listener: VoiceRoomUserListViewListener? = null
    /**
     * Shared with the adapter, so this instance must never be reassigned, only mutated.
     */
    private val dataList = ArrayList<VoiceRoomInfoBean.DataBean.UserList>()
    private val voiceRoomUserListAdapter = VoiceRoomUserListAdapter(dataList)
    /**
     * When non-null it occupies position 0 and shifts every user one position to the right.
     */
    private var assistant: VCQueueBean.DataBean? = null
    /**
     * Requested placeholder count, kept at zero or above; the adapter shows at most
     * MAX_VIRTUAL_AVATAR of them.
     */
    private var extraDisplayCount = 0

    init {
        itemAnimator = null
        layoutManager = WrapContentLinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false,
        )
        adapter = voiceRoomUserListAdapter
    }

    /**
     * Any existing entry with the same user_id is removed first, so re-adding moves a user instead
     * of duplicating it. The new entry goes to index 1 only when the first entry is the named
     * assistant, e.g. [A, B] plus C with assistantId A gives [A, C, B]; otherwise it goes to index
     * 0.
     */
    fun addData(data: VoiceRoomInfoBean.DataBean.UserList, assistantId: String? = null) {
        try {
            dataList.removeAll { item -> item.user_id == data.user_id }
            if (assistantId.isNullOrEmpty()) {
                dataList.add(0, data)
            } else if (dataList.isNotEmpty() && dataList[0].user_id == assistantId) {
                dataList.add(1, data)
            } else {
                dataList.add(0, data)
            }
            voiceRoomUserListAdapter.notifyDataSetChanged()
            notifyDisplaySize()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * With changeType true, only livingUserId is marked voicing and is moved to the front; with
     * false, every entry loses voicing and its type is reset to "2". The assistant parameter
     * shadows the field of the same name.
     */
    fun changeVoicingUser(
        livingUserId: String,
        changeType: Boolean,
        voiceChatType: String = "2",
        assistant: VCQueueBean.DataBean? = null,
    ) {
        var foundIndex = -1
        dataList.forEachIndexed { index, userList ->
            if (changeType) {
                if (userList.user_id == livingUserId) {
                    userList.is_voicing = true
                    userList.voice_chat_type = voiceChatType
                    foundIndex = index
                } else {
                    userList.is_voicing = false
                }
            } else {
                userList.is_voicing = false
                userList.voice_chat_type = "2"
            }
        }
        if (changeType) {
            if (foundIndex != -1) {
                val temp = dataList[foundIndex]
                dataList.removeAt(foundIndex)
                dataList.add(0, temp)
            } else if (assistant != null) {
                val temp = VoiceRoomInfoBean.DataBean.UserList().apply {
                    user_id = assistant.user_id.toString()
                    avatar = assistant.avatar.toString()
                    voice_chat_type = assistant.vc_type ?: "2"
                    is_voicing = true
                }
                dataList.add(0, temp)
            }
        }
        voiceRoomUserListAdapter.notifyDataSetChanged()
        notifyDisplaySize()
    }

    fun clearAllData() {
        // Clearing also drops the assistant, so position 0 goes back to the first user.
        dataList.clear()
        assistant = null
        voiceRoomUserListAdapter.notifyDataSetChanged()
        notifyDisplaySize()
    }

    fun removeData(publisher: String) {
        // Matches by substring: publisher "12,34" removes ids "12" and "34", and would also remove
        // an id such as "3".
        dataList.removeAll { item -> publisher.contains(item.user_id.toString()) }
        voiceRoomUserListAdapter.notifyDataSetChanged()
        notifyDisplaySize()
    }

    fun setDataList(dataList: ArrayList<VoiceRoomInfoBean.DataBean.UserList>) {
        // Copies into the shared instance rather than keeping the caller's list, so later changes
        // to the caller's list do not reach the adapter.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        voiceRoomUserListAdapter.notifyDataSetChanged()
        notifyDisplaySize()
    }

    fun setExtraDisplayCount(count: Int) {
        val nextCount = count.coerceAtLeast(0)
        // Skips the full rebind when the count is unchanged; negative input is treated as 0.
        if (extraDisplayCount == nextCount) return
        extraDisplayCount = nextCount
        voiceRoomUserListAdapter.notifyDataSetChanged()
        notifyDisplaySize()
    }

    fun showAssistant(assistant: VCQueueBean.DataBean?) {
        this.assistant = assistant
        voiceRoomUserListAdapter.notifyDataSetChanged()
    }

    /**
     * For example, an extra count of 12 shows 8 placeholders.
     */
    private fun displayedVirtualCount(): Int = extraDisplayCount.coerceAtMost(MAX_VIRTUAL_AVATAR)

    private fun notifyDisplaySize() {
        listener?.updateDataSize(dataList.size)
    }

    inner class VoiceRoomUserListAdapter(private val dataList: ArrayList<VoiceRoomInfoBean.DataBean.UserList>) :
        RecyclerView.Adapter<VoiceRoomUserViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): VoiceRoomUserViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_voice_room_user, parent, false)
            return VoiceRoomUserViewHolder(view)
        }

        override fun getItemCount(): Int {
            // For example, an assistant, 3 users and an extra count of 10 give 1 + 3 + 8 = 12
            // items.
            return assistantCount() + dataList.size + displayedVirtualCount()
        }

        override fun onBindViewHolder(holder: VoiceRoomUserViewHolder, position: Int) {
            if (assistant != null && position == 0) {
                bindAssistant(holder)
                return
            }
            // With an assistant, position 1 maps to user 0; any index at or past dataList.size is
            // a placeholder slot.
            val userPosition = position - assistantCount()
            if (userPosition >= dataList.size) {
                bindVirtualUser(holder)
                return
            }
            val item = dataList[userPosition]
            // Holders are recycled, so the seat name and click handler left by an assistant or
            // placeholder binding are reset here.
            holder.view.findViewById<TextView>(R.id.tv_seat_name).gone()
            holder.view.setOnClickListener(null)
            val avatarSrc: Any
            // Other users with voice_chat_type "1" show a fixed private avatar; the local user's
            // own entry always shows the real avatar.
            if (item.voice_chat_type == "1" && item.user_id != Global.USER_ID) {
                avatarSrc = R.drawable.private_user_avatar
            } else {
                avatarSrc = if (item.avatar.isNullOrEmpty()) {
                    R.drawable.icon_avatar_default_woman
                } else {
                    item.avatar!!
                }
            }
            val ivAvatar = holder.view.findViewById<CircleImageView>(R.id.iv_avatar)
            // A voicing user gets a purple 1-pixel border and a blurred avatar through
            // GlideBlurTransformation; others get no border and the plain image.
            if (item.is_voicing) {
                ivAvatar.borderColor = Color.parseColor("#FFBF5BEB")
                ivAvatar.borderWidth = 1
                Glide.with(ivAvatar.context).load(avatarSrc)
                    .placeholder(R.drawable.touxiang_load)
                    .error(R.drawable.icon_avatar_default_woman)
                    .apply(RequestOptions.bitmapTransform(GlideBlurTransformation(ivAvatar.context, 15)))
                    .into(ivAvatar)
            } else {
                ivAvatar.borderWidth = 0
                Glide.with(ivAvatar.context).load(avatarSrc)
                    .placeholder(R.drawable.touxiang_load)
                    .error(R.drawable.icon_avatar_default_woman)
                    .into(ivAvatar)
            }
            val voiceLine = holder.view.findViewById<LottieAnimationView>(R.id.voiceline)
            if (item.is_voicing) {
                voiceLine.visible()
                voiceLine.playAnimation()
            } else {
                voiceLine.gone()
                voiceLine.cancelAnimation()
            }
        }

        /**
         * Detaching cancels the Lottie animation, so it is restarted here on reattach for voicing
         * users. Positions outside dataList, such as the assistant or placeholder slots, keep it
         * cancelled.
         */
        override fun onViewAttachedToWindow(holder: VoiceRoomUserViewHolder) {
            super.onViewAttachedToWindow(holder)
            val adapterPosition = holder.bindingAdapterPosition
            val dataIndex = adapterPosition - assistantCount()
            if (adapterPosition == NO_POSITION || dataIndex < 0 || dataIndex >= dataList.size) {
                holder.view.findViewById<LottieAnimationView>(R.id.voiceline)?.cancelAnimation()
                return
            }
            if (dataList[dataIndex].is_voicing) {
                holder.view.findViewById<LottieAnimationView>(R.id.voiceline)?.playAnimation()
            } else {
                holder.view.findViewById<LottieAnimationView>(R.id.voiceline)?.cancelAnimation()
            }
        }

        override fun onViewDetachedFromWindow(holder: VoiceRoomUserViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.view.findViewById<LottieAnimationView>(R.id.voiceline)?.cancelAnimation()
        }

        private fun assistantCount(): Int = if (assistant != null) 1 else 0

        /**
         * Clearing Glide first stops an earlier load on this recycled view from replacing the
         * default image after it is set.
         */
        private fun bindAssistant(holder: VoiceRoomUserViewHolder) {
            val ivAvatar = holder.view.findViewById<CircleImageView>(R.id.iv_avatar)
            Glide.with(ivAvatar.context).clear(ivAvatar)
            ivAvatar.borderWidth = 0
            ivAvatar.setImageResource(R.drawable.icon_avatar_default_woman)
            holder.view.findViewById<LottieAnimationView>(R.id.voiceline).let { voiceLine ->
                voiceLine.gone()
                voiceLine.cancelAnimation()
            }
            holder.view.findViewById<TextView>(R.id.tv_seat_name).apply {
                visible()
                text = assistant?.nickname
            }
            // The handler only asks MicQueueRules.blockClick and returns; no further action
            // follows either way.
            holder.view.setOnClickListener {
                if (MicQueueRules.blockClick(assistant?.participant_type, assistant?.clickable)) {
                    return@setOnClickListener
                }
            }
        }

        /**
         * Placeholders have no data, so every view part is reset to the default image with no
         * name, border, animation or click handler.
         */
        private fun bindVirtualUser(holder: VoiceRoomUserViewHolder) {
            holder.view.findViewById<TextView>(R.id.tv_seat_name).gone()
            holder.view.setOnClickListener(null)
            val ivAvatar = holder.view.findViewById<CircleImageView>(R.id.iv_avatar)
            Glide.with(ivAvatar.context).clear(ivAvatar)
            ivAvatar.borderWidth = 0
            ivAvatar.setImageResource(R.drawable.icon_avatar_default_woman)
            holder.view.findViewById<LottieAnimationView>(R.id.voiceline).let { voiceLine ->
                voiceLine.gone()
                voiceLine.cancelAnimation()
            }
        }
    }

    inner class VoiceRoomUserViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Upper bound on placeholder avatars, applied in displayedVirtualCount.
         */
        private const val MAX_VIRTUAL_AVATAR = 8
    }

    interface VoiceRoomUserListViewListener {
        /**
         * Called after each change to the user list and after each change of the extra count, with
         * the real-user count only.
         */
        fun updateDataSize(dataSize: Int)
    }
}
