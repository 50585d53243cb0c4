/*
 * Binds new-user guide entries to the full item layout, loading each entry's image as the row
 * background instead of into an ImageView. Because rows are recycled, every Glide CustomTarget is
 * stored as a view tag on the background view. The next bind clears that target before starting a
 * new load, so an earlier image cannot land on a reused row.
 */
package com.norvanex.zhunzhun.function.newUser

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
import com.norvanex.zhunzhun.bean.NewUserGuideListBean

class NewComerItemAdapter(data: MutableList<NewUserGuideListBean.DataBean>?) :
    BaseQuickAdapter<NewUserGuideListBean.DataBean, BaseViewHolder>(R.layout.layout_new_comer, data) {

    val TAG = NewComerItemAdapter::class.java.simpleName
    override fun convert(holder: BaseViewHolder, bean: NewUserGuideListBean.DataBean) {
        // Logs each bound position.
        Log.d(TAG,"-----position-----"+holder.layoutPosition)
        holder.setText(R.id.tv_ask, bean.guide_tip)

        val itemBg = holder.getView<View>(R.id.rl_bg)

        // The tag is keyed by R.id.rl_bg and holds the target from this view's previous bind; it
        // is null on first bind.
        val previousTarget = itemBg.getTag(R.id.rl_bg) as? CustomTarget<*>
        if (previousTarget != null) {
            // Clearing cancels the pending request and triggers onLoadCleared on that old target.
            Glide.with(context).clear(previousTarget)
        }
        // Loads as a Bitmap so it can be wrapped into a background drawable rather than set as an
        // image source.
        val target = Glide.with(context).asBitmap().load(bean.image_url).into(object: CustomTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val drawable = BitmapDrawable(context.resources, resource)
                // The cast requires rl_bg to be a RelativeLayout in layout_new_comer.
                val relativeLayout = itemBg as RelativeLayout
                relativeLayout.background = drawable
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Resets the background when Glide releases the bitmap, so a recycled bitmap is
                // not left drawn.
                itemBg.background = placeholder
            }

        })
        // Stores the new target so the next bind of this view can cancel it.
        itemBg.setTag(R.id.rl_bg, target)
    }
}
