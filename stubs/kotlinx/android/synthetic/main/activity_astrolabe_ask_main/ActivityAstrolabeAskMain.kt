/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_astrolabe_ask_main.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityAstrolabeAskMainSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_astrolabe_ask_main

import com.norvanex.zhunzhun.R

/**
 * No cache sits behind this getter: every read searches the Activity's view tree again, where the
 * plugin stored each found view in a map until clearFindViewByIdCache, and an absent id throws
 * NullPointerException here instead of returning null.
 */
val android.app.Activity.btn_astro_ask_expert: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_astro_ask_expert)!!
/**
 * Reading this while the fragment has no view, such as before onCreateView or after onDestroyView,
 * throws IllegalStateException from requireView(); the plugin's accessor returned null in that
 * state.
 */
val androidx.fragment.app.Fragment.btn_astro_ask_expert: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_astro_ask_expert)!!

val android.app.Activity.et_question: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_question)!!
val androidx.fragment.app.Fragment.et_question: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_question)!!

val android.app.Activity.fate_btn: android.view.View get() = findViewById<android.view.View>(R.id.fate_btn)!!
val androidx.fragment.app.Fragment.fate_btn: android.view.View get() = requireView().findViewById<android.view.View>(R.id.fate_btn)!!

val android.app.Activity.iv_avatar_single: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar_single)!!
val androidx.fragment.app.Fragment.iv_avatar_single: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_avatar_single)!!

val android.app.Activity.layout_couple_select: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.layout_couple_select)!!
val androidx.fragment.app.Fragment.layout_couple_select: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.layout_couple_select)!!

val android.app.Activity.ll_content: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.ll_content)!!
val androidx.fragment.app.Fragment.ll_content: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.ll_content)!!

val android.app.Activity.ll_couple: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_couple)!!
val androidx.fragment.app.Fragment.ll_couple: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_couple)!!

val android.app.Activity.ll_single: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_single)!!
val androidx.fragment.app.Fragment.ll_single: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_single)!!

val android.app.Activity.realAstrolabeView_couple: com.norvanex.zhunzhun.customview.RealAstrolabeView get() = findViewById<com.norvanex.zhunzhun.customview.RealAstrolabeView>(R.id.realAstrolabeView_couple)!!
val androidx.fragment.app.Fragment.realAstrolabeView_couple: com.norvanex.zhunzhun.customview.RealAstrolabeView get() = requireView().findViewById<com.norvanex.zhunzhun.customview.RealAstrolabeView>(R.id.realAstrolabeView_couple)!!

val android.app.Activity.realAstrolabeView_single: com.norvanex.zhunzhun.customview.RealAstrolabeView get() = findViewById<com.norvanex.zhunzhun.customview.RealAstrolabeView>(R.id.realAstrolabeView_single)!!
val androidx.fragment.app.Fragment.realAstrolabeView_single: com.norvanex.zhunzhun.customview.RealAstrolabeView get() = requireView().findViewById<com.norvanex.zhunzhun.customview.RealAstrolabeView>(R.id.realAstrolabeView_single)!!

val android.app.Activity.single_btn: android.view.View get() = findViewById<android.view.View>(R.id.single_btn)!!
val androidx.fragment.app.Fragment.single_btn: android.view.View get() = requireView().findViewById<android.view.View>(R.id.single_btn)!!

val android.app.Activity.title_bar: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.title_bar)!!
val androidx.fragment.app.Fragment.title_bar: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.title_bar)!!

val android.app.Activity.tv_ask_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_ask_desc)!!
val androidx.fragment.app.Fragment.tv_ask_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_ask_desc)!!

val android.app.Activity.tv_fate: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_fate)!!
val androidx.fragment.app.Fragment.tv_fate: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_fate)!!

val android.app.Activity.tv_info_a_couple: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_info_a_couple)!!
val androidx.fragment.app.Fragment.tv_info_a_couple: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_info_a_couple)!!

val android.app.Activity.tv_info_b_couple: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_info_b_couple)!!
val androidx.fragment.app.Fragment.tv_info_b_couple: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_info_b_couple)!!

val android.app.Activity.tv_info_single: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_info_single)!!
val androidx.fragment.app.Fragment.tv_info_single: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_info_single)!!

val android.app.Activity.tv_nick_name_single: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_nick_name_single)!!
val androidx.fragment.app.Fragment.tv_nick_name_single: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_nick_name_single)!!

val android.app.Activity.tv_single: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_single)!!
val androidx.fragment.app.Fragment.tv_single: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_single)!!
