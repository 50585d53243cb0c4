/*
 * Binds `ReportMessage` rows in a chat-message list. `is_asc` picks whether the avatar and name
 * come from the peer (0) or the current user (1). While `MessageSearchActivity` is enabled, the
 * peer's avatar and name come from its static fields; otherwise they come from the message itself.
 * The body text depends on the message type. With channel 1, `richText` colors every
 * case-insensitive, literal match of the typed search text.
 */
package com.norvanex.zhunzhun.search.searchMessage

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.model.ReportMessage
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import java.util.regex.Pattern

class MessageSearchAdapter(dataList: List<ReportMessage>, channel: Int) :
    BaseQuickAdapter<ReportMessage, BaseViewHolder>(
        R.layout.item_recycle_search_chat_list,
        dataList
    ) {

    /**
     * Only 1 turns on highlighting of the search text; with any other value no search text is
     * taken.
     */
    var mChannel: Int = channel

    override fun convert(holder: BaseViewHolder, item: ReportMessage) {
        // An `is_asc` other than 0 or 1 leaves the avatar view as it was last bound.
        if (item.is_asc == 0) {
            setAvatar(
                holder.getView(R.id.model_avatar),
                if (Global.isActivityEnable(MessageSearchActivity.instance)) MessageSearchActivity.expert_avatar else item.peer_avatar,
                Global.SEX
            )
        } else if (item.is_asc == 1) {
            setAvatar(
                holder.getView(R.id.model_avatar),
                Global.USER_AVATAR,
                Global.SEX
            )
        }

        val time = holder.getView<TextView>(R.id.tv_chat_time)
        // `created_time` is in seconds and is scaled to milliseconds, e.g. 60 becomes 60000.
        time.text = DateUtils.getInternal(item.created_time * 1000L)
        time.visibility = View.VISIBLE
        var searchMsgStr = ""
        // Only the search channel highlights the typed text
        if (mChannel == 1) {
            time.visibility = View.VISIBLE
            // The `!!` throws if the activity's search text is null.
            searchMsgStr = MessageSearchActivity.etSearchStr!!
        }

        holder.setText(
            R.id.tv_peer_name, if (item.is_asc == 0) {
                if (Global.isActivityEnable(MessageSearchActivity.instance)) MessageSearchActivity.expert_name else item.peer_name
            } else {
                // When the user has no name, a fixed prefix followed by `USER_ID` is shown
                // instead.
                if (TextUtils.isEmpty(Global.USER_NAME)) "用户" + Global.USER_ID else Global.USER_NAME
            }
        )

        var content = ""
        // Any other message type keeps the empty content.
        when (item.message_type) {
            Message.TYPE_TEXT, Message.TYPE_SYSTEM -> {
                content = item.message_content
            }
            Message.TYPE_IMG -> {
                content = "[图片]"
            }
            Message.TYPE_RECORD -> {
                content = "[语音]"
            }
            Message.TYPE_VOICE_CHAT -> {
                content = "[语音通话]"
            }
        }
        val contentTv = holder.getView<TextView>(R.id.tv_chat_content)
        // Quoting makes characters such as "." or "*" in the search text match literally rather
        // than as regex syntax.
        richText(contentTv, content, Pattern.quote(searchMsgStr))




    }

    /**
     * Each match gets its own colored span, and `CASE_INSENSITIVE` lets "abc" match "ABC". Match
     * offsets come from `str`, whose text the builder copies, so spans land on the matched
     * characters.
     */
    fun richText(tv: TextView, str: String, regExp: String) {
        val builderColor = SpannableStringBuilder(str)
        val pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(str as CharSequence)
        while (matcher.find()) {
            val start: Int = matcher.start(0)
            val end: Int = matcher.end(0)
            builderColor.setSpan(
                ForegroundColorSpan(Color.parseColor("#B772FF")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tv.setText(builderColor)
    }

    /**
     * A non-empty avatar is loaded as a circle crop, with a fallback image on load error. With no
     * avatar, sex 1 gets the man icon and null or any other value gets the women icon.
     */
    fun setAvatar(iv_avatar: ImageView, avatar: String?, sex: Int?) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context)
                .load(avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.weijiazai)
                .into(iv_avatar)
        } else {
            if (sex != null && sex == 1) {
                iv_avatar.setImageResource(R.drawable.icon_astro_man)
            } else {
                iv_avatar.setImageResource(R.drawable.icon_astro_women)

            }
        }
    }


}
