/*
 * Saves a network image into the public DCIM folder. Glide first downloads the URL into its own
 * cache file, and saveToAlbum then copies that file under a timestamped name and asks the media
 * scanner to index the copy. The callback gets true only after a successful copy, and false when
 * either the download or the copy fails.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * 保存网络图片到本地
 */
class GlideDownload {

    companion object {

        interface OnSaveResultListener {
            fun onSaveSuccess()
            fun onSaveFailed()
        }

        /**
         * preload() starts the request with no view attached, so the listener's callback is the
         * only way the caller learns the result.
         */
        fun saveImgToLocal(
            context: Context, url: String, callback: (Boolean) -> Unit
        ) {
            Glide.with(context)
                .downloadOnly()
                .load(url)
                .listener(object : RequestListener<File> {
                    override fun onResourceReady(
                        resource: File?,
                        model: Any?,
                        target: Target<File>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 下载成功，保存到相册
                        saveToAlbum(context, resource?.absolutePath!!, callback)
                        // Returning false leaves Glide's own handling of the event in place
                        // instead of marking it consumed.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(false)
                        return false
                    }
                })
                .preload()
        }

        /**
         * 保存到相册
         */
        fun saveToAlbum(
            context: Context, srcPath: String, callback: (Boolean) -> Unit
        ) {
            val dcimDir: String = PathUtils.getExternalDcimPath()
            // The name comes from the current millisecond count, e.g. content_123456.png, and
            // always ends in .png whatever format was downloaded.
            val destFile = File(dcimDir, "content_${System.currentTimeMillis()}.png")
            if (FileUtils.copy(srcPath, destFile.absolutePath)) {
                // The scan broadcast lets gallery apps pick up the new file, and it is sent only
                // after the copy succeeds.
                context.sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        data = Uri.parse("file://${destFile.absolutePath}")
                    })
                callback(true)
            } else {
                callback(false)
            }
        }
    }

}
