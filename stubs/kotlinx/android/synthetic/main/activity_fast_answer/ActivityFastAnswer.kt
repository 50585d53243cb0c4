/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_fast_answer.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityFastAnswerSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_fast_answer

import com.norvanex.zhunzhun.R

/**
 * These extension properties give the fast answer screen's views by id, looked up from an Activity
 * or from a Fragment's view. Every read calls findViewById again, whereas the plugin caches each
 * view it finds per Activity or Fragment. Because of the !!, an id missing from the current
 * hierarchy throws NullPointerException right at the property read, not later at first use as with
 * the plugin's nullable result. Hold a found view in a local variable when it is used many times
 * in a loop or a scroll callback.
 */
val android.app.Activity.btn_ask_ques: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_ask_ques)!!
/**
 * Fragment accessors go through requireView(), which throws IllegalStateException when the
 * fragment has no view. The plugin's version returns null in that state, so reads from callbacks
 * that can outlive the view now fail loudly.
 */
val androidx.fragment.app.Fragment.btn_ask_ques: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_ask_ques)!!

val android.app.Activity.et_question: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_question)!!
val androidx.fragment.app.Fragment.et_question: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_question)!!

val android.app.Activity.guess_want_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.guess_want_recycler_view)!!
val androidx.fragment.app.Fragment.guess_want_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.guess_want_recycler_view)!!

val android.app.Activity.ic_refresh: android.view.View get() = findViewById<android.view.View>(R.id.ic_refresh)!!
val androidx.fragment.app.Fragment.ic_refresh: android.view.View get() = requireView().findViewById<android.view.View>(R.id.ic_refresh)!!

val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val androidx.fragment.app.Fragment.iv_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_avatar)!!

val android.app.Activity.iv_tarot_type_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_tarot_type_icon)!!
val androidx.fragment.app.Fragment.iv_tarot_type_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_tarot_type_icon)!!

val android.app.Activity.ll_tab_tarot: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_tab_tarot)!!
val androidx.fragment.app.Fragment.ll_tab_tarot: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_tab_tarot)!!

val android.app.Activity.ll_tab_touzi: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_tab_touzi)!!
val androidx.fragment.app.Fragment.ll_tab_touzi: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_tab_touzi)!!

val android.app.Activity.ll_tab_xingpan: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_tab_xingpan)!!
val androidx.fragment.app.Fragment.ll_tab_xingpan: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_tab_xingpan)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.scroll_view: android.widget.ScrollView get() = findViewById<android.widget.ScrollView>(R.id.scroll_view)!!
val androidx.fragment.app.Fragment.scroll_view: android.widget.ScrollView get() = requireView().findViewById<android.widget.ScrollView>(R.id.scroll_view)!!

val android.app.Activity.square_multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.square_multiple_status_view)!!
val androidx.fragment.app.Fragment.square_multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.square_multiple_status_view)!!

val android.app.Activity.square_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.square_recycler_view)!!
val androidx.fragment.app.Fragment.square_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.square_recycler_view)!!

val android.app.Activity.tv_archive_user: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_archive_user)!!
val androidx.fragment.app.Fragment.tv_archive_user: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_archive_user)!!

val android.app.Activity.tv_max_nums: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_max_nums)!!
val androidx.fragment.app.Fragment.tv_max_nums: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_max_nums)!!

val android.app.Activity.tv_refresh: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_refresh)!!
val androidx.fragment.app.Fragment.tv_refresh: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_refresh)!!

val android.app.Activity.tv_switch_file: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_switch_file)!!
val androidx.fragment.app.Fragment.tv_switch_file: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_switch_file)!!

val android.app.Activity.tv_tab_tarot: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tab_tarot)!!
val androidx.fragment.app.Fragment.tv_tab_tarot: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tab_tarot)!!

val android.app.Activity.tv_tab_touzi: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tab_touzi)!!
val androidx.fragment.app.Fragment.tv_tab_touzi: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tab_touzi)!!

val android.app.Activity.tv_tab_xingpan: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tab_xingpan)!!
val androidx.fragment.app.Fragment.tv_tab_xingpan: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tab_xingpan)!!

val android.app.Activity.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val androidx.fragment.app.Fragment.tv_title: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_title)!!
