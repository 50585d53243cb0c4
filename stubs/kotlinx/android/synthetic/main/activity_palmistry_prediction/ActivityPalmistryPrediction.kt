/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_palmistry_prediction.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPalmistryPredictionSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_palmistry_prediction

import com.norvanex.zhunzhun.R

val android.app.Activity.btn_palmistry_start: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_palmistry_start)!!
val androidx.fragment.app.Fragment.btn_palmistry_start: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_palmistry_start)!!
