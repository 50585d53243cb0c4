/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_report.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityReportSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_report

import com.norvanex.zhunzhun.R

val android.app.Activity.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!
val androidx.fragment.app.Fragment.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = requireView().findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!

val android.app.Activity.view_pager: androidx.viewpager.widget.ViewPager get() = findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)!!
val androidx.fragment.app.Fragment.view_pager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)!!
