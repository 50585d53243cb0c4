/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_voice_chat_record.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityVoiceChatRecordSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_voice_chat_record

import com.norvanex.zhunzhun.R

/**
 * Each Activity getter repeats findViewById on every access instead of reading the plugin's
 * per-Activity view cache, and !! turns an id missing from the inflated layout into an immediate
 * NullPointerException.
 */
val android.app.Activity.iv_5freeTime_ask: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_5freeTime_ask)!!
/**
 * Fragment getters call requireView(), which throws IllegalStateException before onCreateView
 * returns a view and after onDestroyView; the plugin's accessor returned null at those times.
 */
val androidx.fragment.app.Fragment.iv_5freeTime_ask: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_5freeTime_ask)!!

val android.app.Activity.iv_available_reward_ask: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_available_reward_ask)!!
val androidx.fragment.app.Fragment.iv_available_reward_ask: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_available_reward_ask)!!

val android.app.Activity.iv_freentime_ask: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_freentime_ask)!!
val androidx.fragment.app.Fragment.iv_freentime_ask: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_freentime_ask)!!

val android.app.Activity.iv_superVIPFreeTime_ask: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_superVIPFreeTime_ask)!!
val androidx.fragment.app.Fragment.iv_superVIPFreeTime_ask: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_superVIPFreeTime_ask)!!

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!
val androidx.fragment.app.Fragment.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = requireView().findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!

val android.app.Activity.tv_balance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_balance)!!
val androidx.fragment.app.Fragment.tv_balance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_balance)!!

val android.app.Activity.tv_freezeBalance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_freezeBalance)!!
val androidx.fragment.app.Fragment.tv_freezeBalance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_freezeBalance)!!

val android.app.Activity.tv_remain_total: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_remain_total)!!
val androidx.fragment.app.Fragment.tv_remain_total: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_remain_total)!!

val android.app.Activity.tv_signinBalance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_signinBalance)!!
val androidx.fragment.app.Fragment.tv_signinBalance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_signinBalance)!!

val android.app.Activity.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val androidx.fragment.app.Fragment.tv_title: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_title)!!

val android.app.Activity.voice_record_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.voice_record_recycler_view)!!
val androidx.fragment.app.Fragment.voice_record_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.voice_record_recycler_view)!!

val android.app.Activity.voice_record_tl: com.flyco.tablayout.SegmentTabLayout get() = findViewById<com.flyco.tablayout.SegmentTabLayout>(R.id.voice_record_tl)!!
val androidx.fragment.app.Fragment.voice_record_tl: com.flyco.tablayout.SegmentTabLayout get() = requireView().findViewById<com.flyco.tablayout.SegmentTabLayout>(R.id.voice_record_tl)!!
