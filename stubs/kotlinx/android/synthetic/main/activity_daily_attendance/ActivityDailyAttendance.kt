/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_daily_attendance.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityDailyAttendanceSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_daily_attendance

import com.norvanex.zhunzhun.R

/**
 * Each property finds one view of the daily attendance screen by id, for an Activity or a
 * Fragment, and forces it non-null with !!. A missing id throws at access instead of giving null
 * as the plugin's accessors did. A Fragment without a view throws IllegalStateException through
 * requireView().
 */
val android.app.Activity.iv_attendanceBackCard: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_attendanceBackCard)!!
val androidx.fragment.app.Fragment.iv_attendanceBackCard: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_attendanceBackCard)!!

val android.app.Activity.iv_attendanceFrontCard: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_attendanceFrontCard)!!
val androidx.fragment.app.Fragment.iv_attendanceFrontCard: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_attendanceFrontCard)!!

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_back)!!
val androidx.fragment.app.Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_back)!!

val android.app.Activity.iv_func: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_func)!!
val androidx.fragment.app.Fragment.iv_func: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_func)!!

val android.app.Activity.iv_rewardRecord: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_rewardRecord)!!
val androidx.fragment.app.Fragment.iv_rewardRecord: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_rewardRecord)!!

val android.app.Activity.iv_sign7: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_sign7)!!
val androidx.fragment.app.Fragment.iv_sign7: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_sign7)!!

/**
 * Lookups are not cached, so each read of this status view searches the tree again. The plugin's
 * accessors cached it after the first read.
 */
val android.app.Activity.mMultiStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.mMultiStatusView)!!
val androidx.fragment.app.Fragment.mMultiStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.mMultiStatusView)!!

val android.app.Activity.tv_attendanceDaysHint: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_attendanceDaysHint)!!
val androidx.fragment.app.Fragment.tv_attendanceDaysHint: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_attendanceDaysHint)!!

val android.app.Activity.tv_card_explain: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_card_explain)!!
val androidx.fragment.app.Fragment.tv_card_explain: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_card_explain)!!

val android.app.Activity.tv_card_face: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_card_face)!!
val androidx.fragment.app.Fragment.tv_card_face: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_card_face)!!

val android.app.Activity.tv_card_position: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_card_position)!!
val androidx.fragment.app.Fragment.tv_card_position: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_card_position)!!

val android.app.Activity.tv_date: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_date)!!
val androidx.fragment.app.Fragment.tv_date: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_date)!!

val android.app.Activity.tv_rewardRecord: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_rewardRecord)!!
val androidx.fragment.app.Fragment.tv_rewardRecord: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_rewardRecord)!!

val android.app.Activity.tv_unAttendanceSymbol: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_unAttendanceSymbol)!!
val androidx.fragment.app.Fragment.tv_unAttendanceSymbol: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_unAttendanceSymbol)!!
