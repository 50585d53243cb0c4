/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_astrolog_lookover_parse.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityAstrologLookoverParseSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_astrolog_lookover_parse

import com.norvanex.zhunzhun.R

/**
 * Each property finds one view of the look-over screen by id, for an Activity or a Fragment. The
 * result is cast to the declared class and forced non-null, so a missing id throws
 * NullPointerException on access. The plugin's accessors returned null for a missing id. Every
 * read runs a new findViewById, where the plugin cached the view after the first lookup.
 */
val android.app.Activity.btn_ask_ques: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_ask_ques)!!
/**
 * The Fragment form calls requireView(), which throws IllegalStateException when the Fragment has
 * no view. The plugin's accessors used getView() and returned null in that case.
 */
val androidx.fragment.app.Fragment.btn_ask_ques: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_ask_ques)!!

val android.app.Activity.iv_center_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_center_icon)!!
val androidx.fragment.app.Fragment.iv_center_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_center_icon)!!

val android.app.Activity.iv_left_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_left_icon)!!
val androidx.fragment.app.Fragment.iv_left_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_left_icon)!!

val android.app.Activity.iv_right_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_right_icon)!!
val androidx.fragment.app.Fragment.iv_right_icon: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_right_icon)!!

val android.app.Activity.left_top_bottom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.left_top_bottom)!!
val androidx.fragment.app.Fragment.left_top_bottom: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.left_top_bottom)!!

val android.app.Activity.left_top_center: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.left_top_center)!!
val androidx.fragment.app.Fragment.left_top_center: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.left_top_center)!!

val android.app.Activity.left_top_up: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.left_top_up)!!
val androidx.fragment.app.Fragment.left_top_up: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.left_top_up)!!

val android.app.Activity.look_over_content: android.view.View get() = findViewById<android.view.View>(R.id.look_over_content)!!
val androidx.fragment.app.Fragment.look_over_content: android.view.View get() = requireView().findViewById<android.view.View>(R.id.look_over_content)!!

val android.app.Activity.text_desc_bottom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_desc_bottom)!!
val androidx.fragment.app.Fragment.text_desc_bottom: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_desc_bottom)!!

val android.app.Activity.text_desc_center: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_desc_center)!!
val androidx.fragment.app.Fragment.text_desc_center: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_desc_center)!!

val android.app.Activity.text_desc_up: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_desc_up)!!
val androidx.fragment.app.Fragment.text_desc_up: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_desc_up)!!

val android.app.Activity.text_title_desc_bottom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_title_desc_bottom)!!
val androidx.fragment.app.Fragment.text_title_desc_bottom: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_title_desc_bottom)!!

val android.app.Activity.text_title_desc_center: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_title_desc_center)!!
val androidx.fragment.app.Fragment.text_title_desc_center: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_title_desc_center)!!

val android.app.Activity.text_title_desc_up: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.text_title_desc_up)!!
val androidx.fragment.app.Fragment.text_title_desc_up: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.text_title_desc_up)!!

val android.app.Activity.tv_center: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_center)!!
val androidx.fragment.app.Fragment.tv_center: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_center)!!

val android.app.Activity.tv_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_desc)!!
val androidx.fragment.app.Fragment.tv_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_desc)!!

val android.app.Activity.tv_left: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_left)!!
val androidx.fragment.app.Fragment.tv_left: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_left)!!

val android.app.Activity.tv_right: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_right)!!
val androidx.fragment.app.Fragment.tv_right: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_right)!!
