/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_expert_evaluate.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityExpertEvaluateSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_expert_evaluate

import com.norvanex.zhunzhun.R

val android.app.Activity.ms_evaluate: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.ms_evaluate)!!
val androidx.fragment.app.Fragment.ms_evaluate: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.ms_evaluate)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.rv_evaluate: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_evaluate)!!
val androidx.fragment.app.Fragment.rv_evaluate: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_evaluate)!!
