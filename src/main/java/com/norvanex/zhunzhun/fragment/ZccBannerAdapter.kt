/*
 * Binds each activity-config banner entry to a banner image slot, loading its image with rounded
 * corners and a failure placeholder, and routes taps. A tap passes through the fast-click check
 * first. Logged-out users then go to login with default parameters, and logged-in users go to the
 * festival page for links starting with http or to the in-app link decoder otherwise.
 */
package com.norvanex.zhunzhun.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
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

class ZccBannerAdapter(
    private val zccBannerList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>,
    private val fragment: NewHomeFragment
) : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(zccBannerList) {

    override fun onBindView(
        holder: BannerImageHolder,
        data: GetZCCActivityConfigBeanResp.ZCCActivityBean,
        position: Int,
        size: Int
    ) {
        // The entry is read from the constructor list by position instead of from the data
        // parameter.
        val bean = zccBannerList[position]
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        // RoundedCorners takes its radius in pixels, so corners are rounded by 25 px.
        val options = RequestOptions.bitmapTransform(RoundedCorners(25))
        // Both !! throw if the fragment has no context when a page binds or if the entry has no
        // banner_position.
        Glide.with(fragment.context!!).load(bean.banner_position!!.image_url)
            .apply(options).placeholder(R.drawable.img_banner_fail).into(holder.imageView)
        holder.imageView.setOnClickListener {
            if (!Global.isFastClick(800L)) {
                if (Global.isLogin(fragment.context)) {
                    // Web links open in the festival page, anything else is treated as an in-app link
                    if (bean.link_config.link_url.startsWith("http", ignoreCase = true)) {
                        MajorFestivalActivity.launch(
                            fragment.context!!,
                            bean.link_config.link_url,
                            bean.color,
                            bean.name,
                            1
                        )
                    } else {
                        JumpClickActivity.decodeLink(
                            fragment.context!!,
                            bean.link_config.link_url
                        )
                    }
                } else {
                    // The context is cast to MainActivity, so this path needs the fragment to be
                    // hosted there; a default LoginParamsBean is sent as JSON.
                    LoginActivity.launch(
                        fragment.context as MainActivity?,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
        }
    }
}
