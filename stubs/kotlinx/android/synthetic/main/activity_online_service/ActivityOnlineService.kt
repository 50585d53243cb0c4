/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_online_service.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityOnlineServiceSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_online_service

import com.norvanex.zhunzhun.R

val android.app.Activity.dialog: android.view.View get() = findViewById<android.view.View>(R.id.dialog)!!
val androidx.fragment.app.Fragment.dialog: android.view.View get() = requireView().findViewById<android.view.View>(R.id.dialog)!!

val android.app.Activity.tv_agree: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_agree)!!
val androidx.fragment.app.Fragment.tv_agree: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_agree)!!

val android.app.Activity.tv_back: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_back)!!
val androidx.fragment.app.Fragment.tv_back: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_back)!!

val android.app.Activity.tv_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tips)!!
val androidx.fragment.app.Fragment.tv_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tips)!!
