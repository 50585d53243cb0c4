/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_vc_comment.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityVcCommentSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_vc_comment

import com.norvanex.zhunzhun.R

/**
 * There is no view cache here, unlike the plugin: each read does a fresh findViewById, and !!
 * throws NullPointerException when the layout lacks the id.
 */
val android.app.Activity.btn_commit: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_commit)!!
/**
 * requireView() throws IllegalStateException when the Fragment's view is not yet created or
 * already destroyed, where the plugin's accessor returned null.
 */
val androidx.fragment.app.Fragment.btn_commit: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_commit)!!

val android.app.Activity.et_comment: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_comment)!!
val androidx.fragment.app.Fragment.et_comment: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_comment)!!

val android.app.Activity.iv_close: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_close)!!
val androidx.fragment.app.Fragment.iv_close: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_close)!!

val android.app.Activity.iv_detail_point: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_detail_point)!!
val androidx.fragment.app.Fragment.iv_detail_point: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_detail_point)!!

val android.app.Activity.labelsView: com.donkingliang.labels.LabelsView get() = findViewById<com.donkingliang.labels.LabelsView>(R.id.labelsView)!!
val androidx.fragment.app.Fragment.labelsView: com.donkingliang.labels.LabelsView get() = requireView().findViewById<com.donkingliang.labels.LabelsView>(R.id.labelsView)!!

val android.app.Activity.ratingBar: com.willy.ratingbar.RotationRatingBar get() = findViewById<com.willy.ratingbar.RotationRatingBar>(R.id.ratingBar)!!
val androidx.fragment.app.Fragment.ratingBar: com.willy.ratingbar.RotationRatingBar get() = requireView().findViewById<com.willy.ratingbar.RotationRatingBar>(R.id.ratingBar)!!

val android.app.Activity.rl_voice_point: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_voice_point)!!
val androidx.fragment.app.Fragment.rl_voice_point: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_voice_point)!!

val android.app.Activity.tv_network_error_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_network_error_tips)!!
val androidx.fragment.app.Fragment.tv_network_error_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_network_error_tips)!!

val android.app.Activity.tv_rating_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_rating_content)!!
val androidx.fragment.app.Fragment.tv_rating_content: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_rating_content)!!

val android.app.Activity.tv_voice_point: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_voice_point)!!
val androidx.fragment.app.Fragment.tv_voice_point: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_voice_point)!!

val android.app.Activity.tv_voice_point_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_voice_point_tips)!!
val androidx.fragment.app.Fragment.tv_voice_point_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_voice_point_tips)!!
