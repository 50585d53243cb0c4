/*
 * Shows one image full screen in a PhotoView, blurred when isSecret. onCreate sizes the window to
 * match parent, makes a tap on the photo or the content frame dismiss, and then loads the image.
 * show then makes the window background transparent with a 0.8 dim.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.photoview.PhotoView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.GlideBlurTransformation

/**
 * 预览图片弹窗，isSecret 时模糊显示
 */
class PreviewImageDialog(val activity: AppCompatActivity, val url: String, val isSecret: Boolean) :
    Dialog(activity), View.OnClickListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_preview_image)
        // Clearing the decor padding lets the match-parent window reach the screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val flContent: FrameLayout = findViewById(R.id.fl_content)
        flContent.setOnClickListener(this)
        findViewById<PhotoView>(R.id.image_view).setOnPhotoTapListener { _, _, _ -> dismiss() }
        loadImage()
    }

    private fun loadImage() {
        // The lookup is nullable, so nothing loads if the layout has no image view.
        val image: PhotoView? = findViewById(R.id.image_view)
        image?.let {
            if (isSecret) {
                // Secret images are decoded as a bitmap so the blur transformation with radius 24
                // can run. This request is tied to the view, while the plain one below is tied to
                // the activity.
                Glide.with(it)
                    .asBitmap()
                    .placeholder(R.drawable.pai_load)
                    .error(R.drawable.pai_shibai)
                    .apply(RequestOptions.bitmapTransform(GlideBlurTransformation(it.context, 24)))
                    .load(url)
                    .into(it)
            } else {
                Glide.with(activity)
                    .load(url)
                    .placeholder(R.drawable.pai_load)
                    .error(R.drawable.pai_shibai)
                    .into(it)
            }
        }
    }

    override fun show() {
        super.show()
        // This runs on every show, after super.show, so the transparent background and dim are set
        // on the window the dialog is using.
        setCustomAttribute()
    }


    fun setCustomAttribute() {
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val lp = window?.attributes
        lp?.dimAmount = 0.8f
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The close button and the backdrop frame both only dismiss. The frame listener is set
            // in onCreate.
            R.id.iv_close, R.id.fl_content -> {
                dismiss()
            }
        }
    }


}
