/*
 * Supplies the splash screen's ad pager with one center-cropped ImageView per activity config,
 * loaded from its screen_position image URL. A tap records an analytics event and cancels
 * SplashActivity's shared timer. A logged-in user then goes to the link, and a guest goes to
 * login. The context must be a SplashActivity for the login-launch cast to succeed, and each
 * created page appends its pkey to a stored preference string.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class SplashActivityScreenAdPagerAdapter(
    private val context: Context,
    private val dataList: List<GetZCCActivityConfigBeanResp.ZCCActivityBean>
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // screen_position must not be null, or the !! throws when the page is created.
        val it = dataList[position]
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide
                .with(context)
                .load(it.screen_position!!.image_url)
                .into(imageView)
        imageView.setOnClickListener { _ ->
            if (!Global.isFastClick(1000)) {
                SensorsDataAnalysis.SplashClick(SplashActivity.TAG, it.zz_splash_index, it.pkey,it.name)
                SplashActivity.threeSecondAdTimer.cancel()
                if (Global.isLogin(container.context)) {
                    // The prefix test ignores case, so both "HTTP..." and "http..." open
                    // MajorFestivalActivity. Only this branch finishes the splash screen.
                    if (it.link_config.link_url.startsWith("http", true)) {
                        MajorFestivalActivity.launch(container.context, it.link_config.link_url, it.color, it.name, 0)
                        (container.context as SplashActivity).finish()
                    } else {
                        JumpClickActivity.decodeLink(context, it.link_config.link_url)
                    }
                } else {
                    // These parameters are serialized to JSON with Gson for LoginActivity; the
                    // splash screen is not finished in this branch.
                    val loginParamsBean = LoginParamsBean()
                    loginParamsBean.login_source = "splash_activity"
                    loginParamsBean.isBackPrev = true
                    loginParamsBean.isFinish = true
                    loginParamsBean.channel = "goto_MainActivity"
                    LoginActivity.launch(context as SplashActivity, Gson().toJson(loginParamsBean))
                }
            }
        }
        container.addView(imageView)
        // The pkey is appended each time a page is instantiated, including when the pager
        // recreates one. For example, starting from "" with pkeys "a" then "b", the stored string
        // becomes ";a;b".
        var pkeyStr = SPUtils.getString(context, "KEY_SCREEN_POSITION_PKEY", "") + ";" + it.pkey
        SPUtils.putString(context, "KEY_SCREEN_POSITION_PKEY", pkeyStr)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the ImageView that instantiateItem returned, which is why isViewFromObject can
        // match by equality.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
