/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_palmistry_result.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPalmistryResultSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_palmistry_result

import com.norvanex.zhunzhun.R

/**
 * Every read searches the view tree again, unlike the plugin's Activity accessors, which cached
 * views once found; !! throws NullPointerException at once if the id is absent from the current
 * layout.
 */
val android.app.Activity.btn_show_palm: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_show_palm)!!
/**
 * requireView() throws IllegalStateException while the Fragment has no view, where the plugin's
 * Fragment accessor returned null.
 */
val androidx.fragment.app.Fragment.btn_show_palm: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_show_palm)!!

val android.app.Activity.iv_aspect_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_aspect_icon)!!
val androidx.fragment.app.Fragment.iv_aspect_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_aspect_icon)!!

val android.app.Activity.iv_close_palm: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_close_palm)!!
val androidx.fragment.app.Fragment.iv_close_palm: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_close_palm)!!

val android.app.Activity.iv_palm_show: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_palm_show)!!
val androidx.fragment.app.Fragment.iv_palm_show: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_palm_show)!!

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.multiple_status_view_delay: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view_delay)!!
val androidx.fragment.app.Fragment.multiple_status_view_delay: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view_delay)!!

val android.app.Activity.rl_palm: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_palm)!!
val androidx.fragment.app.Fragment.rl_palm: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_palm)!!

val android.app.Activity.tv_birthday: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_birthday)!!
val androidx.fragment.app.Fragment.tv_birthday: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_birthday)!!

val android.app.Activity.tv_gender: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_gender)!!
val androidx.fragment.app.Fragment.tv_gender: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_gender)!!
