package com.norvanex.zhunzhun.base

import com.norvanex.zhunzhun.utils.CaptureUtils

/**
 * Either callback may be null, and the matching result is then ignored.
 */
private class SaveWebviewPicCallback(
    private val activity: BaseWebViewActivity,
    private val successCallback: ((String?) -> Unit)?,
    private val failCallback: (() -> Unit)?
) :
    CaptureUtils.OnCaptureListener {
    override fun onSuccess(filePath: String?) {
        successCallback?.invoke(filePath)
    }

    override fun onFailure() {
        failCallback?.invoke()

    }
}
