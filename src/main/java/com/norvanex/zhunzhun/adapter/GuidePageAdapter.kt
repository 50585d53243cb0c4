/*
 * Builds the pages of a guide pager from GuideBean items, inflating one view per page and
 * switching between two looks. When Global.isAllShop() and SplashActivity.isRiskMode are both
 * true, the title and content images show on the guide_bg background; otherwise only the full
 * background image shows, on guide_bgdibu. Each inflated view is added to the container and
 * returned as its own page key.
 */
package com.norvanex.zhunzhun.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.GuideBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ResourceUtils

class GuidePageAdapter(context: Context, dataList: List<GuideBean>) : PagerAdapter() {
    private var context: Context? = null
    private var dataList: List<GuideBean>? = null
    override fun getCount(): Int {
        return dataList?.size ?: 0
    }

    @SuppressLint("MissingInflatedId", "UseCompatLoadingForDrawables")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The pager only requests positions below getCount, so indexing dataList here stays in
        // range.
        val mGuideBean = dataList!![position]
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_guide_page, null)
        if(Global.isAllShop() && SplashActivity.isRiskMode) {
            view.findViewById<ImageView>(R.id.iv_title)!!.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_content)!!.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_guide_bg)!!.visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.guide_content_bg)!!.background = context?.getDrawable(R.drawable.guide_bg)
        } else {
            view.findViewById<ImageView>(R.id.iv_title)!!.visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_content)!!.visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_guide_bg)!!.visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.guide_content_bg)!!.background = context?.getDrawable(R.drawable.guide_bgdibu)
        }
        // The title, content and named background images are set in both modes, so the mode only
        // changes which of them are visible.
        view.findViewById<ImageView>(R.id.iv_title)!!.setImageResource(mGuideBean.iv_title)
        view.findViewById<ImageView>(R.id.iv_content)!!.setImageResource(mGuideBean.iv_content)
        ResourceUtils.setBackgroundWithName(context!!, view.findViewById<ImageView>(R.id.iv_guide_bg), mGuideBean.iv_bg)
        // Returning the view itself lets isViewFromObject match by equality, and lets destroyItem
        // cast the key back to a View to remove it.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    init {
        this.context = context
        this.dataList = dataList
    }
}
