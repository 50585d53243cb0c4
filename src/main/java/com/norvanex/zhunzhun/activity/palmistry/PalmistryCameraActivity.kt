/*
 * Shows a camera preview for photographing a palm, saves the shot to app-specific external
 * storage, shows a downsampled copy, and passes the saved path with profile values to the pay
 * screen. onResume starts the camera and the take-photo button calls takePicture. mCallback then
 * writes the bytes on a lazily created background thread and hops to the UI thread to set the
 * shared imgFilePath and swap the preview for the photo. The ask button proceeds only once
 * imgFilePath is non-empty, and gotoPay reads gender, birthday, aspect and card_str from
 * PalmistryProfileSettingsActivity's companion.
 */
package com.norvanex.zhunzhun.activity.palmistry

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
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import kotlinx.android.synthetic.main.activity_palmistry_camera.*

import org.json.JSONException
import org.json.JSONObject

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * description: 占卜-手相占卜-相机拍照
 */
class PalmistryCameraActivity : BaseActivity() {

    /**
     * Companion state is shared by every instance; imgFilePath is the hand-off between the capture
     * callback and the ask button.
     */
    companion object {
        val TAG: String = PalmistryCameraActivity::class.java.simpleName
        /**
         * Set in initView and cleared in onDestroy only when it still points at the finishing
         * activity.
         */
        var instance: PalmistryCameraActivity? = null
        var imgFilePath: String? = ""

        //图片名称
        var fileName = "palm_picture_"

        fun launch(context: Context) {
            val intent = Intent(context, PalmistryCameraActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getContentView(): Int{
        return R.layout.activity_palmistry_camera
    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        btn_back.setOnClickListener(this)
        btn_tips.setOnClickListener(this)
        btn_take_photo.setOnClickListener(this)
        btn_palm_ask.setOnClickListener(this)
        btn_change_photo.setOnClickListener(this)

        btn_take_photo.visibility = View.VISIBLE
        ll_photo_finish.visibility = View.GONE


        //首次进入拍照页,则显示弹窗
        if(SPUtils.getBoolean(this,"SP_IS_FIRST_OPEN_CAMERA_TIPS",true)){
            showTipsDialog(this)
        }
        // Picks the hand-outline overlay from the stored gender value; 0 and 3 share one drawable,
        // and any other value leaves the layout's default image.
        when(PalmistryProfileSettingsActivity.gender){
            0->{iv_tips.setImageResource(R.drawable.palm_shoukuang)}
            1->{iv_tips.setImageResource(R.drawable.palm_shoukuang_zuo)}
            3->{iv_tips.setImageResource(R.drawable.palm_shoukuang)}
        }
        initMultipleStatusView()
        // Registers mCallback, so onPictureTaken can receive data from the first capture.
        initCamera()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        // Clicks that Global.isFastClick(500) flags are dropped before any branch runs.
        if(Global.isFastClick(500)){
            return
        }
        when(v) {
            btn_back->{
                finish()
            }
            btn_tips->{
                showTipsDialog(this)
            }
            btn_take_photo->{
                //拍照
                Log.i(TAG, "-----拍照-----")
                // Cleared first so the ask button reports failure until the background write
                // publishes the new path.
                imgFilePath = ""
                camera_view.takePicture()//拍照

                // Views switch at once, before the picture arrives; iv_show_picture is only shown
                // later by the callback.
                btn_take_photo.visibility = View.GONE
                ll_photo_finish.visibility = View.VISIBLE
                iv_tips.visibility = View.GONE
            }
            btn_palm_ask->{
                if(!TextUtils.isEmpty(imgFilePath)){
                    gotoPay()
                }else{
                    AbScreenUtils.showToast(this, getString(R.string.str_palm_toast_save_fail))//图片保存失败
                }
            }
            // Restores the live preview and hides the photo; imgFilePath keeps its last value
            // until the next capture.
            btn_change_photo->{
                Log.i(TAG, "-----重新拍照-----")
                btn_take_photo.visibility = View.VISIBLE
                ll_photo_finish.visibility = View.GONE
                iv_tips.visibility = View.VISIBLE
                iv_show_picture.visibility = View.GONE
                camera_view.visibility = View.VISIBLE
            }
        }
    }


    //去提问
    fun gotoPay(){
        // All four profile values must pass the emptiness checks; otherwise only the
        // incomplete-info toast is shown.
        if(!TextUtils.isEmpty(imgFilePath) && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.gender.toString())
            && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.birthday) && !TextUtils.isEmpty(PalmistryProfileSettingsActivity.aspect.toString())){
            val params = JSONObject()
            try {
                params.put("sex", PalmistryProfileSettingsActivity.gender)
                params.put("birthday", PalmistryProfileSettingsActivity.birthday)
                params.put("imgFilePath", imgFilePath)
                params.put("aspect", PalmistryProfileSettingsActivity.aspect)
                params.put("card_str", PalmistryProfileSettingsActivity.card_str)
                Log.d(PalmistryPayActivity.TAG, "-----onUploadSuccess-----params-----" + params)
                // The JSON built above is the only data passed on; a JSONException skips the
                // launch and just prints the trace.
                PalmistryPayActivity.launch(this,params)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }else{
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))//信息不完整
        }
    }


    /**
     * 初始化占位图
     */
    private fun initMultipleStatusView() {
        //设置重试点击
        multiple_status_view.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(Global.isFastClick(500)){
                    return
                }
                // Dispatches on the id of the tapped status view: loading changes the label,
                // no-network opens login, and error-retry does nothing.
                when (v.getId()) {
                    R.id.error_retry_view -> {

                    }
                    R.id.loading_view -> {
                        tv_loading.text = "图片上传中~"
                        tv_loading.textSize = 32f
                    }
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(this@PalmistryCameraActivity, false, false, true)
                    }
                }
            }
        })
    }


    fun initCamera() {
        // Guards the synthetic view lookup; without a camera_view no callback is registered and no
        // picture is delivered.
        if (camera_view!=null) {
            camera_view.addCallback(mCallback)
        }
    }


    var mCallback = object:CameraView.Callback(){
        override
        fun onCameraOpened(cameraView: CameraView) {
            Log.d(TAG, "onCameraOpened")
        }
        override
        fun onCameraClosed(cameraView: CameraView) {
            Log.d(TAG, "onCameraClosed")
        }

        //拍照完成-保存图片
        override
        fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
            Log.d(TAG, "onPictureTaken " + data.size)
            Toast.makeText(cameraView.context, R.string.picture_taken, Toast.LENGTH_SHORT)
                .show()
            // File I/O runs on the handler's thread, not on the thread that delivered data.
            val handler = getBackgroundHandler()
            handler?.post(Runnable {


                // A single-level mkdir is enough because getExternalFilesDir's directory is the
                // parent.
                val file =
                    File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath,
                            "/Tarot_Android/"
                    )
                if (!file.exists()) {
                    file.mkdir()
                }

                val file2 = File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath, "/Tarot_Android/" + fileName)

                Log.i(TAG, "-----file.absolutePath-----" + file2.absolutePath)
                // Stays false if opening or writing throws, which stops the UI block below from
                // publishing a path.
                var written = false

                var os: OutputStream? = null
                try {
                    os = FileOutputStream(file2)
                    os.write(data)
                    os.close()
                    written = true
                } catch (e: IOException) {
                    Log.w(TAG, "Cannot write to $file2", e)
                } finally {
                    // Closes the stream when the write threw after opening; a failure there is
                    // ignored.
                    if (os != null) {
                        try {
                            os!!.close()
                        } catch (e: IOException) {
                            // Ignore
                        }
                    }
                }

                // The path is published, and persisted under "PALM_PICTURE", only once the
                // picture has been written.
                if (!written) return@Runnable
                //runOnUiThread里面可以修改UI线程的内容
                runOnUiThread {
                    imgFilePath = file2.absolutePath
                    SPUtils.putString(this@PalmistryCameraActivity,"PALM_PICTURE",imgFilePath)

                    // Runs on the UI thread after the write; decoding here uses the file just
                    // written rather than data.
                    val fis: InputStream = FileInputStream(file2)
                    val opts = BitmapFactory.Options()
                    // Decodes at one eighth of each side, e.g. a 4000x3000 shot becomes 500x375,
                    // which keeps the preview bitmap small.
                    opts.inSampleSize = 8
                    var bitmap = BitmapFactory.decodeStream(BufferedInputStream(fis), null, opts)
                    fis.close()
                    //图片旋转
                    val rotateAngle = BitmapUtils.getRotateAngle(imgFilePath)
                    if(rotateAngle!=0) {
                        bitmap = BitmapUtils.setRotateAngle(rotateAngle, bitmap)
                    }
                    iv_show_picture.setImageBitmap(bitmap) //显示拍摄的照片

                    iv_show_picture.visibility = View.VISIBLE
                    camera_view.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Created once by getBackgroundHandler and reused for every capture until onDestroy quits its
     * looper.
     */
    private var mBackgroundHandler: Handler? = null
    //后台线程
    internal fun getBackgroundHandler(): Handler? {
        // Lazy start means the thread exists only after the first picture; later calls return the
        // same handler.
        if (mBackgroundHandler == null) {
            val thread = HandlerThread("background")
            thread.start()
            mBackgroundHandler = Handler(thread.looper)
        }
        return mBackgroundHandler
    }


    override
    fun onResume() {
        super.onResume()

        // Re-shows the preview on return, since a finished capture leaves camera_view hidden.
        camera_view.visibility = View.VISIBLE
        //权限二次校验
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Without CAMERA permission the preview stays visible but never starts.
            camera_view.start()
        }
    }

    override
    fun onStop() {
        super.onStop()
        // Pairs with the start in onResume so the camera is released whenever the activity is not
        // visible.
        camera_view.stop()
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance, already stored in instance, from being
        // cleared by an older one finishing.
        if (instance === this) {
            instance = null
        }
        if (mBackgroundHandler != null) {
            // From API 18 quitSafely lets messages already due, such as a pending file write,
            // finish first; quit on older versions drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler!!.looper.quitSafely()
            } else {
                mBackgroundHandler!!.looper.quit()
            }
            mBackgroundHandler = null
        }
    }

    //拍照提示弹窗
    fun showTipsDialog(activity: Activity?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_palmistry_tips, null)
        val dialog = AlertDialog.Builder(
            activity!!
        )
            .setView(view)
            .create()
        view.findViewById<Button>(R.id.tv_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.i(TAG, "-----sure-----我知道了")
                dialog.dismiss()
                SPUtils.putBoolean(activity,"SP_IS_FIRST_OPEN_CAMERA_TIPS",false)
            }
        })
        // Back and outside taps cannot close the dialog, so the confirm button is the only way out
        // and the only place the first-visit flag is cleared.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        //配置弹出框的长宽等属性
        AskQuestionsActivity.setCustomAttribute(dialog, activity)
    }

    /**
     * 根据路径读取图片并按EXIF方向旋转
     * @param fileName
     * @return
     */
    fun rotatePic(fileName: String): Bitmap {
        // Decodes at full size, unlike the downsampled preview, so memory use grows with the
        // photo's resolution.
        val bm = BitmapFactory.decodeFile(fileName)
        val width = bm.width
        val height = bm.height

        val matix = Matrix()
        matix.postRotate(readPicDegree(fileName))
        // createBitmap with the rotation matrix swaps the sides for 90 or 270 degrees, e.g.
        // 4000x3000 becomes 3000x4000; true turns on filtering.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matix, true)
    }

    fun readPicDegree(imgpath: String): Float {
        var degree = 0
        try {
            // 读取图片中相机方向信息
            val exif = ExifInterface(imgpath)
            val ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            // Only the three plain rotation tags give a degree; flips, transposes, undefined tags
            // and any exception while reading return 0.
            when (ori) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: Exception) {
        } finally {
        }
        return degree.toFloat()
    }

}
