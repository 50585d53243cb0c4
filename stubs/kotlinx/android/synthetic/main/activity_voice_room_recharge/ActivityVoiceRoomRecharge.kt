/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_voice_room_recharge.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityVoiceRoomRechargeSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_voice_room_recharge

import com.norvanex.zhunzhun.R

val android.app.Activity.iv_vr_close: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_vr_close)!!
val androidx.fragment.app.Fragment.iv_vr_close: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_vr_close)!!

val android.app.Activity.rl_content: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.rl_content)!!
val androidx.fragment.app.Fragment.rl_content: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.rl_content)!!

val android.app.Activity.rv_recharge: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_recharge)!!
val androidx.fragment.app.Fragment.rv_recharge: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_recharge)!!

val android.app.Activity.tv_balance: com.norvanex.zhunzhun.widget.CustomFontTextView get() = findViewById<com.norvanex.zhunzhun.widget.CustomFontTextView>(R.id.tv_balance)!!
val androidx.fragment.app.Fragment.tv_balance: com.norvanex.zhunzhun.widget.CustomFontTextView get() = requireView().findViewById<com.norvanex.zhunzhun.widget.CustomFontTextView>(R.id.tv_balance)!!

val android.app.Activity.tv_need: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_need)!!
val androidx.fragment.app.Fragment.tv_need: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_need)!!

val android.app.Activity.tv_need_pay: com.norvanex.zhunzhun.widget.CustomFontTextView get() = findViewById<com.norvanex.zhunzhun.widget.CustomFontTextView>(R.id.tv_need_pay)!!
val androidx.fragment.app.Fragment.tv_need_pay: com.norvanex.zhunzhun.widget.CustomFontTextView get() = requireView().findViewById<com.norvanex.zhunzhun.widget.CustomFontTextView>(R.id.tv_need_pay)!!

val android.app.Activity.view: android.view.View get() = findViewById<android.view.View>(R.id.view)!!
val androidx.fragment.app.Fragment.view: android.view.View get() = requireView().findViewById<android.view.View>(R.id.view)!!
