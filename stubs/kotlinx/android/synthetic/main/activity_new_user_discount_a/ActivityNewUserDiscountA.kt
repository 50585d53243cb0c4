/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_new_user_discount_a.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityNewUserDiscountASyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_new_user_discount_a

import com.norvanex.zhunzhun.R

/**
 * Each property here calls findViewById again on every read and keeps no per-screen view cache as
 * the plugin did. The !! throws NullPointerException when the id is absent, where the plugin's
 * accessor returned null.
 */
val android.app.Activity.btn_astro_free: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_astro_free)!!
/**
 * Fragment forms go through requireView(), which throws IllegalStateException before onCreateView
 * or after onDestroyView. The plugin read getView() and gave null in those states.
 */
val androidx.fragment.app.Fragment.btn_astro_free: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_astro_free)!!

val android.app.Activity.btn_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.btn_back)!!
val androidx.fragment.app.Fragment.btn_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_back)!!

val android.app.Activity.btn_chat_free: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_chat_free)!!
val androidx.fragment.app.Fragment.btn_chat_free: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_chat_free)!!

val android.app.Activity.btn_coupon_free: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_coupon_free)!!
val androidx.fragment.app.Fragment.btn_coupon_free: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_coupon_free)!!

val android.app.Activity.multipleStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multipleStatusView)!!
val androidx.fragment.app.Fragment.multipleStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multipleStatusView)!!

val android.app.Activity.new_comer_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.new_comer_recyclerView)!!
val androidx.fragment.app.Fragment.new_comer_recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.new_comer_recyclerView)!!

val android.app.Activity.new_comer_recyclerView_few: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.new_comer_recyclerView_few)!!
val androidx.fragment.app.Fragment.new_comer_recyclerView_few: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.new_comer_recyclerView_few)!!

val android.app.Activity.new_user_time_btn: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.new_user_time_btn)!!
val androidx.fragment.app.Fragment.new_user_time_btn: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.new_user_time_btn)!!
