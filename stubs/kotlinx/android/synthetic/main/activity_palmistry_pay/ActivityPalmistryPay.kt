/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_palmistry_pay.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPalmistryPaySyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_palmistry_pay

import com.norvanex.zhunzhun.R

/**
 * The getters repeat findViewById on every read with no cache. The !! makes an absent id throw at
 * once, rather than yield null as the plugin's accessors did.
 */
val android.app.Activity.btn_ask: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_ask)!!
/**
 * Through requireView(), reading this outside the fragment's view lifetime throws instead of
 * giving null.
 */
val androidx.fragment.app.Fragment.btn_ask: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_ask)!!

val android.app.Activity.btn_change_photo: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_change_photo)!!
val androidx.fragment.app.Fragment.btn_change_photo: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_change_photo)!!

val android.app.Activity.ll_content: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.ll_content)!!
val androidx.fragment.app.Fragment.ll_content: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.ll_content)!!

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.palm_img: de.hdodenhof.circleimageview.CircleImageView get() = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.palm_img)!!
val androidx.fragment.app.Fragment.palm_img: de.hdodenhof.circleimageview.CircleImageView get() = requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.palm_img)!!

val android.app.Activity.tv_new_comer: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_new_comer)!!
val androidx.fragment.app.Fragment.tv_new_comer: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_new_comer)!!

val android.app.Activity.tv_original_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_original_price)!!
val androidx.fragment.app.Fragment.tv_original_price: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_original_price)!!

val android.app.Activity.tv_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_price)!!
val androidx.fragment.app.Fragment.tv_price: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_price)!!
