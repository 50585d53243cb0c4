/*
 * Shows the quick question row and replaces the activity's quick question list with the given
 * strings. The adapter, if set, is then told to redraw.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.widget.LinearLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.visible

internal class InitAllDataQuestionsAction(
    private val activity: VoiceRoomActivity,
    private val list: ArrayList<String>,
) : () -> Unit {
    override fun invoke() {
        val llVrQuestions = activity.findViewById<LinearLayout>(R.id.ll_vr_questions)
        llVrQuestions.visible()
        activity.quickQuestionList.clear()
        activity.quickQuestionList.addAll(list)
        activity.quickQuestionsAdapter?.notifyDataSetChanged()
    }
}
