/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/dialog_loading.xml (the ".view" variant, looked up under a given view). The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("DialogLoadingViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.dialog_loading.view

import com.norvanex.zhunzhun.R

val android.view.View.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
