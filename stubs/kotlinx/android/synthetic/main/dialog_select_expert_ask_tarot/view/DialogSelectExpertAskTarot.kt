/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/dialog_select_expert_ask_tarot.xml (the ".view" variant, looked up under a given view). The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("DialogSelectExpertAskTarotViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_select_expert_ask_tarot.view

import com.norvanex.zhunzhun.R

val android.view.View.recyclerview: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)!!
