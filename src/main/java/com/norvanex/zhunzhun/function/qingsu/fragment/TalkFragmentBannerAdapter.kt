/*
 * Shows each activity config bean as a banner image and routes taps on it. Glide loads the image
 * into the holder's view with 25 px rounded corners and a placeholder. Every tap is passed through
 * a fast-click filter and then a login check before any navigation, and the two analytics helpers
 * record the tap afterwards. The fragment's context must be non-null whenever a row is bound or
 * tapped.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.widget.ImageView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.utils.Global
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class TalkFragmentBannerAdapter(private val zccBannerList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>, private val fragment: TalkFragment) :
    BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(zccBannerList) {
    override fun onBindView(holder: BannerImageHolder, data: GetZCCActivityConfigBeanResp.ZCCActivityBean, position: Int, size: Int) {
        // The bean is read from the constructor list by position, not from the data parameter.
        val bean = zccBannerList[position]
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(fragment.context!!)
            .load(bean.banner_position!!.image_url)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
            .placeholder(R.drawable.img_banner_fail)
            .into(holder.imageView)
        holder.imageView.setOnClickListener {
            // When Global.isFastClick(800) returns true, the tap only reaches the tracking calls
            // below.
            if (!Global.isFastClick(800)) {
                if (Global.isLogin(fragment.context)) {
                    if (bean.link_config.link_url.startsWith("http", true) == true) {
                        MajorFestivalActivity.launch(fragment.context!!, bean.link_config.link_url, bean.color, bean.name, 2)
                    } else {
                        bean.let {
                            run { JumpClickActivity.decodeLink(fragment.context!!, bean.link_config.link_url) }
                        }
                    }
                } else {
                    // Logged-out users get the login screen with a default LoginParamsBean as
                    // JSON. The cast requires the fragment to be hosted by MainActivity.
                    LoginActivity.launch(fragment.context as MainActivity, Gson().toJson(LoginParamsBean()))
                }
            }
            // Tracking runs for every tap, including ones the fast-click filter dropped.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
