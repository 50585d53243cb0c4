/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_new_user_discount_b.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityNewUserDiscountBSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_new_user_discount_b

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_back: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_back)!!
val androidx.fragment.app.Fragment.btn_back: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_back)!!

val android.app.Activity.btn_chat_free: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_chat_free)!!
val androidx.fragment.app.Fragment.btn_chat_free: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_chat_free)!!

val android.app.Activity.rv_couple: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_couple)!!
val androidx.fragment.app.Fragment.rv_couple: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_couple)!!

val android.app.Activity.tv_show_des: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_show_des)!!
val androidx.fragment.app.Fragment.tv_show_des: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_show_des)!!

val android.app.Activity.tv_show_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_show_name)!!
val androidx.fragment.app.Fragment.tv_show_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_show_name)!!
