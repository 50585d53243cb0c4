/*
 * Stand-in for the accessors that the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
 * "kotlinx.android.synthetic") generated for res/layout/activity_official_notify_list.xml. The plugin is gone from current
 * Kotlin, so the properties are written out: each one finds the view of that id in the screen (or in the
 * given view) with the same view class as the layout declares.
 */

@file:JvmName("ActivityOfficialNotifyListSyntheticKt")
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_official_notify_list

import com.norvanex.zhunzhun.R

val android.app.Activity.multipleStatusView: com.classic.common.MultipleStatusView get() = findViewById<com.classic.common.MultipleStatusView>(R.id.multipleStatusView)!!
val androidx.fragment.app.Fragment.multipleStatusView: com.classic.common.MultipleStatusView get() = requireView().findViewById<com.classic.common.MultipleStatusView>(R.id.multipleStatusView)!!

val android.app.Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!

val android.app.Activity.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!
val androidx.fragment.app.Fragment.refreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)!!

val android.app.Activity.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!
val androidx.fragment.app.Fragment.title_bar: com.norvanex.zhunzhun.customview.TitleBar get() = requireView().findViewById<com.norvanex.zhunzhun.customview.TitleBar>(R.id.title_bar)!!

val android.app.Activity.tv_contact_official: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_contact_official)!!
val androidx.fragment.app.Fragment.tv_contact_official: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_contact_official)!!

val android.app.Activity.view: android.view.View get() = findViewById<android.view.View>(R.id.view)!!
val androidx.fragment.app.Fragment.view: android.view.View get() = requireView().findViewById<android.view.View>(R.id.view)!!
