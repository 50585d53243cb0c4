/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_daily_attendance_record.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityDailyAttendanceRecordSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_daily_attendance_record

import com.norvanex.zhunzhun.R

val android.app.Activity.mMultiStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.mMultiStatusView)!!
val androidx.fragment.app.Fragment.mMultiStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.mMultiStatusView)!!

val android.app.Activity.mRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)!!
val androidx.fragment.app.Fragment.mRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)!!
