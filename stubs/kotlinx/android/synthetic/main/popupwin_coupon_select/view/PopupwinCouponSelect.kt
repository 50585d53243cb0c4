/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/popupwin_coupon_select.xml (the ".view" variant, looked up under a given view). The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("PopupwinCouponSelectViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.popupwin_coupon_select.view

import com.norvanex.zhunzhun.R

val android.view.View.had_invaild_recyclerview: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.had_invaild_recyclerview)!!
val android.view.View.haduse_recyclerview: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.haduse_recyclerview)!!
val android.view.View.iv_close: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_close)!!
val android.view.View.ll_had_invaild: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_had_invaild)!!
val android.view.View.ll_had_use: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_had_use)!!
val android.view.View.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
