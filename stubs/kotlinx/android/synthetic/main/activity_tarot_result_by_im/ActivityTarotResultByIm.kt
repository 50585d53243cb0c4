/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_tarot_result_by_im.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityTarotResultByImSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_tarot_result_by_im

import com.norvanex.zhunzhun.R

val android.app.Activity.iv_close: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_close)!!
val androidx.fragment.app.Fragment.iv_close: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_close)!!

val android.app.Activity.ll_ask_talent: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_ask_talent)!!
val androidx.fragment.app.Fragment.ll_ask_talent: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_ask_talent)!!

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.tv_save_pic: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_save_pic)!!
val androidx.fragment.app.Fragment.tv_save_pic: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_save_pic)!!
