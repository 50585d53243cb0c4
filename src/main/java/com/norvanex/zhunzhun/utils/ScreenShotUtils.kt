/*
 * Turns a View into a Bitmap in two ways. captureView draws the view synchronously onto a
 * transparent bitmap, leaving out its background. getBitmapByView reports through
 * OnConvertBitmapListener: on Android 8.0 and later it copies the view's window region with
 * PixelCopy and answers on the main thread, and on older versions it copies the drawing cache at
 * once. getBitmapByViewSafely defers that call through the view's message queue until the view has
 * a size.
 */
package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View

class ScreenShotUtils {

    companion object {

        /**
         * Copies the drawing cache into a new bitmap before switching caching back off.
         */
        private fun getBitmapByViewUnderAndroid8(view: View): Bitmap {
            view.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false
            return bitmap
        }

        fun captureView(view: View?): Bitmap? {
            // Returns null for a null view or for one not yet laid out, so callers must handle
            // both cases.
            if (view == null) return null

            // 确保 View 的尺寸有效
            if (view.width <= 0 || view.height <= 0) {
                "View width or height is invalid: width=${view.width}, height=${view.height}".e("ScreenShotUtils")
                return null
            }

            // 创建与 View 尺寸相同的 Bitmap 并指定透明背景
            val bitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)

            // 清空背景，保证透明背景
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // 保留原有背景
            val background = view.background
            // Removing the background for the draw leaves only the content on the cleared
            // transparent canvas; the background is put back right after.
            view.background = null
            view.draw(canvas)
            view.background = background  // 恢复背景

            return bitmap
        }

        fun getBitmapByView(
            activity: Activity,
            view: View,
            convertBitmapListener: OnConvertBitmapListener,
        ) {
            // A destroyed or finishing activity returns here with neither callback called.
            if (activity.isDestroyed || activity.isFinishing) return

            // 确保视图已完成布局
            if (view.width <= 0 || view.height <= 0) {
                "View width or height is invalid: width=${view.width}, height=${view.height}".e("ScreenShotUtils")
                convertBitmapListener.onFailure()
                return
            }

            val window = activity.window
            val locationToCapture = IntArray(2)
            view.getLocationInWindow(locationToCapture)

            // Bounds are in window coordinates: a 1080x300 view at (0, 200) gives Rect(0, 200,
            // 1080, 500).
            val bounds = Rect(
                locationToCapture[0],
                locationToCapture[1],
                locationToCapture[0] + view.width,
                locationToCapture[1] + view.height
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val bitmapToCapture = Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888
                )

                // The result arrives later on the main looper; only SUCCESS hands over the bitmap,
                // and any other code calls onFailure.
                PixelCopy.request(
                    window,
                    bounds,
                    bitmapToCapture,
                    { copyResult ->
                        "-----ScreenShotUtils-----getBitmapByView-----onPixelCopyFinished-----copyResult-----${copyResult}-----".e()
                        if (copyResult == PixelCopy.SUCCESS) {
                            // 处理截图成功
                            convertBitmapListener.onSuccess(bitmapToCapture)
                        } else {
                            // 截图失败
                            convertBitmapListener.onFailure()
                        }
                    },
                    Handler(Looper.getMainLooper())
                )

            } else {
                convertBitmapListener.onSuccess(getBitmapByViewUnderAndroid8(view))
            }
        }

        /**
         * 获取视图的 Bitmap 安全版本 - 带有尺寸检查和延迟处理
         */
        fun getBitmapByViewSafely(
            activity: Activity,
            view: View,
            convertBitmapListener: OnConvertBitmapListener,
        ) {
            if (activity.isDestroyed || activity.isFinishing) return

            // Each retry waits for the view's next queued message, and retries continue until the
            // view has a size or the activity is destroyed or finishing.
            if (view.width > 0 && view.height > 0) {
                // 视图已经有有效尺寸，直接截图
                getBitmapByView(activity, view, convertBitmapListener)
            } else {
                // 视图尺寸无效，延后到消息队列中再检查
                view.post {
                    // 重新尝试
                    getBitmapByViewSafely(activity, view, convertBitmapListener)
                }
            }
        }

    }

    interface OnConvertBitmapListener {
        fun onSuccess(bitmap: Bitmap)
        fun onFailure()
    }

}
