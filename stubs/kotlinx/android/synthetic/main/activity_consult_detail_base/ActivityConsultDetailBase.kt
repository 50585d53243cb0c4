/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_consult_detail_base.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityConsultDetailBaseSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_consult_detail_base

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_ask_ques: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_ask_ques)!!
val androidx.fragment.app.Fragment.btn_ask_ques: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_ask_ques)!!

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
