/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_psychological_test_web_view.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPsychologicalTestWebViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_psychological_test_web_view

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_back: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_back)!!
val androidx.fragment.app.Fragment.btn_back: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_back)!!

val android.app.Activity.centerTx: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.centerTx)!!
val androidx.fragment.app.Fragment.centerTx: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.centerTx)!!

val android.app.Activity.ll_content: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_content)!!
val androidx.fragment.app.Fragment.ll_content: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_content)!!

val android.app.Activity.pb_progress: android.view.View get() = findViewById<android.view.View>(R.id.pb_progress)!!
val androidx.fragment.app.Fragment.pb_progress: android.view.View get() = requireView().findViewById<android.view.View>(R.id.pb_progress)!!

val android.app.Activity.webView: android.webkit.WebView get() = findViewById<android.webkit.WebView>(R.id.webView)!!
val androidx.fragment.app.Fragment.webView: android.webkit.WebView get() = requireView().findViewById<android.webkit.WebView>(R.id.webView)!!
