/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_palmistry_camera.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityPalmistryCameraSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_palmistry_camera

import com.norvanex.zhunzhun.R

/**
 * Reads are not cached: each access repeats findViewById, unlike the plugin, which stored views in
 * a map per activity or fragment. A missing id throws NullPointerException from !!, where the
 * plugin returned null.
 */
val android.app.Activity.btn_astro_ask: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_astro_ask)!!
/**
 * requireView() throws when the fragment has no view. The plugin's getView()-based lookup returned
 * null there.
 */
val androidx.fragment.app.Fragment.btn_astro_ask: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_astro_ask)!!

val android.app.Activity.btn_back: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_back)!!
val androidx.fragment.app.Fragment.btn_back: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_back)!!

val android.app.Activity.btn_change_photo: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_change_photo)!!
val androidx.fragment.app.Fragment.btn_change_photo: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_change_photo)!!

val android.app.Activity.btn_palm_ask: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_palm_ask)!!
val androidx.fragment.app.Fragment.btn_palm_ask: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_palm_ask)!!

val android.app.Activity.btn_take_photo: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_take_photo)!!
val androidx.fragment.app.Fragment.btn_take_photo: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_take_photo)!!

val android.app.Activity.btn_tips: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_tips)!!
val androidx.fragment.app.Fragment.btn_tips: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_tips)!!

val android.app.Activity.camera_view: com.google.android.cameraview.CameraView get() = findViewById<com.google.android.cameraview.CameraView>(R.id.camera_view)!!
val androidx.fragment.app.Fragment.camera_view: com.google.android.cameraview.CameraView get() = requireView().findViewById<com.google.android.cameraview.CameraView>(R.id.camera_view)!!

val android.app.Activity.iv_show_picture: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_show_picture)!!
val androidx.fragment.app.Fragment.iv_show_picture: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_show_picture)!!

val android.app.Activity.iv_tips: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_tips)!!
val androidx.fragment.app.Fragment.iv_tips: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_tips)!!

val android.app.Activity.ll_photo_finish: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_photo_finish)!!
val androidx.fragment.app.Fragment.ll_photo_finish: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_photo_finish)!!

/**
 * This id is multiple_status_view, not the multipleStatusView used by other layouts. Importing the
 * other package's accessor on this screen finds nothing and throws.
 */
val android.app.Activity.multiple_status_view: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!
val androidx.fragment.app.Fragment.multiple_status_view: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multiple_status_view)!!

val android.app.Activity.tv_loading: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_loading)!!
val androidx.fragment.app.Fragment.tv_loading: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_loading)!!
