/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_voice_no_answer_result.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityVoiceNoAnswerResultSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_voice_no_answer_result

import com.norvanex.zhunzhun.R

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.reservation_talent: android.view.View get() = findViewById<android.view.View>(R.id.reservation_talent)!!
val androidx.fragment.app.Fragment.reservation_talent: android.view.View get() = requireView().findViewById<android.view.View>(R.id.reservation_talent)!!

val android.app.Activity.talent_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talent_recycler_view)!!
val androidx.fragment.app.Fragment.talent_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talent_recycler_view)!!

val android.app.Activity.tv_end_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_end_time)!!
val androidx.fragment.app.Fragment.tv_end_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_end_time)!!

val android.app.Activity.tv_start_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_start_time)!!
val androidx.fragment.app.Fragment.tv_start_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_start_time)!!
