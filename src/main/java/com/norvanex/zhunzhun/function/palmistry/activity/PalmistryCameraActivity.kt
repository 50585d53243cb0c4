/*
 * Shows a live camera preview for photographing a palm, saves the captured JPEG to the app's
 * external pictures folder and shows a rotated, downscaled copy in place of the preview. Capture
 * is asynchronous: takePicture hands bytes to mCallback, file writing runs on one lazily created
 * background HandlerThread, and decoding plus view changes are posted back to the UI thread. The
 * saved path lives in the companion field imgFilePath and, together with profile values held in
 * PalmistryProfileSettingsActivity's companion, gates gotoPay, which builds a JSON order and opens
 * PalmistryPayActivity. The preview starts in onResume and stops in onStop, and onDestroy quits
 * the background looper and clears the static instance.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.cameraview.CameraView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_palmistry_camera.*

import org.json.JSONException
import org.json.JSONObject

/**
 * @FileDescription: 掌心相机
 */

class PalmistryCameraActivity : BaseActivity() {

    /**
     * Companion fields outlive any one activity, so imgFilePath keeps its value between screens
     * until a retake or failed write sets it to null.
     */
    companion object {
        val TAG = PalmistryCameraActivity::class.java.simpleName
        //拍照保存的照片
        var imgFilePath: String? = ""
        /**
         * Set in initView and cleared in onDestroy only while it still points to this activity, so
         * destroying an older instance cannot wipe a newer one's reference.
         */
        var instance: PalmistryCameraActivity? = null
        //手相照片保存文件名
        var fileName: String = "palm_picture_"

        /**
         * Starts the screen with no extras; every input it needs is read from companion fields.
         */
        fun launch(context: Context) {
            val intent = Intent(context, PalmistryCameraActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var mBackgroundHandler: Handler? = null

    /**
     * Creates the "background" HandlerThread only on first access and caches its Handler; after
     * onDestroy nulls the field, the next access would start a fresh thread.
     */
    private val backgroundHandler: Handler?
        get() {
            if (mBackgroundHandler == null) {
                val thread = HandlerThread("background")
                thread.start()
                mBackgroundHandler = Handler(thread.looper)
            }
            return mBackgroundHandler
        }

    /**
     * 跳转支付
     */
    fun gotoPay() {
        // Requires a saved photo path and non-empty profile values in their string form; otherwise
        // only a toast is shown. For example, right after "change photo" imgFilePath is null, so
        // the toast appears.
        if (!TextUtils.isEmpty(imgFilePath) && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.gender.toString())
            && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.birthday) && !TextUtils.isEmpty(
                PalmistryProfileSettingsActivity.aspect.toString()
            )
        ) {
            SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_consult_palm_voice")
            val jsonObject = JSONObject()
            try {
                jsonObject.put("sex", PalmistryProfileSettingsActivity.gender)
                jsonObject.put("birthday", PalmistryProfileSettingsActivity.birthday)
                // The value sent under the key imgFilePath is the companion fileName, not the
                // absolute path held in imgFilePath.
                jsonObject.put("imgFilePath", fileName)
                jsonObject.put("aspect", PalmistryProfileSettingsActivity.aspect)
                jsonObject.put("card_str", PalmistryProfileSettingsActivity.card_str)
                PalmistryPayActivity.launch(this, jsonObject)
            } catch (e: JSONException) {
                // A JSON error is only printed, so neither the payment screen nor a toast appears.
                e.printStackTrace()
            }
        } else {
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_camera
    }

    fun initCamera() {
        if (camera_view != null) {
            // Without this registration onPictureTaken is never delivered and no photo is saved.
            camera_view.addCallback(mCallback)
        }
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        btn_back.setOnClickListener(this)
        btn_tips.setOnClickListener(this)
        btn_take_photo.setOnClickListener(this)
        btn_astro_ask.setOnClickListener(this)
        btn_change_photo.setOnClickListener(this)
        btn_take_photo.visibility = View.VISIBLE
        ll_photo_finish.visibility = View.GONE
        // The flag defaults to true and turns false only through the close button in
        // showTipsDialog.
        val is_first_open_camera_tips = SPUtils.getBoolean(this, "SP_IS_FIRST_OPEN_CAMERA_TIPS", true)

        if (is_first_open_camera_tips) {
            showTipsDialog(this)
        }

        // Gender picks the hand outline: 1 uses the _zuo drawable, 0 and 3 the other one, and any
        // other value keeps the layout's default image.
        when(PalmistryProfileSettingsActivity.gender){
            0 -> {
                iv_tips.setImageResource(R.drawable.palm_shoukuang);
            }
            1 -> {
                iv_tips.setImageResource(R.drawable.palm_shoukuang_zuo);
            }
            3 -> {
                iv_tips.setImageResource(R.drawable.palm_shoukuang);
            }
        }
        initMultipleStatusView();
        initCamera()
    }

    var mCallback: CameraView.Callback = object : CameraView.Callback() {

        override fun onCameraOpened(cameraView: CameraView) {
        }

        override fun onCameraClosed(cameraView: CameraView) {
        }

        // Arrives after takePicture; file I/O is moved off the UI thread and the display step is
        // posted back to it.
        override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
            Toast.makeText(cameraView.context, R.string.picture_taken, Toast.LENGTH_SHORT)
                .show()
            val backgroundHandler = this@PalmistryCameraActivity.backgroundHandler
            backgroundHandler?.post {
                // getExternalFilesDir creates the folder when needed but can return null when
                // external storage is unavailable, and !! then throws on the background thread.
                val sdCardDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
                val sdCardPath = sdCardDir.absolutePath
                val tarotDir = File(sdCardPath, "/Tarot_Android/")
                if (!tarotDir.exists()) {//判断FOLDER目录是否存在，不存在则新建
                    tarotDir.mkdir()
                }
                val path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
                // Each capture uses the same name, so a new photo overwrites the previous file.
                val file = File(path.absolutePath, "/Tarot_Android/" + fileName)
                // The path is published and persisted under "PALM_PICTURE" before the bytes are
                // written. If opening the stream or writing fails, the path is cleared and the
                // file deleted, so no missing or partial picture goes on to payment.
                imgFilePath = file.absolutePath

                SPUtils.putString(this@PalmistryCameraActivity, "PALM_PICTURE", imgFilePath)
                val stream: FileOutputStream
                try {
                    stream = FileOutputStream(file)
                } catch (e: IOException) {
                    imgFilePath = null
                    file.delete()
                    // Leaving the posted block here skips the display step, so no picture replaces
                    // the preview.
                    return@post
                }

                try {
                    stream.write(data)
                    stream.close()
                } catch (e: IOException) {
                    imgFilePath = null
                    file.delete()
                } finally {
                    try {
                        stream.close()
                        if (file.exists()) {
                            runOnUiThread {
                                val inputStream = FileInputStream(file)
                                //实例化一个BitmapFactory.Options，这个option会帮助我们将字符流转化为bitmap
                                val options = BitmapFactory.Options()
                                //为我们定义的bitmap指定一个缩放规则，这里将缩放规则设置为8，也就是1/8
                                options.inSampleSize = 8
                                //传入option的to bitmap factory进行缩放
                                //获取完成后，我们可以得到我们可以控制大小的bitmap，并将这个bitmap设置到view上面显示
                                var bitmap = BitmapFactory.decodeStream(BufferedInputStream(inputStream), null, options)
                                inputStream.close()
                                // The angle comes from the saved file via imgFilePath, and the
                                // bitmap is rotated only when it is non-zero.
                                val degree = BitmapUtils.getRotateAngle(imgFilePath)
                                if (degree != 0) {
                                    //把图片旋转为正的方向
                                    bitmap = BitmapUtils.setRotateAngle(degree, bitmap)
                                }

                                iv_show_picture.setImageBitmap(bitmap)

                                iv_show_picture.visibility = View.VISIBLE
                                // The captured image replaces the live preview; btn_change_photo
                                // reverses both visibilities.
                                camera_view.visibility = View.GONE
                            }
                        }
                    } catch (ex: IOException) {
                    }

                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A click that Global.isFastClick(500) reports as too fast is dropped.
        if (!Global.isFastClick(500)) {
            when (v) {
                btn_back -> {
                    finish()
                }
                btn_tips -> {
                    showTipsDialog(this)
                }
                btn_take_photo -> {
                    // Capture is asynchronous, so the buttons switch to the finished state before
                    // the bytes are written.
                    camera_view.takePicture()
                    btn_take_photo.visibility = View.GONE
                    ll_photo_finish.visibility = View.VISIBLE
                    iv_tips.visibility = View.GONE

                }
                btn_astro_ask -> {
                    PalmistryProfileSettingsActivity.launch(this)
                }
                btn_change_photo -> {
                    // The preview is restarted after the views are reset, and imgFilePath is
                    // cleared so gotoPay refuses until a new picture has been written.
                    camera_view.stop()
                    btn_take_photo.visibility = View.VISIBLE
                    ll_photo_finish.visibility = View.GONE
                    iv_tips.visibility = View.VISIBLE
                    iv_show_picture.visibility = View.GONE
                    camera_view.visibility = View.VISIBLE
                    imgFilePath = null
                    camera_view.start()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
        if (mBackgroundHandler != null) {
            // quitSafely lets an already posted file write finish before the thread ends.
            mBackgroundHandler!!.looper.quitSafely()
            mBackgroundHandler = null
        }
    }

    override fun onResume() {
        super.onResume()
        camera_view.visibility = View.VISIBLE
        val hasCameraPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        )
        // The preview starts only if CAMERA permission is already granted; nothing here asks for
        // it.
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            camera_view.start()//需要在onResume中打开相机预览
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with start() in onResume so the camera is released whenever the screen is hidden.
        camera_view.stop()
    }

    /**
     * Maps EXIF orientation 6, 3 and 8 to 90, 180 and 270 degrees; flips, a missing tag or any
     * read error give 0f.
     */
    fun readPicDegree(fileName: String?): Float {
        var degree = 0
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            val exifInterface = ExifInterface(fileName.toString())
            // 获取图片的旋转信息
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: Exception) {
        }
        return degree.toFloat()
    }

    /**
     * 旋转照片
     */
    fun rotatePic(fileName: String?): Bitmap? {
        //加载原图
        val bitmap = BitmapFactory.decodeFile(fileName)
        // 获取原图的宽和高
        val imageWidth: Int = bitmap.width
        // Decodes at full size with no sampling, unlike the 1/8 decode in onPictureTaken.
        val imageHeight: Int = bitmap.height
        // 根据图片的弧度创建新的矩阵对象
        val matrix = Matrix()
        // With the filter flag set, createBitmap fits the output to the rotated bounds, so a
        // 4000x3000 image turned 90 degrees comes back as 3000x4000.
        matrix.postRotate(readPicDegree(fileName))
        // 创建并返回旋转后的位图对象
        return Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
    }

    /*提示窗口*/
    fun showTipsDialog(activity: Activity?) {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_palmistry_tips, null)
        // The activity must be non-null, since !! throws before the dialog is built.
        val dialog = AlertDialog.Builder(activity!!).setView(view).create()
        val txt_tips_close = view.findViewById<Button>(R.id.txt_tips_close)
        txt_tips_close.setOnClickListener {
            dialog.dismiss()
            SPUtils.putBoolean(activity, "SP_IS_FIRST_OPEN_CAMERA_TIPS", false)
        }
        // Back and outside taps are blocked, so the close button is the only way out and the only
        // path that clears the first-run flag.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AskQuestionsActivity.setCustomAttribute(dialog, activity)
    }

    private fun initMultipleStatusView() {
        // Dispatches on the id of the tapped child: the loading view only changes its text and
        // size, while the no-network view opens login with a default LoginParamsBean serialized by
        // Gson.
        multiple_status_view.setOnRetryClickListener { v ->
            if (!Global.isFastClick(500)) {
                when (v.id) {
                    R.id.loading_view -> {
                        findViewById<TextView>(R.id.tv_loading).text = "图片上传中~"
                        findViewById<TextView>(R.id.tv_loading).textSize = 32F
                    }
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
    }

}
