/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_astrolabe_single_info_manager.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityAstrolabeSingleInfoManagerSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_astrolabe_single_info_manager

import com.norvanex.zhunzhun.R

/**
 * Each property finds one view of the info manager screen by id, for an Activity or a Fragment,
 * and forces it non-null with !!. The lookup is not cached, so every read searches the view tree
 * again. The plugin's accessors cached found views and gave null, not an exception, for an absent
 * id.
 */
val android.app.Activity.btn_sure: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_sure)!!
val androidx.fragment.app.Fragment.btn_sure: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_sure)!!

val android.app.Activity.info_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.info_recyclerView)!!
val androidx.fragment.app.Fragment.info_recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.info_recyclerView)!!

val android.app.Activity.iv_back_manager: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back_manager)!!
val androidx.fragment.app.Fragment.iv_back_manager: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back_manager)!!

val android.app.Activity.list: android.view.View get() = findViewById<android.view.View>(R.id.list)!!
val androidx.fragment.app.Fragment.list: android.view.View get() = requireView().findViewById<android.view.View>(R.id.list)!!

val android.app.Activity.ll_empty_archive: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_empty_archive)!!
val androidx.fragment.app.Fragment.ll_empty_archive: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_empty_archive)!!

val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.tv_add_info: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_add_info)!!
val androidx.fragment.app.Fragment.tv_add_info: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_add_info)!!

val android.app.Activity.tv_tip: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tip)!!
val androidx.fragment.app.Fragment.tv_tip: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tip)!!
