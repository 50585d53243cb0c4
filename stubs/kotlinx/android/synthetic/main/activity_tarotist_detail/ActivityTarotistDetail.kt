/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_tarotist_detail.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityTarotistDetailSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_tarotist_detail

import com.norvanex.zhunzhun.R

/**
 * The plugin cached each found view per Activity, but this getter runs findViewById on every read,
 * so reading it repeatedly in loops or bind code repeats the search; a missing id throws
 * NullPointerException from !! instead of yielding null.
 */
val android.app.Activity.certification_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.certification_recyclerView)!!
/**
 * The Fragment getter goes through requireView(), which throws IllegalStateException before
 * onCreateView has returned a view or after onDestroyView; in that window the plugin's Fragment
 * accessor returned null, and it also cached results.
 */
val androidx.fragment.app.Fragment.certification_recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.certification_recyclerView)!!

val android.app.Activity.evaluation_label_view: com.donkingliang.labels.LabelsView get() = findViewById<com.donkingliang.labels.LabelsView>(R.id.evaluation_label_view)!!
val androidx.fragment.app.Fragment.evaluation_label_view: com.donkingliang.labels.LabelsView get() = requireView().findViewById<com.donkingliang.labels.LabelsView>(R.id.evaluation_label_view)!!

val android.app.Activity.expertLabelsView: com.donkingliang.labels.LabelsView get() = findViewById<com.donkingliang.labels.LabelsView>(R.id.expertLabelsView)!!
val androidx.fragment.app.Fragment.expertLabelsView: com.donkingliang.labels.LabelsView get() = requireView().findViewById<com.donkingliang.labels.LabelsView>(R.id.expertLabelsView)!!

val android.app.Activity.iv_follow: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_follow)!!
val androidx.fragment.app.Fragment.iv_follow: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_follow)!!

val android.app.Activity.iv_menu: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_menu)!!
val androidx.fragment.app.Fragment.iv_menu: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_menu)!!

val android.app.Activity.iv_talent_author: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_talent_author)!!
val androidx.fragment.app.Fragment.iv_talent_author: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_talent_author)!!

val android.app.Activity.iv_talent_back: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_talent_back)!!
val androidx.fragment.app.Fragment.iv_talent_back: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_talent_back)!!

val android.app.Activity.ll_follow: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_follow)!!
val androidx.fragment.app.Fragment.ll_follow: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_follow)!!

val android.app.Activity.ll_voice_introduction: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_voice_introduction)!!
val androidx.fragment.app.Fragment.ll_voice_introduction: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_voice_introduction)!!

val android.app.Activity.rl_goToChat: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_goToChat)!!
val androidx.fragment.app.Fragment.rl_goToChat: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_goToChat)!!

val android.app.Activity.rl_goToVoiceChat: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_goToVoiceChat)!!
val androidx.fragment.app.Fragment.rl_goToVoiceChat: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_goToVoiceChat)!!

val android.app.Activity.talent_photo_recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talent_photo_recyclerView)!!
val androidx.fragment.app.Fragment.talent_photo_recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.talent_photo_recyclerView)!!

val android.app.Activity.tv_consultation_service_des: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_consultation_service_des)!!
val androidx.fragment.app.Fragment.tv_consultation_service_des: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_consultation_service_des)!!

val android.app.Activity.tv_fans_num: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_fans_num)!!
val androidx.fragment.app.Fragment.tv_fans_num: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_fans_num)!!

val android.app.Activity.tv_follow: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_follow)!!
val androidx.fragment.app.Fragment.tv_follow: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_follow)!!

val android.app.Activity.tv_score: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_score)!!
val androidx.fragment.app.Fragment.tv_score: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_score)!!

val android.app.Activity.tv_talent_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_talent_desc)!!
val androidx.fragment.app.Fragment.tv_talent_desc: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_talent_desc)!!

val android.app.Activity.tv_talent_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_talent_name)!!
val androidx.fragment.app.Fragment.tv_talent_name: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_talent_name)!!

val android.app.Activity.tv_voice_time: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_voice_time)!!
val androidx.fragment.app.Fragment.tv_voice_time: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_voice_time)!!
