/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_astrolabe_add_info.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityAstrolabeAddInfoSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_astrolabe_add_info

import com.norvanex.zhunzhun.R

/**
 * Each read calls findViewById again, while the plugin's accessors kept found views in a
 * per-screen cache, so code that reads this property in a loop or a bind callback pays a full
 * lookup every time.
 */
val android.app.Activity.btn_save_info: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_save_info)!!
/**
 * requireView() throws IllegalStateException when the fragment has no view, before onCreateView
 * returns or after onDestroyView, where the plugin's accessor gave null; the !! likewise throws
 * NullPointerException at once for an id missing from the inflated layout.
 */
val androidx.fragment.app.Fragment.btn_save_info: android.widget.Button get() = requireView().findViewById<android.widget.Button>(R.id.btn_save_info)!!

val android.app.Activity.et_nick_name: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.et_nick_name)!!
val androidx.fragment.app.Fragment.et_nick_name: android.widget.EditText get() = requireView().findViewById<android.widget.EditText>(R.id.et_nick_name)!!

val android.app.Activity.iv_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_avatar)!!
val androidx.fragment.app.Fragment.iv_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_avatar)!!

val android.app.Activity.iv_gender_female: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_gender_female)!!
val androidx.fragment.app.Fragment.iv_gender_female: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_gender_female)!!

val android.app.Activity.iv_gender_male: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_gender_male)!!
val androidx.fragment.app.Fragment.iv_gender_male: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_gender_male)!!

val android.app.Activity.rl_avatar: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.rl_avatar)!!
val androidx.fragment.app.Fragment.rl_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.rl_avatar)!!

val android.app.Activity.rl_birthday: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_birthday)!!
val androidx.fragment.app.Fragment.rl_birthday: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_birthday)!!

val android.app.Activity.rl_check_female: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_check_female)!!
val androidx.fragment.app.Fragment.rl_check_female: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_check_female)!!

val android.app.Activity.rl_check_male: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_check_male)!!
val androidx.fragment.app.Fragment.rl_check_male: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_check_male)!!

val android.app.Activity.rl_content: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_content)!!
val androidx.fragment.app.Fragment.rl_content: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_content)!!

val android.app.Activity.rl_labels: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_labels)!!
val androidx.fragment.app.Fragment.rl_labels: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_labels)!!

val android.app.Activity.rl_place_of_birth: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_place_of_birth)!!
val androidx.fragment.app.Fragment.rl_place_of_birth: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_place_of_birth)!!

val android.app.Activity.rl_place_of_residence: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rl_place_of_residence)!!
val androidx.fragment.app.Fragment.rl_place_of_residence: android.widget.RelativeLayout get() = requireView().findViewById<android.widget.RelativeLayout>(R.id.rl_place_of_residence)!!

val android.app.Activity.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!
val androidx.fragment.app.Fragment.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = requireView().findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!

val android.app.Activity.tv_birthday: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_birthday)!!
val androidx.fragment.app.Fragment.tv_birthday: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_birthday)!!

val android.app.Activity.tv_female: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_female)!!
val androidx.fragment.app.Fragment.tv_female: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_female)!!

val android.app.Activity.tv_male: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_male)!!
val androidx.fragment.app.Fragment.tv_male: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_male)!!

val android.app.Activity.tv_place_of_birth: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_place_of_birth)!!
val androidx.fragment.app.Fragment.tv_place_of_birth: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_place_of_birth)!!

val android.app.Activity.tv_place_of_residence: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_place_of_residence)!!
val androidx.fragment.app.Fragment.tv_place_of_residence: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_place_of_residence)!!

val android.app.Activity.tv_sort: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_sort)!!
val androidx.fragment.app.Fragment.tv_sort: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_sort)!!
