/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/fragment_constellation_new.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("FragmentConstellationNewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_constellation_new

import com.norvanex.zhunzhun.R

/**
 * Unlike the Kotlin Android Extensions plugin, which cached each found view and gave null for a
 * missing id, this getter searches the layout again on every read and throws NullPointerException
 * through !! when the id is absent.
 */
val android.app.Activity.layout_askDice: android.view.View get() = findViewById<android.view.View>(R.id.layout_askDice)!!
/**
 * requireView() throws IllegalStateException while the fragment has no view, before onCreateView
 * returns or after the view is destroyed; the plugin read getView() instead and gave null in those
 * states.
 */
val androidx.fragment.app.Fragment.layout_askDice: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_askDice)!!

val android.app.Activity.layout_askFastTest: android.view.View get() = findViewById<android.view.View>(R.id.layout_askFastTest)!!
val androidx.fragment.app.Fragment.layout_askFastTest: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_askFastTest)!!

val android.app.Activity.layout_askTarot: android.view.View get() = findViewById<android.view.View>(R.id.layout_askTarot)!!
val androidx.fragment.app.Fragment.layout_askTarot: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_askTarot)!!

val android.app.Activity.layout_astrolabe_fate: android.view.View get() = findViewById<android.view.View>(R.id.layout_astrolabe_fate)!!
val androidx.fragment.app.Fragment.layout_astrolabe_fate: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_astrolabe_fate)!!

val android.app.Activity.layout_astrolabe_natal: android.view.View get() = findViewById<android.view.View>(R.id.layout_astrolabe_natal)!!
val androidx.fragment.app.Fragment.layout_astrolabe_natal: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_astrolabe_natal)!!

val android.app.Activity.layout_luck_of_astrolabe: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.layout_luck_of_astrolabe)!!
val androidx.fragment.app.Fragment.layout_luck_of_astrolabe: android.widget.FrameLayout get() = requireView().findViewById<android.widget.FrameLayout>(R.id.layout_luck_of_astrolabe)!!

val android.app.Activity.multipleStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multipleStatusView)!!
val androidx.fragment.app.Fragment.multipleStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multipleStatusView)!!

val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!

val android.app.Activity.tv_bottomBtn: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bottomBtn)!!
val androidx.fragment.app.Fragment.tv_bottomBtn: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_bottomBtn)!!

val android.app.Activity.tv_dailyAttendance: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_dailyAttendance)!!
val androidx.fragment.app.Fragment.tv_dailyAttendance: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_dailyAttendance)!!
