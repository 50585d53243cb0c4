/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_luckof_transit.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityLuckofTransitSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_luckof_transit

import com.norvanex.zhunzhun.R

/**
 * These extension properties look up the transit luck screen's views by id from an Activity or a
 * Fragment's view, with a fresh findViewById on every read rather than the plugin's cached lookup.
 * A missing id throws NullPointerException at once because of the !!, where the plugin would
 * return null.
 */
val android.app.Activity.bottom_banner: com.youth.banner.Banner<*, *> get() = findViewById<com.youth.banner.Banner<*, *>>(R.id.bottom_banner)!!
/**
 * requireView() throws IllegalStateException outside the fragment's view lifetime, whereas the
 * plugin's fragment accessor returns null there.
 */
val androidx.fragment.app.Fragment.bottom_banner: com.youth.banner.Banner<*, *> get() = requireView().findViewById<com.youth.banner.Banner<*, *>>(R.id.bottom_banner)!!

val android.app.Activity.divider_month: android.view.View get() = findViewById<android.view.View>(R.id.divider_month)!!
val androidx.fragment.app.Fragment.divider_month: android.view.View get() = requireView().findViewById<android.view.View>(R.id.divider_month)!!

val android.app.Activity.divider_today: android.view.View get() = findViewById<android.view.View>(R.id.divider_today)!!
val androidx.fragment.app.Fragment.divider_today: android.view.View get() = requireView().findViewById<android.view.View>(R.id.divider_today)!!

val android.app.Activity.go_to_ask: android.view.View get() = findViewById<android.view.View>(R.id.go_to_ask)!!
val androidx.fragment.app.Fragment.go_to_ask: android.view.View get() = requireView().findViewById<android.view.View>(R.id.go_to_ask)!!

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.iv_changeFile: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_changeFile)!!
val androidx.fragment.app.Fragment.iv_changeFile: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_changeFile)!!

val android.app.Activity.ll_month: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_month)!!
val androidx.fragment.app.Fragment.ll_month: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_month)!!

val android.app.Activity.ll_today: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_today)!!
val androidx.fragment.app.Fragment.ll_today: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_today)!!

val android.app.Activity.tv_month: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_month)!!
val androidx.fragment.app.Fragment.tv_month: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_month)!!

val android.app.Activity.tv_today: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_today)!!
val androidx.fragment.app.Fragment.tv_today: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_today)!!

val android.app.Activity.tv_username: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_username)!!
val androidx.fragment.app.Fragment.tv_username: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_username)!!

val android.app.Activity.viewPager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
val androidx.fragment.app.Fragment.viewPager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
