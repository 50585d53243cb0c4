/*
 * Shows each activity-config entry as a rounded banner image and handles taps on it. A tap logs
 * analytics events. A logged-in user is then routed by the entry's link_config: link_type 0 opens
 * the festival page with link_url, and other types use link_url as a route key. A user who is not
 * logged in is sent to the login screen. The fragment must be attached while binding and clicking,
 * because its context is force-unwrapped throughout.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.FastTestActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * zccBannerList is also handed to the base adapter, and onBindView reads entries from it by
 * position, so both views of the list must stay the same.
 */
class TalkFragmentBannerAdapter(var zccBannerList: MutableList<GetZCCActivityConfigBeanResp.ZCCActivityBean>,var fragment: TalkFragment): BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(zccBannerList){

    override fun onBindView(holder: BannerImageHolder, data: GetZCCActivityConfigBeanResp.ZCCActivityBean, position: Int, size: Int) {
        // The entry is taken from zccBannerList by position, not from data, so a position past the
        // list's end throws.
        val bean = zccBannerList.get(position)
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        // Throws if the fragment is detached or the entry has no banner_position;
        // RoundedCorners(25) rounds with a 25-pixel radius.
        Glide.with(fragment.context!!).load(bean.banner_position!!.image_url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                .placeholder(R.drawable.img_banner_fail)
                .into(holder.imageView)

    holder.imageView.setOnClickListener{
        // When Global.isFastClick(800) reports a fast repeat, the whole tap is ignored, including
        // the analytics.
        if (!Global.isFastClick(800)) {
            ToolAnalysisSDK.logCustomEvent("FlashHomeBannerClick",
                    object : HashMap<String, String>() {
                        init {
                            put("flash_question_id", bean.pkey)
                            put("isLogin", Global.isLogin(fragment.context)
                                    .toString())
                        }
                    })
            ToolAnalysisSDK.logCustomEvent("sc-zy-shance", null)
            Log.i("Superera_Log", "sc-zy-shance")
            if (Global.isLogin(fragment.context)) {
                // link_type 0 treats link_url as a page address for MajorFestivalActivity; any
                // other type treats it as a route name.
                if (bean.link_config!!.link_type == 0) {
                    MajorFestivalActivity.launch(
                            fragment.context!!,
                            bean.link_config!!.link_url,
                            bean.color, bean.name, 2)
                } else {
                    // A link_url other than these two names leaves the tap with no navigation,
                    // although the events above are still logged.
                    when (bean.link_config!!.link_url) {
                        "fasttest" -> FastTestActivity.launch(fragment.context,
                                bean.link_config!!.link_url,
                                bean.banner_position!!.img_backup1, bean
                                .banner_position!!.img_backup2,
                                bean.name, bean.pkey)
                        "luckreport" -> {
                            ToolAnalysisSDK.logCustomEvent("click_button",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("page_name", "主页")
                                            put("button_name",
                                                    "每月运势")
                                            put("package_version",
                                                    DeviceObject
                                                            .getInstance()
                                                            .package_ver)
                                            put("package_name",
                                                    DeviceObject
                                                            .getInstance()
                                                            .package_name)
                                        }
                                    })
                            Log.i("Superera_Log_new", "click_button-----每月运势banner点击-----")
                            // The report id is the text after the last underscore; for example
                            // "luck_12" has its last "_" at index 4, giving "12" and then 12. A
                            // key without an underscore yields the whole key, and non-numeric text
                            // throws NumberFormatException.
                            val report_id = bean.pkey
                                .substring(bean.pkey.lastIndexOf("_") + 1).toInt()
                            Log.i(TalkFragment.TAG, "-----report_id-----$report_id")
                            AstroLuckActivity.launch(fragment.context!!, report_id, bean.name)
                        }
                    }
                }
            } else {
                // Opens login with a default LoginParamsBean serialized by Gson; the cast expects
                // the fragment's host to be MainActivity.
                LoginActivity.launch(fragment.context as MainActivity?,
                        Gson().toJson(LoginParamsBean()))
            }
        }
    }
    }
}
