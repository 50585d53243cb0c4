/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_dream_pay_result.xml (the ".view" variant, looked up under a given view). The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityDreamPayResultViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_dream_pay_result.view

import com.norvanex.zhunzhun.R

val android.view.View.question_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.question_recyclerView)!!
val android.view.View.rl_answer_time: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_answer_time)!!
val android.view.View.tv_question: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_question)!!
