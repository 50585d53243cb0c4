/*
 * Reports an OSS upload of a screen image back to the web page through the activity's
 * appCmdCallback. On success it builds the image URL from a fixed base plus the object name and
 * stores it in the bean's data. On failure it shows a toast and stores an AppCmdErrorBean JSON
 * with code -1 in err.
 */
package com.norvanex.zhunzhun.base

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.utils.Global
import kotlin.jvm.internal.Ref

/** The OSS upload listener for a screen image stored at [objectName]; its result goes back to the page in [appCmdBean]. */
internal fun uploadScreenImageCallback(
    objectName: String,
    activity: BaseWebViewActivity,
    appCmdBean: HandleCallbackBean<Any>
): OSSPutObject.OnUploadListener = UploadScreenImageListener(
    Ref.ObjectRef<String>().apply { element = "" },
    Ref.ObjectRef<String?>().apply { element = objectName },
    activity,
    Ref.ObjectRef<HandleCallbackBean<Any>>().apply { element = appCmdBean }
)

/**
 * State is held in Ref.ObjectRef holders so the listener can change imageUrl and the shared bean
 * in place; that same bean instance is what the page receives.
 */
private class UploadScreenImageListener(
    private val imageUrl: Ref.ObjectRef<String>,
    private val fileOSSPath: Ref.ObjectRef<String?>,
    private val activity: BaseWebViewActivity,
    private val bean: Ref.ObjectRef<HandleCallbackBean<Any>>
) :
    OSSPutObject.OnUploadListener {
    override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        imageUrl.element = "https://res.example/" + fileOSSPath.element
        bean.element.data = HandleUploadImageCallbackBean(image_url = imageUrl.element)
        activity.appCmdCallback(bean.element)
    }

    override fun onUploadFail() {
        ToastUtils.showShort("上传失败,请重试！")
        bean.element.err = Global.gson.toJson(
            AppCmdErrorBean(
                code = -1,
                message = "上传失败,请重试！"
            )
        )
        activity.appCmdCallback(bean.element)
    }

    // Progress updates are ignored.
    override fun onProgressChanged(progress: Int) {

    }
}
