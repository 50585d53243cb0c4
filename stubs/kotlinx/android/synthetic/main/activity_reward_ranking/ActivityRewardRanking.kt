/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_reward_ranking.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityRewardRankingSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_reward_ranking

import com.norvanex.zhunzhun.R

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.ranking_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ranking_recyclerView)!!
val androidx.fragment.app.Fragment.ranking_recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ranking_recyclerView)!!
