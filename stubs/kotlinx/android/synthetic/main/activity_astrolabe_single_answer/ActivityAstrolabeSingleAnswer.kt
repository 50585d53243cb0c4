/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_astrolabe_single_answer.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityAstrolabeSingleAnswerSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_astrolabe_single_answer

import com.norvanex.zhunzhun.R

/**
 * Each property finds one view of the answer screen by its id, in two forms: one for an Activity
 * and one for a Fragment. The found view is cast to the class declared for that id and forced
 * non-null with !!. If the id is missing from the shown layout, access throws NullPointerException
 * at once. The plugin's accessors returned null in that case and failed only when the view was
 * used.
 */
val android.app.Activity.btn_go_to_ask: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_go_to_ask)!!
/**
 * For a Fragment the search goes through requireView(). That throws IllegalStateException before
 * onCreateView has returned a view or after the view is destroyed. The plugin's accessors read
 * getView() there and gave null instead.
 */
val androidx.fragment.app.Fragment.btn_go_to_ask: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_go_to_ask)!!

/**
 * Every access runs a new findViewById search. The plugin stored found views in a cache for each
 * Activity or Fragment and searched only on the first access. Reading a view often, for example in
 * a loop of progress updates, costs more here.
 */
val android.app.Activity.fire_progress: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.fire_progress)!!
val androidx.fragment.app.Fragment.fire_progress: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.fire_progress)!!

val android.app.Activity.iv_back_astrolabe_answer: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back_astrolabe_answer)!!
val androidx.fragment.app.Fragment.iv_back_astrolabe_answer: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back_astrolabe_answer)!!

val android.app.Activity.iv_center_astrolabe: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_center_astrolabe)!!
val androidx.fragment.app.Fragment.iv_center_astrolabe: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_center_astrolabe)!!

val android.app.Activity.natal_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.natal_recycler_view)!!
val androidx.fragment.app.Fragment.natal_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.natal_recycler_view)!!

val android.app.Activity.rl_goto_ask: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_goto_ask)!!
val androidx.fragment.app.Fragment.rl_goto_ask: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_goto_ask)!!

val android.app.Activity.soil_progress: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.soil_progress)!!
val androidx.fragment.app.Fragment.soil_progress: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.soil_progress)!!

val android.app.Activity.tv_bottom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_bottom)!!
val androidx.fragment.app.Fragment.tv_bottom: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_bottom)!!

val android.app.Activity.tv_element_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_element_content)!!
val androidx.fragment.app.Fragment.tv_element_content: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_element_content)!!

val android.app.Activity.tv_element_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_element_name)!!
val androidx.fragment.app.Fragment.tv_element_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_element_name)!!

val android.app.Activity.tv_fire: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_fire)!!
val androidx.fragment.app.Fragment.tv_fire: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_fire)!!

val android.app.Activity.tv_left: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_left)!!
val androidx.fragment.app.Fragment.tv_left: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_left)!!

val android.app.Activity.tv_left_bottom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_left_bottom)!!
val androidx.fragment.app.Fragment.tv_left_bottom: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_left_bottom)!!

val android.app.Activity.tv_left_top: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_left_top)!!
val androidx.fragment.app.Fragment.tv_left_top: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_left_top)!!

val android.app.Activity.tv_question: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_question)!!
val androidx.fragment.app.Fragment.tv_question: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_question)!!

val android.app.Activity.tv_right: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_right)!!
val androidx.fragment.app.Fragment.tv_right: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_right)!!

val android.app.Activity.tv_right_bottom: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_right_bottom)!!
val androidx.fragment.app.Fragment.tv_right_bottom: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_right_bottom)!!

val android.app.Activity.tv_right_top: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_right_top)!!
val androidx.fragment.app.Fragment.tv_right_top: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_right_top)!!

val android.app.Activity.tv_soil: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_soil)!!
val androidx.fragment.app.Fragment.tv_soil: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_soil)!!

val android.app.Activity.tv_title_centerTx: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title_centerTx)!!
val androidx.fragment.app.Fragment.tv_title_centerTx: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_title_centerTx)!!

val android.app.Activity.tv_top: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_top)!!
val androidx.fragment.app.Fragment.tv_top: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_top)!!

val android.app.Activity.tv_water: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_water)!!
val androidx.fragment.app.Fragment.tv_water: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_water)!!

val android.app.Activity.tv_wind: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_wind)!!
val androidx.fragment.app.Fragment.tv_wind: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_wind)!!

val android.app.Activity.water_progress: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.water_progress)!!
val androidx.fragment.app.Fragment.water_progress: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.water_progress)!!

val android.app.Activity.wind_progress: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.wind_progress)!!
val androidx.fragment.app.Fragment.wind_progress: android.widget.ProgressBar get() = requireView().findViewById<android.widget.ProgressBar>(R.id.wind_progress)!!
