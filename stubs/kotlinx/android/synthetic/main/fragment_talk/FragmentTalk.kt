/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/fragment_talk.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("FragmentTalkSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_talk

import com.norvanex.zhunzhun.R

/**
 * Lookups are not cached as the plugin's were, and !! throws NullPointerException for an absent id
 * where the plugin gave null.
 */
val android.app.Activity.banner: com.youth.banner.Banner<*, *> get() = findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)!!
/**
 * requireView() throws IllegalStateException without a fragment view, where the plugin returned
 * null.
 */
val androidx.fragment.app.Fragment.banner: com.youth.banner.Banner<*, *> get() = requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)!!

val android.app.Activity.consultStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.consultStatusView)!!
val androidx.fragment.app.Fragment.consultStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.consultStatusView)!!

val android.app.Activity.dialog: android.view.View get() = findViewById<android.view.View>(R.id.dialog)!!
val androidx.fragment.app.Fragment.dialog: android.view.View get() = requireView().findViewById<android.view.View>(R.id.dialog)!!

val android.app.Activity.emotionExpertTypeRecyclerview: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.emotionExpertTypeRecyclerview)!!
val androidx.fragment.app.Fragment.emotionExpertTypeRecyclerview: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.emotionExpertTypeRecyclerview)!!

val android.app.Activity.iv_new_user: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_new_user)!!
val androidx.fragment.app.Fragment.iv_new_user: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_new_user)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.talentRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talentRecyclerView)!!
val androidx.fragment.app.Fragment.talentRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talentRecyclerView)!!

val android.app.Activity.talentStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.talentStatusView)!!
val androidx.fragment.app.Fragment.talentStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.talentStatusView)!!

val android.app.Activity.tv_dailyAttendance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_dailyAttendance)!!
val androidx.fragment.app.Fragment.tv_dailyAttendance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_dailyAttendance)!!
