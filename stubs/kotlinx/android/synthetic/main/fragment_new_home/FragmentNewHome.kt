/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/fragment_new_home.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("FragmentNewHomeSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_new_home

import com.norvanex.zhunzhun.R

/**
 * Each read here repeats the findViewById search, where the plugin kept found views in a
 * per-screen cache. A missing id throws NullPointerException through !!, while the plugin returned
 * a null platform value that failed only when it was used.
 */
val android.app.Activity.banner: com.youth.banner.Banner<*, *> get() = findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)!!
/**
 * requireView() makes this getter throw IllegalStateException whenever the fragment has no view,
 * for example after onDestroyView; the plugin's lookup went through getView() and gave null there.
 */
val androidx.fragment.app.Fragment.banner: com.youth.banner.Banner<*, *> get() = requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)!!

val android.app.Activity.communityRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.communityRecyclerView)!!
val androidx.fragment.app.Fragment.communityRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.communityRecyclerView)!!

val android.app.Activity.communityStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.communityStatusView)!!
val androidx.fragment.app.Fragment.communityStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.communityStatusView)!!

val android.app.Activity.consultRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.consultRecyclerView)!!
val androidx.fragment.app.Fragment.consultRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.consultRecyclerView)!!

val android.app.Activity.consultStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.consultStatusView)!!
val androidx.fragment.app.Fragment.consultStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.consultStatusView)!!

val android.app.Activity.divider_month: android.view.View get() = findViewById<android.view.View>(R.id.divider_month)!!
val androidx.fragment.app.Fragment.divider_month: android.view.View get() = requireView().findViewById<android.view.View>(R.id.divider_month)!!

val android.app.Activity.divider_recommend: android.view.View get() = findViewById<android.view.View>(R.id.divider_recommend)!!
val androidx.fragment.app.Fragment.divider_recommend: android.view.View get() = requireView().findViewById<android.view.View>(R.id.divider_recommend)!!

val android.app.Activity.divider_today: android.view.View get() = findViewById<android.view.View>(R.id.divider_today)!!
val androidx.fragment.app.Fragment.divider_today: android.view.View get() = requireView().findViewById<android.view.View>(R.id.divider_today)!!

val android.app.Activity.ll_month: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_month)!!
val androidx.fragment.app.Fragment.ll_month: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_month)!!

val android.app.Activity.ll_recommend_talent: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_recommend_talent)!!
val androidx.fragment.app.Fragment.ll_recommend_talent: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_recommend_talent)!!

val android.app.Activity.ll_today: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_today)!!
val androidx.fragment.app.Fragment.ll_today: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_today)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.rl_askTarot: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_askTarot)!!
val androidx.fragment.app.Fragment.rl_askTarot: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_askTarot)!!

val android.app.Activity.rl_astro: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_astro)!!
val androidx.fragment.app.Fragment.rl_astro: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_astro)!!

val android.app.Activity.talentRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talentRecyclerView)!!
val androidx.fragment.app.Fragment.talentRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talentRecyclerView)!!

val android.app.Activity.talentStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.talentStatusView)!!
val androidx.fragment.app.Fragment.talentStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.talentStatusView)!!

val android.app.Activity.tv_dailyAttendance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_dailyAttendance)!!
val androidx.fragment.app.Fragment.tv_dailyAttendance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_dailyAttendance)!!

val android.app.Activity.tv_month: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_month)!!
val androidx.fragment.app.Fragment.tv_month: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_month)!!

val android.app.Activity.tv_recommend: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_recommend)!!
val androidx.fragment.app.Fragment.tv_recommend: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_recommend)!!

val android.app.Activity.tv_today: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_today)!!
val androidx.fragment.app.Fragment.tv_today: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_today)!!
