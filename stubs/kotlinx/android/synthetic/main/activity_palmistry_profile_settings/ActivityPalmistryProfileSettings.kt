/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_palmistry_profile_settings.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPalmistryProfileSettingsSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_palmistry_profile_settings

import com.norvanex.zhunzhun.R

/**
 * Every accessor here finds its view afresh on each read, where the plugin cached views after the
 * first lookup. A missing id throws NullPointerException via !!, where the plugin returned null.
 */
val android.app.Activity.btn_constellation_page_to_photo: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_constellation_page_to_photo)!!
/**
 * requireView() throws IllegalStateException when the fragment's view is not created or already
 * destroyed. The plugin returned null in that state.
 */
val androidx.fragment.app.Fragment.btn_constellation_page_to_photo: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_constellation_page_to_photo)!!

val android.app.Activity.btn_page_date_next: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_page_date_next)!!
val androidx.fragment.app.Fragment.btn_page_date_next: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_page_date_next)!!

val android.app.Activity.btn_page_gender_next: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_page_gender_next)!!
val androidx.fragment.app.Fragment.btn_page_gender_next: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_page_gender_next)!!

val android.app.Activity.constellation_labels: com.donkingliang.labels.LabelsView get() = findViewById<com.donkingliang.labels.LabelsView>(R.id.constellation_labels)!!
val androidx.fragment.app.Fragment.constellation_labels: com.donkingliang.labels.LabelsView get() = requireView().findViewById<com.donkingliang.labels.LabelsView>(R.id.constellation_labels)!!

/**
 * Typed only as View, so callers reach the card's children through this file's other accessors or
 * their own lookups, not through a subclass.
 */
val android.app.Activity.layout_card_constellation: android.view.View get() = findViewById<android.view.View>(R.id.layout_card_constellation)!!
val androidx.fragment.app.Fragment.layout_card_constellation: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_card_constellation)!!

val android.app.Activity.layout_card_date: android.view.View get() = findViewById<android.view.View>(R.id.layout_card_date)!!
val androidx.fragment.app.Fragment.layout_card_date: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_card_date)!!

val android.app.Activity.layout_card_gender: android.view.View get() = findViewById<android.view.View>(R.id.layout_card_gender)!!
val androidx.fragment.app.Fragment.layout_card_gender: android.view.View get() = requireView().findViewById<android.view.View>(R.id.layout_card_gender)!!

val android.app.Activity.ll_select_date: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_select_date)!!
val androidx.fragment.app.Fragment.ll_select_date: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_select_date)!!

val android.app.Activity.palm_check_female: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.palm_check_female)!!
val androidx.fragment.app.Fragment.palm_check_female: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.palm_check_female)!!

val android.app.Activity.palm_check_male: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.palm_check_male)!!
val androidx.fragment.app.Fragment.palm_check_male: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.palm_check_male)!!

/**
 * Each access repeats the tree search, so handlers that update these date fields many times pay
 * that lookup every time.
 */
val android.app.Activity.tv_birthday_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_birthday_tips)!!
val androidx.fragment.app.Fragment.tv_birthday_tips: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_birthday_tips)!!

val android.app.Activity.tv_data_day: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_data_day)!!
val androidx.fragment.app.Fragment.tv_data_day: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_data_day)!!

val android.app.Activity.tv_data_hour: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_data_hour)!!
val androidx.fragment.app.Fragment.tv_data_hour: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_data_hour)!!

val android.app.Activity.tv_data_month: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_data_month)!!
val androidx.fragment.app.Fragment.tv_data_month: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_data_month)!!

val android.app.Activity.tv_data_year: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_data_year)!!
val androidx.fragment.app.Fragment.tv_data_year: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_data_year)!!
