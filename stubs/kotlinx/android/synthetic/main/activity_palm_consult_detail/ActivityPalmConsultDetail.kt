/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_palm_consult_detail.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPalmConsultDetailSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_palm_consult_detail

import com.norvanex.zhunzhun.R

val android.app.Activity.loadingLayout: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.loadingLayout)!!
val androidx.fragment.app.Fragment.loadingLayout: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.loadingLayout)!!

val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!

val android.app.Activity.titleBar: com.norvanex.zhunzhun.customview.TitleBar get() = findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.titleBar)!!
val androidx.fragment.app.Fragment.titleBar: com.norvanex.zhunzhun.customview.TitleBar get() = requireView().findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.titleBar)!!
