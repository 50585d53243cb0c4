/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/widget_voiceroom_primary_menu.xml (the ".view" variant, looked up under a given view). The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("WidgetVoiceroomPrimaryMenuViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.widget_voiceroom_primary_menu.view

import com.norvanex.zhunzhun.R

val android.view.View.cl_input_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_input_layout)!!
val android.view.View.et_input_view: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_input_view)!!
val android.view.View.iv_mic: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_mic)!!
val android.view.View.iv_ptlm: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_ptlm)!!
val android.view.View.iv_reward: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_reward)!!
val android.view.View.iv_smlm: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_smlm)!!
val android.view.View.ll_free_call: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_free_call)!!
val android.view.View.ll_input_view: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_input_view)!!
val android.view.View.tv_hangup: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_hangup)!!
val android.view.View.tv_input_layout: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_input_layout)!!
val android.view.View.tv_send: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_send)!!
val android.view.View.view_bg: android.view.View get() = findViewById<android.view.View>(R.id.view_bg)!!
