/*
 * Fills each row of the message-search result list from a ReportMessage, choosing the avatar and
 * title by which side sent the message, formatting the time, and turning non-text messages into
 * bracketed labels. When the adapter is built with channel 1, the current search string is read
 * from MessageSearchActivity and every case-insensitive match in the shown content is colored. The
 * convert method drives this, calling setAvatar and richText for each row.
 */
package com.norvanex.zhunzhun.function.search.searchMessage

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
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * mChannel is set once from the constructor, and only the value 1 turns on highlighting in
 * convert.
 */
class MessageSearchAdapter(dataList: MutableList<ReportMessage>, channel: Int) : BaseQuickAdapter<ReportMessage, BaseViewHolder>(R.layout.item_recycle_search_chat_list, dataList) {

    var mChannel: Int = 0

    init {
        this.mChannel = channel
    }

    /**
     * Each match found by the loop gets its own ForegroundColorSpan; for example, content "Hello
     * hello" with search "hello" colors 0..5 and 6..11, while the text itself is left unchanged.
     */
    fun richText(tv: TextView, content: String?, richText: String?) {
        val sp = SpannableStringBuilder(content)
        // the search text is highlighted literally, not read as a regular expression
        val pattern: Pattern = Pattern.compile(Pattern.quote(richText), Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = pattern.matcher(content)

        while (matcher.find()) {
            val start: Int = matcher.start(0)
            val end: Int = matcher.end(0)

            //定义所需要的颜色，当然这里的字体不止有颜色，还能有别的
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#B772FF"))
            //使用它只要要对应的位置，即可处理
            sp.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.text = sp
    }

    /**
     * A non-empty avatar URL is loaded by Glide as a circle, falling back to R.drawable.weijiazai
     * on error. Without a URL, sex 1 picks the male default and every other value, null included,
     * picks the female one.
     */
    fun setAvatar(iv_avatar: ImageView, avatar: String?, sex: Int?) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.weijiazai).into(iv_avatar)
        } else if (sex != null && sex == 1) {
            iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
        } else {
            iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ReportMessage) {
        // is_asc 0 is the other party and 1 is the current user, and other values set no avatar.
        // While MessageSearchActivity.instance is enabled, the other party's avatar and name come
        // from the activity's expert fields instead of the item.
        if (item.is_asc == 0) {
            //对方头像
            setAvatar(holder.getView(R.id.iv_avatar), if (Global.isActivityEnable(MessageSearchActivity.instance)) MessageSearchActivity.expert_avatar else item.peer_avatar, Global.SEX)
        } else if (item.is_asc == 1) {
            setAvatar(holder.getView(R.id.iv_avatar), Global.USER_AVATAR, Global.SEX)
        }
        val tv_chat_record_time = holder.getView<TextView>(R.id.tv_chat_record_time)
        // created_time is multiplied by 1000 before DateUtils.getInternal formats it.
        tv_chat_record_time.text = DateUtils.getInternal((item.created_time) * 1000)
        tv_chat_record_time.visibility = View.VISIBLE
        // Both stay empty unless set below, so other channels get no highlight and unlisted
        // message types show blank content.
        var richText = ""
        var lastContent = ""
        when (mChannel) {
            1 -> {
                tv_chat_record_time.visibility = View.VISIBLE
                // The !! throws if the activity has no search string when channel is 1.
                richText = MessageSearchActivity.etSearchStr!!
            }
        }

        var title: String? = null
        title = if (item.is_asc == 0) {
            if (Global.isActivityEnable(MessageSearchActivity.instance)) MessageSearchActivity.expert_name else item.peer_name
        } else {
            if (TextUtils.isEmpty(Global.USER_NAME)) { //如果没有名字就展示ID
                "用户" + Global.USER_ID
            } else {
                Global.USER_NAME
            }
        }
        holder.setText(R.id.tv_peer_name, title)
        // Images, recordings and voice calls show fixed bracketed labels in place of their
        // content.
        when (item.message_type) {
            Message.TYPE_TEXT, Message.TYPE_SYSTEM -> lastContent = item.message_content
            Message.TYPE_IMG -> lastContent = "[图片]"
            Message.TYPE_RECORD -> lastContent = "[语音]"
            Message.TYPE_VOICE_CHAT -> lastContent = "[语音通话]"
        }
        val tv_chat_content = holder.getView<TextView>(R.id.tv_chat_content)
        // The highlight also runs over the labels, so a search term that appears inside a label is
        // colored there too.
        richText(tv_chat_content, lastContent, richText)
    }
}
