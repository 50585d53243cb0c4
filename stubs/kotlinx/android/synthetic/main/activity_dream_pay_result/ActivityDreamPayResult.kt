/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_dream_pay_result.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityDreamPayResultSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_dream_pay_result

import com.norvanex.zhunzhun.R

/**
 * These extension properties find the dream pay result screen's views by id on each read, starting
 * from an Activity or from a Fragment's view. This differs from the plugin's accessors in two
 * ways. The plugin keeps views it has found in a per-screen cache, while here findViewById runs on
 * every access. The plugin yields null for an id not in the hierarchy, while the !! here throws
 * NullPointerException at the moment of access.
 */
val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
/**
 * requireView() throws IllegalStateException before onCreateView or after the fragment's view is
 * destroyed, unlike the plugin's fragment accessor, which returns null then.
 */
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.iv_leftImg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_leftImg)!!
val androidx.fragment.app.Fragment.iv_leftImg: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_leftImg)!!

val android.app.Activity.iv_middleImg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_middleImg)!!
val androidx.fragment.app.Fragment.iv_middleImg: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_middleImg)!!

val android.app.Activity.iv_rightImg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_rightImg)!!
val androidx.fragment.app.Fragment.iv_rightImg: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_rightImg)!!

val android.app.Activity.layout_dream: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.layout_dream)!!
val androidx.fragment.app.Fragment.layout_dream: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.layout_dream)!!

val android.app.Activity.layout_normal_ques: android.view.View get() = findViewById<android.view.View>(R.id.layout_normal_ques)!!
val androidx.fragment.app.Fragment.layout_normal_ques: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_normal_ques)!!

val android.app.Activity.ll_card: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_card)!!
val androidx.fragment.app.Fragment.ll_card: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_card)!!

val android.app.Activity.ll_text: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_text)!!
val androidx.fragment.app.Fragment.ll_text: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_text)!!

val android.app.Activity.tv_leftTxt: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_leftTxt)!!
val androidx.fragment.app.Fragment.tv_leftTxt: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_leftTxt)!!

val android.app.Activity.tv_middleTxt: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_middleTxt)!!
val androidx.fragment.app.Fragment.tv_middleTxt: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_middleTxt)!!

val android.app.Activity.tv_question: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_question)!!
val androidx.fragment.app.Fragment.tv_question: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_question)!!

val android.app.Activity.tv_rightTxt: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_rightTxt)!!
val androidx.fragment.app.Fragment.tv_rightTxt: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_rightTxt)!!
