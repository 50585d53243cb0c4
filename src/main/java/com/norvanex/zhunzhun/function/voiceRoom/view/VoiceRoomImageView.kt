/*
 * Shows one image message in a voice room as a small card: a sender label on top and, below it, a
 * horizontal row holding a rounded preview image and a small status icon. All child views are
 * lazily built, and init pulls them in by adding the label and then the row, which in turn creates
 * the image and icon. setData fills the label, loads message_content into the image through Glide,
 * and decides whether the image is blurred and whether the icon shows.
 */
package com.norvanex.zhunzhun.function.voiceRoom.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.utils.GlideBlurTransformation
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.widget.CustomRoundAngleImageView

class VoiceRoomImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1): LinearLayout(context, attributeSet, defStyle) {

    private val userTextView by lazy {
        val textView = TextView(context)
        textView.textSize = 12f
        textView.setTextColor(Color.parseColor("#7FBCD6"))
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = SizeUtils.dp2px(4f)
        textView.layoutParams = params
        textView
    }

    internal val imageView: CustomRoundAngleImageView by lazy {
        val imageView = CustomRoundAngleImageView(context)
        // Fixed 46x69 dp portrait thumbnail, cropped to fill and given 6 dp rounded corners.
        val params = LayoutParams(SizeUtils.dp2px(46f), SizeUtils.dp2px(69f))
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setConnerRadius(SizeUtils.dp2px(6f))
        imageView
    }

    internal val statusView by lazy {
        val statusImageView = ImageView(context)
        statusImageView.layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        (statusImageView.layoutParams as LinearLayout.LayoutParams).marginStart = SizeUtils.dp2px(4f)
        (statusImageView.layoutParams as LinearLayout.LayoutParams).topMargin = SizeUtils.dp2px(57f)
        statusImageView
    }

    private val linearLayout by lazy {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = linearLayout.bottom
        linearLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        linearLayout.addView(imageView)
        linearLayout.addView(statusView)
        linearLayout
    }

    init {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.shape_round_8dp_8a1c1b1e_rect)
        setPadding(SizeUtils.dp2px(8f), SizeUtils.dp2px(2f), SizeUtils.dp2px(8f), SizeUtils.dp2px(5f))
        addView(userTextView)
        FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
        addView(linearLayout)
    }

    fun setData(data: CimHistoryRecordResp.DataBean) {
        try {
            // The label is chosen in order: a private message from someone other than the current
            // user gets the fixed anonymous label, otherwise the nickname, otherwise the s_id
            // prefixed (s_id "42" gives "用户42"), otherwise the b_id prefixed, otherwise empty
            // text.
            userTextView.text = if(data.is_private == 1 && data.s_id != Global.USER_ID) "匿名用户" else if(!TextUtils.isEmpty(data.nickname)) data.nickname else if(!TextUtils.isEmpty(data.s_id)) "用户"+data.s_id else if(!TextUtils.isEmpty(data.b_id)) "达人"+data.b_id else ""
            // The current user's own images load unblurred, and only they can show the review
            // icon.
            if(data.s_id == Global.USER_ID) {
                Glide.with(context)
                    .asBitmap()
                    .placeholder(R.drawable.pic_load)
                    .error(R.drawable.pai_shibai)
                    .load(data.message_content)
                    .into(imageView)
                // Review status 2 shows the warning icon; any other value hides it.
                if(data.review_status == 2) {
                    statusView.visibility = View.VISIBLE
                    statusView.setImageDrawable(context.getDrawable(R.drawable.gangtanhao))
                } else {
                    statusView.visibility = View.GONE
                }
            } else {
                // Other users' images are blurred with radius 24 before display.
                Glide.with(context)
                    .asBitmap()
                    .placeholder(R.drawable.pic_load)
                    .error(R.drawable.pai_shibai)
                    .apply(RequestOptions.bitmapTransform(GlideBlurTransformation(context, 24)))
                    .load(data.message_content)
                    .into(imageView)
                // Hidden here too, so an icon set by an earlier setData call on this view does not
                // carry over.
                statusView.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any exception only prints a stack trace, leaving the card partly updated.
            e.printStackTrace()
        }
    }
}
