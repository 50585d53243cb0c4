/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_zhunxiang_card.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityZhunxiangCardSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_zhunxiang_card

import com.norvanex.zhunzhun.R

val android.app.Activity.pb_progress: android.view.View get() = findViewById<android.view.View>(R.id.pb_progress)!!
val androidx.fragment.app.Fragment.pb_progress: android.view.View get() = requireView().findViewById<android.view.View>(R.id.pb_progress)!!

val android.app.Activity.webView: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webView)!!
val androidx.fragment.app.Fragment.webView: android.webkit.WebView get() = requireView().findViewById<android.webkit.WebView>(R.id.webView)!!
