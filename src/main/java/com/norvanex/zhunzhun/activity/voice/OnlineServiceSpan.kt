/*
 * Clickable span for text in a TextView: a tap opens QuestionnaireActivity with
 * Global.ONLINE_SERVICE_URL, and drawing keeps the text's own style without an underline.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.utils.Global

class OnlineServiceSpan(private val activity: Activity?) : ClickableSpan() {
    override fun onClick(widget: View) {
        (widget as TextView).highlightColor = ContextCompat.getColor(widget.context, R.color.transparent)
        QuestionnaireActivity.start(activity, Global.ONLINE_SERVICE_URL)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
