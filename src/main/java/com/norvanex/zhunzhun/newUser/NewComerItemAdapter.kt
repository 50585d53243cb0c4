package com.norvanex.zhunzhun.newUser

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.NewUserGuideListBean.DataBean

class NewComerItemAdapter(data: MutableList<DataBean>?) :

        BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.layout_new_comer, data) {
    val TAG: String = NewComerItemAdapter::class.java.simpleName

    override fun convert(holder: BaseViewHolder, bean: DataBean) {

        Log.d(TAG, "-----position-----" + holder.layoutPosition)

        holder.setText(R.id.tv_item, bean.guide_tip)
        val itemBg: View = holder.getView(R.id.rl_bg)
        // The image is loaded as a Bitmap into a CustomTarget because it becomes the row's
        // background rather than filling an ImageView. Nothing is set while loading or on failure;
        // the background is removed when the row's earlier load is cleared.
        (itemBg.getTag(R.id.rl_bg) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        val target = Glide.with(context).asBitmap().load(bean.image_url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Wrapping the bitmap with context.resources lets BitmapDrawable scale it for the
                // screen density.
                val bitmapDrawable: Drawable = BitmapDrawable(context.resources, resource)
                (itemBg as RelativeLayout).background = bitmapDrawable

            }

            override fun onLoadCleared(placeholder: Drawable?) {
                itemBg.background = placeholder
            }


        })
        itemBg.setTag(R.id.rl_bg, target)

    }

}
