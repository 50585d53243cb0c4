/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_preview_image.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPreviewImageSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_preview_image

import com.norvanex.zhunzhun.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.iv_save: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_save)!!
val androidx.fragment.app.Fragment.iv_save: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_save)!!

val android.app.Activity.layout_title: android.view.View get() = findViewById<android.view.View>(R.id.layout_title)!!
val androidx.fragment.app.Fragment.layout_title: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_title)!!

val android.app.Activity.tv_indicator: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_indicator)!!
val androidx.fragment.app.Fragment.tv_indicator: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_indicator)!!

val android.app.Activity.viewPager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
val androidx.fragment.app.Fragment.viewPager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!
