/*
 * Backs a ViewPager that shows one zoomable PhotoView per image path in the array, loaded at
 * original size through Glide. instantiateItem builds each page and destroyItem removes it. The
 * page view doubles as the key object that isViewFromObject compares.
 */
package com.norvanex.zhunzhun.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.photoview.PhotoView
import com.norvanex.zhunzhun.im.activity.PreviewImageActivity
import com.norvanex.zhunzhun.utils.Global

class PreviewImageActivityPagerAdapter(context : Context, picList : Array<String>) : PagerAdapter() {
    private var context : Context?= null
    private var picList : Array<String>?= null
    init {
        this.context = context
        this.picList = picList
    }



    override fun getCount(): Int {
        return picList?.size?:0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(context)
        // The context is cast to PreviewImageActivity, so the adapter must be built with that
        // activity; taps within 500 ms of the last are ignored.
        photoView.setOnOutsidePhotoTapListener { v ->
            if(!Global.isFastClick(500)){
                (context as PreviewImageActivity).finish()
            }
        }
        photoView.setOnPhotoTapListener { v, lx, ly ->
            if(!Global.isFastClick(500)){
                (context as PreviewImageActivity).finish()
            }
        }
        //显示大图
        Glide.with(context!!)
            .load(picList!!.get(position))
            .fitCenter()
            .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
            .into(photoView)
        // Adding and returning the same view lets isViewFromObject and destroyItem match this page
        // later.
        container.addView(photoView)
        return photoView
    }

    /* *
     * @Title destroyItem
     * @Description 消除对象
     * @Param container
     * @Param position
     * @Param object
     */

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
