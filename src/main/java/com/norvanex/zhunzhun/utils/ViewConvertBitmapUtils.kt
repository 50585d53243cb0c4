/*
 * Renders a view into a bitmap off-screen and saves it as a PNG, returning the saved path.
 * saveImage calls getBitmap, which measures and lays out the view within the display size and
 * draws it onto an RGB_565 canvas. saveImage then crops that bitmap to the view's size and writes
 * it to a Tarot_Android folder under the app's external Pictures directory. On Android Q and later
 * it also writes a second copy into the shared MediaStore images collection. The path of the
 * app-directory copy is returned, or null when a FileNotFoundException or IllegalArgumentException
 * is caught.
 */
package com.norvanex.zhunzhun.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream

class ViewConvertBitmapUtils {
    companion object {
        private val TAG = "AstrologicalQuestionsAc"

        @SuppressLint("ObsoleteSdkInt")
        fun saveImage(
            activity: Activity,
            fileName: String,
            v: View
        ): String? {
            // getExternalFilesDir returns null when external storage is unavailable, and the !!
            // then throws a NullPointerException to the caller instead of returning null.
            val path =
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
            // 要保存的地址
            val dir = File(path, "/Tarot_Android/")
            if (!dir.exists()) {
                dir.mkdir()
            }
            // An existing file with the same name is overwritten by the FileOutputStream below.
            val file = File(dir, fileName)
            val saveFilePathAndName = file.absolutePath
            Log.d(TAG, "file：${file.absolutePath}")
            var fullScreenBitmap: Bitmap?
            val fullScreenView = activity.window.decorView //获取根View
            fullScreenView.isDrawingCacheEnabled = true
            fullScreenView.buildDrawingCache()
            // getBitmap runs before the try, so anything it throws reaches the caller rather than
            // the catch blocks below.
            fullScreenBitmap = getBitmap(activity, v)

            val frame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(frame)
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            // After getBitmap's layout call, v.width and v.height equal the bitmap's own size, so
            // the crop keeps the whole rendered image.
            try {
                // The crop offset is (0, 0) because the bitmap from getBitmap has v
                // itself at (0, 0).
                fullScreenBitmap = Bitmap.createBitmap(
                    fullScreenBitmap,
                    0,
                    0,
                    v.width,
                    v.height
                )
                //获取图片文件
                val out =
                    FileOutputStream(saveFilePathAndName) //输出流
                // use closes the stream even if compress throws; quality 100 has no effect for
                // PNG, which is lossless.
                out.use {
                    fullScreenBitmap?.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        out
                    )
                }

                Log.d(TAG, "生成预览图片path：$saveFilePathAndName")

                //保存图片到相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //保存图片到相册
                    val contentValues = ContentValues()
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    contentValues.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/Tarot_Android"
                    )
                    // IS_PENDING 1 hides the new entry from other apps while its bytes are
                    // written; it is set back to 0 after writing so the image shows up in the
                    // shared collection.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
                    val uri: Uri? = activity.contentResolver
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    // A null uri means the insert failed; the method then still returns the
                    // app-directory path.
                    if (uri != null) {
                        val outStream: OutputStream? =
                            activity.contentResolver.openOutputStream(uri)
                        if (outStream != null) {
                            outStream.use { fullScreenBitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        }
                        contentValues.clear()
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                        activity.contentResolver.update(uri, contentValues, null, null)
                    }
                }
                return saveFilePathAndName
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Log.d(TAG, "生成预览图片失败：$e")
            } catch (e: IllegalArgumentException) {
                Log.d(TAG, "图片保存失败")
            } finally {
                // Runs on success and failure alike, releasing the decor view's drawing cache that
                // was built before the try.
                fullScreenView.destroyDrawingCache()
            }
            return null
        }

        /**
         * Sizes the view with AT_MOST specs capped at the display size and lays it out at (0, 0),
         * which also moves an attached view until its next layout pass. On a 1080x2340 display, a
         * view asking for 900x3000 that honours the cap becomes 900x2340, giving an RGB_565 bitmap
         * with no alpha of 900*2340*2 = 4,212,000 bytes. A zero width or height makes createBitmap
         * throw.
         */
        fun getBitmap(activity: Activity, view: View): Bitmap {
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            val width: Int = dm.widthPixels
            val height: Int = dm.heightPixels

            //关键代码，必须measure一下，否则长和宽有可能为0
            /**
             * makeMeasureSpec
             * <P>
             * public static int makeMeasureSpec (int size, int mode)
             * 把size和mode包装到一个32位的int变量里，高两位为mode，低30位为size。
             * Parameters
             * size 尺寸
             * mode 模式
             * @see .UNSPECIFIED 模式没有指定;
             * @see .EXACTLY 明确模式，即具体数值
             * @see .AT_MOST 一个上限模式，最大可取值为size
             * Returns
             * 表示MeasureSpec里面的int型数据.
             */
            //定义想要显示的控件的尺寸。
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    width,
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(
                    height,
                    View.MeasureSpec.AT_MOST
                )
            )
            //确定所有子View的大小
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            //创建Bitmap
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.RGB_565
            )

            //draw到给定的画布上,利用Bitmap生成画布
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }

        /**
         * Callback pair reporting success or failure with no payload.
         */
        interface ConvertListener {
            fun onSuccess()
            fun onFailure()
        }
    }

}
