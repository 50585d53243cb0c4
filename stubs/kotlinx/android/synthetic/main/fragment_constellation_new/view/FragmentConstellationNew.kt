/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/fragment_constellation_new.xml (the ".view" variant, looked up under a given view). The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("FragmentConstellationNewViewSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_constellation_new.view

import com.norvanex.zhunzhun.R

val android.view.View.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val android.view.View.pb_career: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pb_career)!!
val android.view.View.pb_love: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pb_love)!!
val android.view.View.pb_money: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pb_money)!!
val android.view.View.pb_totalScore: android.widget.ProgressBar get() = findViewById<android.widget.ProgressBar>(R.id.pb_totalScore)!!
val android.view.View.rl_blurView: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_blurView)!!
val android.view.View.tv_checkForMoreTest: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_checkForMoreTest)!!
val android.view.View.tv_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_desc)!!
val android.view.View.tv_example_label: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_example_label)!!
val android.view.View.tv_score_career: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_score_career)!!
val android.view.View.tv_score_love: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_score_love)!!
val android.view.View.tv_score_money: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_score_money)!!
val android.view.View.tv_username: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_username)!!
