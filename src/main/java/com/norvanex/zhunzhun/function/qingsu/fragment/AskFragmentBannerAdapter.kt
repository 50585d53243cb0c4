/*
 * Binds the banner slides on AskFragment. Each slide loads its activity's banner image with
 * rounded corners. A click is routed by login state and by link type. The same list is given to
 * the BannerImageAdapter base, and onBindView reads each item back from it by position. The
 * fragment supplies the context for Glide and for every launch, so it must be attached while
 * slides bind and are clicked, or the !! calls throw.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp.ZCCActivityBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.utils.Global
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class AskFragmentBannerAdapter(
    private val zccBannerList: MutableList<ZCCActivityBean>,
    private val fragment: AskFragment
) :
    BannerImageAdapter<ZCCActivityBean>(zccBannerList) {
    override fun onBindView(
        holder: BannerImageHolder,
        data: ZCCActivityBean,
        position: Int,
        size: Int
    ) {
        // The item is taken from zccBannerList by position rather than from data, so position must
        // be inside that list or the lookup throws.
        val bean = zccBannerList[position]
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        // The corner radius is 25 pixels through RoundedCorners, and img_banner_fail shows in
        // place of the image. banner_position must be non-null, or !! throws.
        Glide
            .with(fragment.context!!)
            .load(bean.banner_position!!.image_url)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(
                        25
                    )
                )
            )
            .placeholder(R.drawable.img_banner_fail)
            .into(holder.imageView)
        holder.imageView.setOnClickListener {
            // Clicks that Global.isFastClick(800) reports as too quick are ignored.
            if (!Global.isFastClick(800)) {
                if (Global.isLogin(fragment.context)) {
                    // The prefix test ignores case, so links starting with HTTP or https both open
                    // in MajorFestivalActivity. Any other link goes to
                    // JumpClickActivity.decodeLink.
                    if (bean.link_config.link_url.startsWith("http", true)) {
                        MajorFestivalActivity.launch(
                            fragment.context!!,
                            bean.link_config.link_url,
                            bean.color,
                            bean.name,
                            2
                        )
                    } else {
                        JumpClickActivity.decodeLink(fragment.context!!, bean.link_config.link_url)
                    }
                } else {
                    // The cast needs the host activity to be MainActivity. The login screen
                    // receives a default LoginParamsBean serialized with Gson.
                    LoginActivity.launch(
                        fragment.context as MainActivity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
        }
    }
}
