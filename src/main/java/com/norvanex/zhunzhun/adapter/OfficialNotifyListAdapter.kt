/*
 * Binds official notification items to list rows: title and intro (each hidden when empty), a
 * formatted timestamp, a header icon chosen by the constructor's type, an optional activity image
 * loaded with Glide, and a details prompt chosen by link_type. When an image finishes loading,
 * measureLayoutParams sizes the image view to a fixed width, sets its height from the drawable's
 * aspect ratio, and records the size in imageHashMap under the item id. onViewAttachedToWindow
 * reads that cache back, so a row that returns to the screen gets its earlier image height again.
 * Only Glide's success callback fills the cache, so it stays empty until the first image loads.
 */
package com.norvanex.zhunzhun.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.NotifyListBeanResp
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DpUtils

/**
 * 官方通知列表适配器
 */
class OfficialNotifyListAdapter(dataList: MutableList<NotifyListBeanResp.Data>, private val type: Int = 0) :
    BaseQuickAdapter<NotifyListBeanResp.Data, BaseViewHolder>(R.layout.item_recycle_official_notify, dataList) {

    /**
     * Lazy, so context is read on first use and not at construction. The image area is the screen
     * width minus 152dp.
     */
    private val imageWidth: Int by lazy {
        ScreenUtils.getScreenWidth() - DpUtils.dp2px(context, 152.0)
    }
    /**
     * Screen width minus 124dp; convert applies it as the width of the details strip.
     */
    private val answerDetailWidth: Int by lazy {
        ScreenUtils.getScreenWidth() - DpUtils.dp2px(context, 124.0)
    }
    private val imageHeight: Int by lazy {
        DpUtils.dp2px(context, 156.0)
    }
    /**
     * Keyed by item id and kept for the adapter's lifetime. Entries are only added or updated
     * here, never removed.
     */
    private val imageHashMap = HashMap<String, ImageParamBean>()

    /**
     * Width is always imageWidth and height follows the drawable's aspect ratio. A cached entry is
     * reused only while both its id and image_url still match the item; otherwise the size is
     * recomputed and the entry updated.
     */
    fun measureLayoutParams(ivActivity: View, resource: Drawable, data: NotifyListBeanResp.Data) {
        // Cache hit: when the stored url still equals the item's image_url, the stored size is
        // reused and the drawable is not measured.
        if (imageHashMap[data.id] != null) {
            val imageParamBean = imageHashMap[data.id]
            if (imageParamBean != null) {
                if (imageParamBean.id == data.id && imageParamBean.url == data.extra_params.image_url) {
                    val layoutParams = ivActivity.layoutParams
                    layoutParams.width = imageParamBean.width
                    layoutParams.height = imageParamBean.height
                    ivActivity.layoutParams = layoutParams
                    return
                }
            }
        }
        // These come from the decoded source, because convert asks Glide for SIZE_ORIGINAL.
        val w = resource.intrinsicWidth
        val h = resource.intrinsicHeight

        // 计算宽高比
        val aspectRatio = w.toFloat() / h

        // 宽度固定为imageWidth，高度按宽高比计算
        val finalWidth = imageWidth
        // Example: a 1080px-wide screen at density 3 gives imageWidth 1080 - 456 = 624. A 1200x600
        // drawable has a ratio of 2.0, so the height is 312.
        val finalHeight = (finalWidth / aspectRatio).toInt()
        // 设置图片的宽高
        val layoutParams = ivActivity.layoutParams
        layoutParams.height = finalHeight
        layoutParams.width = finalWidth
        ivActivity.layoutParams = layoutParams
        // For an existing id the entry is updated in place with the new url and size. Otherwise a
        // new entry is stored.
        if (imageHashMap[data.id] != null) {
            val imageParamBean = imageHashMap[data.id]
            if (imageParamBean != null) {
                imageParamBean.url = data.extra_params.image_url
                imageParamBean.width = finalWidth
                imageParamBean.height = finalHeight
            }
        } else {
            val imageParamBean = ImageParamBean(finalWidth, finalHeight, data.id, data.extra_params.image_url)
            imageHashMap[data.id] = imageParamBean
        }
    }

    override fun convert(holder: BaseViewHolder, notifyListBean: NotifyListBeanResp.Data) {
        holder.setText(R.id.tv_title, notifyListBean.title)
        holder.getView<TextView>(R.id.tv_title).visibility =
            if (TextUtils.isEmpty(notifyListBean.title)) View.GONE else View.VISIBLE
        holder.setText(R.id.tv_intro, notifyListBean.intro)
        holder.getView<TextView>(R.id.tv_intro).visibility =
            if (TextUtils.isEmpty(notifyListBean.intro)) View.GONE else View.VISIBLE
        // The timestamp is in seconds, so it is multiplied by 1000 to get the milliseconds that
        // DateUtils formats.
        holder.setText(
            R.id.tv_timestamp,
            DateUtils.getTimeByFormat(notifyListBean.timestamp.toLong() * 1000, "yyyy-MM-dd HH:mm")
        )
        // Type 0 shows one header icon; any other value shows the other.
        if (type == 0) {
            holder.getView<ImageView>(R.id.iv_head).setImageResource(R.drawable.zzxzs)
        } else {
            holder.getView<ImageView>(R.id.iv_head).setImageResource(R.drawable.hdtz)
        }

        // With an empty url no Glide request is started and the image view is hidden.
        if (notifyListBean.extra_params.image_url.isEmpty()) {
            holder.getView<ImageView>(R.id.iv_activity).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.iv_activity).visibility = View.VISIBLE
            Glide.with(context)
                .load(notifyListBean.extra_params.image_url)
                .placeholder(R.drawable.banner_load)
                .error(R.drawable.img_banner_fail) // 错误时显示的drawable
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(object : RequestListener<Drawable> {
                    // On failure the view wraps the error drawable's width and takes a fixed 156dp
                    // height.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        val layoutParams = holder.getView<ImageView>(R.id.iv_activity).layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        layoutParams.height = DpUtils.dp2px(context, 156.0)
                        holder.getView<ImageView>(R.id.iv_activity).layoutParams = layoutParams
                        // Returning false lets Glide go on and show the error drawable.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The view is resized before Glide puts the drawable on it; returning
                        // false lets Glide set it as usual.
                        if (resource != null) {
                            measureLayoutParams(holder.getView(R.id.iv_activity), resource, notifyListBean)
                        }
                        return false
                    }

                })
                .into(holder.getView<ImageView>(R.id.iv_activity))
        }
        // The strip is hidden on every bind so a recycled row does not keep the previous item's
        // strip.
        val llAnswerDetail = holder.getView<LinearLayout>(R.id.ll_answer_detail)
        llAnswerDetail.visibility = View.GONE
        // link_type 1 shows "查看详情"; 3 or 0 shows "点击查看". Any other value leaves the strip hidden.
        if (notifyListBean.link_type == 1) {
            // 点击查看详情
            llAnswerDetail.visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_answer_detail).text = "查看详情"
            val layoutParams = llAnswerDetail.layoutParams
            layoutParams.width = answerDetailWidth
        } else if (notifyListBean.link_type == 3 || notifyListBean.link_type == 0) {
            // 点击查看
            llAnswerDetail.visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_answer_detail).text = "点击查看"
            val layoutParams = llAnswerDetail.layoutParams
            layoutParams.width = answerDetailWidth
        }
    }

    /**
     * Reapplies the cached size when a row attaches, so its height matches the loaded image before
     * Glide calls back again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        if (data[position].extra_params.image_url.isNotEmpty()) {
            val imageParamBean = imageHashMap[data[position].id]
            if (imageParamBean != null) {
                // The entry is used only when both its width and height are positive.
                if (imageParamBean.width > 0 && imageParamBean.height > 0) {
                    val view = holder.getView<ImageView>(R.id.iv_activity)
                    val layoutParams = view.layoutParams
                    layoutParams.width = imageParamBean.width
                    layoutParams.height = imageParamBean.height
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Cached size for one item; url holds the image_url the size was computed for.
     */
    data class ImageParamBean(
        var width: Int = 0,
        var height: Int = 0,
        val id: String = "",
        var url: String = ""
    )

}
