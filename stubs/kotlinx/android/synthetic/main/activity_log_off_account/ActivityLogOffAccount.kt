/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_log_off_account.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityLogOffAccountSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_log_off_account

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_log_off: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_log_off)!!
val androidx.fragment.app.Fragment.btn_log_off: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_log_off)!!

val android.app.Activity.container: android.view.View get() = findViewById<android.view.View>(R.id.container)!!
val androidx.fragment.app.Fragment.container: android.view.View get() = requireView().findViewById<android.view.View>(R.id.container)!!

val android.app.Activity.et_captcha_log_off: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_captcha_log_off)!!
val androidx.fragment.app.Fragment.et_captcha_log_off: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_captcha_log_off)!!

val android.app.Activity.tv_get_captcha: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_get_captcha)!!
val androidx.fragment.app.Fragment.tv_get_captcha: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_get_captcha)!!

val android.app.Activity.tv_phone_num: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_phone_num)!!
val androidx.fragment.app.Fragment.tv_phone_num: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_phone_num)!!
