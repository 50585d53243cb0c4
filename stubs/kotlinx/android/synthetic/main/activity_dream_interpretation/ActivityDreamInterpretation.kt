/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_dream_interpretation.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityDreamInterpretationSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_dream_interpretation

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.btn_back)!!
val androidx.fragment.app.Fragment.btn_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.btn_back)!!

val android.app.Activity.iv_pai: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_pai)!!
val androidx.fragment.app.Fragment.iv_pai: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_pai)!!

val android.app.Activity.root_pai: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.root_pai)!!
val androidx.fragment.app.Fragment.root_pai: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.root_pai)!!

val android.app.Activity.webView: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webView)!!
val androidx.fragment.app.Fragment.webView: android.webkit.WebView get() = requireView().findViewById<android.webkit.WebView>(R.id.webView)!!
