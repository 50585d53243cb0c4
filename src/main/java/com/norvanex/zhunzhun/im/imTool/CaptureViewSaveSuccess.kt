package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.utils.Global

import java.io.File

/**
 * 截图保存成功.
 *
 * Builds fileOssPath = IMG_IM_TOOL_PATH_PATH + Global.USER_ID + "_" + fileName, stores
 * file.absolutePath as fileSavePath, then calls activity.uploadImageToOss with both paths
 * and the outer CaptureViewCallBack.
 */
class CaptureViewSaveSuccess(
    private val file: File,
    private val activity: IMToolAnswerPayActivity,
    private val fileName: String,
    private val callBack: IMToolAnswerPayActivity.CaptureViewCallBack?
) : () -> Unit {
    override fun invoke() {
        // For example, a fileName of "a.png" with USER_ID 42 gives IMG_IM_TOOL_PATH_PATH +
        // "42_a.png".
        activity.fileOssPath = OSSConfig.IMG_IM_TOOL_PATH_PATH + Global.USER_ID + "_" + fileName
        activity.fileSavePath = file.absolutePath
        // Both paths are assigned just above, so the assertions read the values built in this
        // call.
        activity.uploadImageToOss(activity.fileOssPath!!, activity.fileSavePath!!, callBack)
    }
}
