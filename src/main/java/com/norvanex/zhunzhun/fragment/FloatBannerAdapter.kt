/*
 * Shows activity configs as banner slides and routes clicks on them. Each slide's floating image
 * is loaded from its URL with rounded corners and shows a placeholder while loading and a fallback
 * image on error. A click goes through a fast-click check and then a login check. Logged-out users
 * are sent to login. Logged-in users open links starting with "http" in MajorFestivalActivity and
 * hand all other links to JumpClickActivity.decodeLink. Some link types also log an analytics
 * event. The host fragment supplies the context and activity, so clicks need it attached.
 */
package com.norvanex.zhunzhun.fragment

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class FloatBannerAdapter constructor(
    list: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>, private val fragment: NewConstellationFragmentC
) : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(list) {


    override fun onBindView(
        holder: BannerImageHolder?,
        bean: GetZCCActivityConfigBeanResp.ZCCActivityBean?,
        i: Int,
        count: Int
    ) {
        // A null bean gets no image load and no click listener.
        bean ?: return

        NewConstellationFragmentC.TAG
        "setFloatBannerData: data = ${bean.floatPosition?.image_url}"
        if (holder != null) {
            // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
            holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(holder.itemView.context).load(bean.floatPosition?.image_url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                .placeholder(R.drawable.banner_load)
                .error(R.drawable.img_banner_fail)
                .into(holder.imageView)
            // Any click for which isFastClick(800L) returns true is dropped.
            holder.imageView.setOnClickListener { view ->
                if (!Global.isFastClick(800L)) {
                    if (Global.isLogin(fragment.context)) {
                        if (bean.link_config.link_url.startsWith("http", true)) {
                            //埋点数据 点击活动Banner浮窗
                            SensorsDataAnalysis.BannerClick(
                                NewConstellationFragmentC.TAG, i,
                                bean.pkey, bean.name,
                                "banner_floating"
                            )
                            MajorFestivalActivity.launch(
                                fragment.requireContext(),
                                bean.link_config.link_url,
                                bean.color,
                                title = bean.name,
                                from = 2
                            )
                        } else {
                            // Only non-web links containing "luckreport" log a click event; other
                            // deep links jump without one.
                            if (bean.link_config.link_url.contains("luckreport")) {
                                // Keeps the text after the first underscore, so "float_luck"
                                // becomes "luck". With no underscore, indexOf gives -1 and +1
                                // makes it 0, so the whole key is kept.
                                val pkey: String =
                                    bean.pkey.substring(bean.pkey.indexOf("_") + 1)
                                SensorsDataAnalysis.BannerClick(
                                    NewConstellationFragmentC.TAG, i,
                                    pkey, bean.name,
                                    "banner_floating"
                                )
                            }
                            JumpClickActivity.decodeLink(
                                fragment.requireActivity(),
                                bean.link_config.link_url
                            )
                        }
                    } else {
                        // The login source is sent as a JSON string of the params bean.
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "banner"
                        LoginActivity.launch(
                            fragment.getActivity(),
                            Gson().toJson(loginParamsBean)
                        )
                    }
                }
            }
        }
    }
}
