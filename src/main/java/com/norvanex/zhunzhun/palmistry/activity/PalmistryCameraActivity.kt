/*
 * Runs the palm-photo screen: a camera preview with a hand-outline guide, a shutter that saves the
 * captured bytes to app-specific external storage, and a hand-off that packs the saved path with
 * the profile values read from PalmistryProfileSettingsActivity into a JSONObject for
 * PalmistryPayActivity. A capture starts at btn_take_photo and goes through
 * camera_view.takePicture() to mCallback.onPictureTaken. That callback writes the file on a lazily
 * created background HandlerThread, then on the UI thread stores the path in imgFilePath and
 * SPUtils and shows a downsampled preview. The camera starts in onResume and stops in onStop, and
 * onDestroy quits the background looper. imgFilePath and instance live in the companion, so they
 * are shared across instances of this screen.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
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
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlinx.android.synthetic.main.activity_palmistry_camera.*

import org.json.JSONException
import org.json.JSONObject

class PalmistryCameraActivity : BaseActivity() {

    /**
     * Created on the first read of backgroundHandler and set back to null in onDestroy after its
     * looper is quit.
     */
    private var mBackgroundHandler: Handler? = null

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_camera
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
        // The key defaults to true, so the tips dialog shows on every open until its confirm
        // button stores false.
        if (SPUtils.getBoolean(this, "SP_IS_FIRST_OPEN_CAMERA_TIPS", true)) {
            showTipsDialog(this)
        }
        // Gender 1 selects the left-hand outline and 0 or 3 the other outline; any other value
        // leaves iv_tips with the image set by the layout.
        when (PalmistryProfileSettingsActivity.gender) {
            1 -> iv_tips.setImageResource(R.drawable.palm_shoukuang_zuo)
            3 -> iv_tips.setImageResource(R.drawable.palm_shoukuang)
            0 -> iv_tips.setImageResource(R.drawable.palm_shoukuang)
        }
        initMultipleStatusView()
        // Registers mCallback so that captured pictures reach onPictureTaken.
        initCamera()
    }

    override fun onClick(v: View) {
        // Any tap for which Global.isFastClick(500L) returns true is ignored.
        if (Global.isFastClick(500L)) return
        when (v) {
            btn_back -> finish()
            btn_tips -> showTipsDialog(this)
            btn_take_photo -> {
                Log.i(TAG, "-----拍照-----")
                // Cleared before capture, so btn_astro_ask shows the save-failure toast until this
                // picture is written; a failed write leaves it empty.
                imgFilePath = ""
                camera_view.takePicture()
                // The buttons swap at once, before the picture arrives; iv_show_picture replaces
                // the preview only later, in onPictureTaken.
                btn_take_photo.visibility = View.GONE
                ll_photo_finish.visibility = View.VISIBLE
                iv_tips.visibility = View.GONE
            }
            btn_astro_ask -> {
                //判断是否保存照片成功
                if (!TextUtils.isEmpty(imgFilePath)) {
                    gotoPay()
                } else {
                    AbScreenUtils.showToast(this, getString(R.string.str_palm_toast_save_fail))
                }
            }
            // Returns to preview mode but keeps imgFilePath, so btn_astro_ask still sends the last
            // saved picture until the shutter is tapped again.
            btn_change_photo -> {
                Log.i(TAG, "-----重新拍照-----")
                btn_take_photo.visibility = View.VISIBLE
                ll_photo_finish.visibility = View.GONE
                iv_tips.visibility = View.VISIBLE
                iv_show_picture.visibility = View.GONE
                camera_view.visibility = View.VISIBLE
            }
        }
    }

    private fun initMultipleStatusView() {
        // The loading view only changes its own text and size, while the no-network view opens the
        // login screen.
        multiple_status_view.setOnRetryClickListener { view ->
            if (Global.isFastClick(500L)) return@setOnRetryClickListener
            when (view.id) {
                R.id.loading_view -> {
                    tv_loading.text = "图片上传中~"
                    tv_loading.textSize = 32f
                }
                // Opens LoginActivity with a default-constructed LoginParamsBean serialized by
                // Gson.
                R.id.no_network_retry_view -> LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            }
        }
    }

    fun initCamera() {
        if (camera_view != null) {
            camera_view.addCallback(mCallback)
        }
    }

    /**
     * Proceeds only when imgFilePath and birthday are non-empty, along with the string forms of
     * gender and aspect; card_str is sent without a check. PalmistryPayActivity receives the keys
     * sex, birthday, imgFilePath, aspect and card_str.
     */
    fun gotoPay() {
        if (!TextUtils.isEmpty(imgFilePath) && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.gender.toString())
                && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.birthday) && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.aspect.toString())) {
            val params = JSONObject()
            try {
                params.put("sex", PalmistryProfileSettingsActivity.gender)
                params.put("birthday", PalmistryProfileSettingsActivity.birthday)
                params.put("imgFilePath", imgFilePath)
                params.put("aspect", PalmistryProfileSettingsActivity.aspect)
                params.put("card_str", PalmistryProfileSettingsActivity.card_str)
                Log.d(PalmistryPayActivity.TAG, "-----onUploadSuccess-----params-----" + params)
                PalmistryPayActivity.launch(this, params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))
        }
    }

    var mCallback: CameraView.Callback = object : CameraView.Callback() {
        override fun onCameraOpened(cameraView: CameraView) {
            Log.d(TAG, "onCameraOpened")
        }

        override fun onCameraClosed(cameraView: CameraView) {
            Log.d(TAG, "onCameraClosed")
        }

        // The file write runs on backgroundHandler's thread, and only the view updates are posted
        // back with runOnUiThread.
        override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
            Log.d(TAG, "onPictureTaken " + data.size)
            Toast.makeText(cameraView.context, R.string.picture_taken, Toast.LENGTH_SHORT).show()
            val handler = backgroundHandler
            if (handler != null) {
                handler.post {
                    val rootPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
                    val folderPath = "/Tarot_Android/"
                    val dir = File(rootPath, folderPath)
                    if (!dir.exists()) {
                        // mkdir creates only the last level of the path; rootPath itself comes
                        // from getExternalFilesDir, which creates that directory.
                        dir.mkdir() //生成文件夹
                    }
                    // While fileName keeps its companion value, each capture reuses the same name
                    // and overwrites the previous picture.
                    val file = File(rootPath, folderPath + fileName)
                    // imgFilePath and the stored "PALM_PICTURE" value are set on the UI thread only
                    // after the bytes have been written.
                    val path = file.absolutePath
                    Log.i(TAG, "-----file.absolutePath-----" + file.absolutePath)
                    // Stays true only when both the write and the close succeed; a failed close
                    // also counts as a failed save.
                    var written = false
                    var os: OutputStream? = null
                    try {
                        os = FileOutputStream(file)
                        os.write(data)
                        written = true
                    } catch (e: IOException) {
                        Log.w(TAG, "Cannot write to " + file, e)
                    } finally {
                        if (os != null) {
                            try {
                                os.close()
                            } catch (e: IOException) {
                                written = false
                            }
                        }
                    }
                    // Show the preview only once the picture has been written
                    if (!written) return@post
                    // The path and the SPUtils entry are stored only after a successful write, so
                    // after a failed write imgFilePath stays empty, as the shutter tap left it.
                    runOnUiThread {
                        imgFilePath = path
                        SPUtils.putString(this@PalmistryCameraActivity, "PALM_PICTURE", imgFilePath)
                        val fis = FileInputStream(file)

                        val opts = BitmapFactory.Options()
                        // inSampleSize 8 keeps every eighth pixel in each dimension, so a
                        // 4000x3000 capture decodes to a 500x375 preview bitmap.
                        opts.inSampleSize = 8
                        val bitmap = BitmapFactory.decodeStream(BufferedInputStream(fis), null, opts)
                        fis.close()
                        // The angle is read from the saved file, since the bytes are stored
                        // exactly as received.
                        val rotateAngle = BitmapUtils.getRotateAngle(imgFilePath)
                        val newBitmap: Bitmap?
                        newBitmap = if (rotateAngle != 0) {
                            BitmapUtils.setRotateAngle(rotateAngle, bitmap)
                        } else {
                            bitmap
                        }
                        iv_show_picture.setImageBitmap(newBitmap)
                        iv_show_picture.visibility = View.VISIBLE
                        // Hiding camera_view swaps the live preview for the still;
                        // btn_change_photo reverses the swap.
                        camera_view.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Starts one HandlerThread named background on the first read and caches its Handler; later
     * reads reuse it until onDestroy clears it.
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

    override fun onResume() {
        super.onResume()
        camera_view.visibility = View.VISIBLE
        // Restarts the preview each time the screen returns to the foreground, pairing with stop()
        // in onStop; without the CAMERA permission the preview is not started, and nothing here
        // requests it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            camera_view.start()
        }
    }

    /**
     * The dialog ignores the back key and outside touches, so tv_sure is the only way to close it,
     * and it also stores the first-open flag as false.
     */
    fun showTipsDialog(activity: Activity?) {
        val context: Context = activity!!
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_palmistry_tips, null)
        val dialog = AlertDialog.Builder(context)
                .setView(mDialogView)
                .create()
        val tv_sure = mDialogView.findViewById<Button>(R.id.tv_sure)
        tv_sure.setOnClickListener {
            Log.i(TAG, "-----sure-----我知道了")
            dialog.dismiss()
            SPUtils.putBoolean(activity, "SP_IS_FIRST_OPEN_CAMERA_TIPS", false)
        }
        dialog.setCancelable(false) //点击手机上的返回键时，弹窗不消失
        dialog.setCanceledOnTouchOutside(false) //点击弹窗外部，弹窗不消失
        dialog.show()
        AskQuestionsActivity.setCustomAttribute(dialog, activity)
    }

    override fun onStop() {
        super.onStop()
        camera_view.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Compared by identity, so destroying an older instance does not clear a newer screen that
        // has already replaced it.
        if (instance === this) instance = null
        if (mBackgroundHandler != null) {
            // quitSafely, from API 18, still delivers messages already due, such as a posted save;
            // quit on older versions discards all pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler!!.looper.quitSafely()
            } else {
                mBackgroundHandler!!.looper.quit()
            }
            // Reset so that a later read of backgroundHandler would start a new thread.
            mBackgroundHandler = null
        }
    }

    //旋转照片
    fun rotatePic(fileName: String?): Bitmap? {
        // Decodes the whole file at full size and rotates it with filtering by the angle from
        // readPicDegree; a 4000x3000 file tagged ROTATE_90 gives a 3000x4000 bitmap.
        val bm = BitmapFactory.decodeFile(fileName)
        val w = bm.width
        val h = bm.height
        val matrix = Matrix()
        matrix.postRotate(readPicDegree(fileName))
        val new_bm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true)
        return new_bm
    }

    //获取照片的方向
    fun readPicDegree(fileName: String?): Float {
        // Maps the EXIF orientations ROTATE_90, ROTATE_180 and ROTATE_270 to 90, 180 and 270
        // degrees. Any other value gives 0, including the default 0 used when the tag is absent.
        // Any exception also gives 0, including the one from a null fileName.
        var degree = 0f
        try {
            val exifInterface = ExifInterface(fileName!!)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270f
                else -> {
                }
            }
        } catch (ignore: Exception) {
            degree = 0f
        }
        return degree
    }

    companion object {
        val TAG: String = PalmistryCameraActivity::class.java.simpleName
        var instance: PalmistryCameraActivity? = null
        fun launch(context: Context) {
            context.startActivity(Intent(context, PalmistryCameraActivity::class.java))
        }

        /**
         * Empty means no saved picture for the current capture; each shutter tap clears it and
         * only a successful write sets it.
         */
        var imgFilePath: String? = ""
        /**
         * Used as the whole file name under Tarot_Android; this class adds no suffix or extension
         * to it.
         */
        var fileName = "palm_picture_"
    }
}
