/*
 * Receives the outcome of an OSS upload of a captured image and reports it to the pay activity. On
 * success it deletes the local file, stores the image URL and calls the callback. On failure it
 * calls the callback and logs an analytics event, both on the main thread.
 */
package com.norvanex.zhunzhun.im.imTool

import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CaptureImageUploadListener(
    val filePath: String,
    val activity: IMToolAnswerPayActivity,
    val callBack: IMToolAnswerPayActivity.CaptureViewCallBack?
) :
    OSSPutObject.OnUploadListener {
    override fun onProgressChanged(progress: Int) {

    }

    override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        FileUtils.deleteFile(filePath)
        // The URL is built from fileOssPath, so the activity must have set it to this upload's
        // object key before the upload finished.
        activity.custom_image_path = "https://res.example/" + activity.fileOssPath
        callBack?.onSuccess()
    }

    override fun onUploadFail() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            callBack?.onFail()
            SensorsDataAnalysis.imTooluploadImgStatus(activity.expert_id, activity.tool_type, "oss upload fail")
        }
    }

}
