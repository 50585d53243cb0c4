/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_message_search.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityMessageSearchSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_message_search

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_cancel: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_cancel)!!
val androidx.fragment.app.Fragment.btn_cancel: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_cancel)!!

val android.app.Activity.btn_search: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_search)!!
val androidx.fragment.app.Fragment.btn_search: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_search)!!

val android.app.Activity.chat_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.chat_recyclerView)!!
val androidx.fragment.app.Fragment.chat_recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.chat_recyclerView)!!

val android.app.Activity.et_search: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_search)!!
val androidx.fragment.app.Fragment.et_search: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_search)!!

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.tv_chat_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_chat_title)!!
val androidx.fragment.app.Fragment.tv_chat_title: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_chat_title)!!
