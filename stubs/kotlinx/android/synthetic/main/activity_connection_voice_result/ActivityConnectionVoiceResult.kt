/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_connection_voice_result.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityConnectionVoiceResultSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_connection_voice_result

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_comment_submit: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_comment_submit)!!
val androidx.fragment.app.Fragment.btn_comment_submit: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_comment_submit)!!

val android.app.Activity.et_comment: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_comment)!!
val androidx.fragment.app.Fragment.et_comment: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_comment)!!

val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val androidx.fragment.app.Fragment.iv_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_avatar)!!

val android.app.Activity.ll_et_input: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_et_input)!!
val androidx.fragment.app.Fragment.ll_et_input: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_et_input)!!

val android.app.Activity.ratingBar: com.willy.ratingbar.RotationRatingBar get() = findViewById<com.willy.ratingbar.RotationRatingBar>(R.id.ratingBar)!!
val androidx.fragment.app.Fragment.ratingBar: com.willy.ratingbar.RotationRatingBar get() = requireView().findViewById<com.willy.ratingbar.RotationRatingBar>(R.id.ratingBar)!!

val android.app.Activity.tv_comment_level: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_comment_level)!!
val androidx.fragment.app.Fragment.tv_comment_level: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_comment_level)!!

val android.app.Activity.tv_connect_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_connect_time)!!
val androidx.fragment.app.Fragment.tv_connect_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_connect_time)!!

val android.app.Activity.tv_use_star_coin: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_use_star_coin)!!
val androidx.fragment.app.Fragment.tv_use_star_coin: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_use_star_coin)!!
