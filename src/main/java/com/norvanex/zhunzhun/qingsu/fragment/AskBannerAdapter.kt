/*
 * Binds each activity-config banner entry to a banner image slot. It loads the entry's image_url
 * with Glide, using rounded corners and a failure placeholder, and attaches a click handler. A
 * click is debounced and logged as analytics events, then routed by login state and link_config.
 * Logged-out users go to LoginActivity. Logged-in users open MajorFestivalActivity for link_type
 * 0, otherwise FastTestActivity or AstroLuckActivity depending on link_url. The fragment supplies
 * the context for both image loading and navigation.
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
 * 首页Banner适配器
 *
 */
@Suppress("UNCHECKED_CAST")
class AskBannerAdapter(
        zccBannerList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>,
        private val fragment: AskFragment
) : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(zccBannerList) {

    /**
     * Kept so onBindView can look up the entry by the position the banner passes in.
     */
    private val zccBannerList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>

    init {
        this.zccBannerList = zccBannerList
    }

    override fun onBindView(holder: BannerImageHolder, data: GetZCCActivityConfigBeanResp.ZCCActivityBean, position: Int, size: Int) {
        val bean = zccBannerList[position]
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        // Force-unwrapped, so binding throws if the fragment has no context at that moment.
        val context = fragment.context!!
        Glide.with(context).load(bean.banner_position!!.image_url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                .placeholder(R.drawable.img_banner_fail).into(holder.imageView)
        // Declared inside onBindView so it captures this position's bean; each image's listener
        // therefore acts on its own entry.
        fun onClick() {
            // Drops the click before any analytics or navigation when Global.isFastClick(800L) is
            // true.
            if (Global.isFastClick(800L)) {
                return
            }
            // Records which banner was tapped (its pkey) and whether the user was logged in at
            // that moment.
            ToolAnalysisSDK.logCustomEvent("FlashHomeBannerClick", object: HashMap<String, String>(){
                init {
                    put("flash_question_id", bean.pkey)
                    put("isLogin", Global.isLogin(fragment.context).toString())
                }
            })

            ToolAnalysisSDK.logCustomEvent("sc-zy-shance", null)
            Log.i("Superera_Log", "sc-zy-shance")
            if (Global.isLogin(fragment.context)) {
                //登陆后
                if (bean.link_config.link_type == 0) {
                    MajorFestivalActivity.launch(fragment.context!!, bean.link_config.link_url,
                            bean.color, bean.name, 2)
                } else {
                    // With a nonzero link_type, only the literal URLs "fasttest" and "luckreport"
                    // navigate; any other link_url does nothing after logging.
                    if (bean.link_config.link_url == "fasttest") {
                        FastTestActivity.launch(fragment.context, bean.link_config.link_url, bean.banner_position!!.img_backup1,
                                bean.banner_position!!.img_backup2, bean.name, bean.pkey)
                    } else if (bean.link_config.link_url == "luckreport") {
                        ToolAnalysisSDK.logCustomEvent("click_button", object: HashMap<String, String>() {
                            init {
                                put("page_name", "主页")
                                put("button_name", "每月运势")
                                put("package_version", DeviceObject.getInstance().package_ver)
                                put("package_name", DeviceObject.getInstance().package_name)
                            }
                        })
                        Log.i("Superera_Log_new", "click_button-----每月运势banner点击-----")


                        var nid = bean.pkey
                        // Keeps the text after the last underscore, e.g. pkey "luck_12" gives "12"
                        // and report_id 12; with no underscore, lastIndexOf is -1, so the whole
                        // pkey is kept and must itself parse as an Int.
                        nid = nid.substring(nid.lastIndexOf("_") + 1)
                        val report_id: Int = nid.toInt()
                        Log.i(AskFragment.TAG, "-----report_id-----$report_id")
                        AstroLuckActivity.launch(fragment.context!!, report_id, bean.name)
                    }
                }
            } else {
                //登陆
                LoginActivity.launch(fragment.context as MainActivity, Gson().toJson(LoginParamsBean()))
            }
        }
        holder.imageView.setOnClickListener {
            onClick()
        }
    }
}
