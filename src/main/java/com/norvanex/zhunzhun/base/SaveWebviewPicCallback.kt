/*
 * Adapts CaptureUtils capture results into optional Kotlin lambdas, passing the saved file path on
 * success; a null lambda makes that outcome a no-op.
 */
package com.norvanex.zhunzhun.base

import com.norvanex.zhunzhun.utils.CaptureUtils

internal fun saveWebviewPicCallback(
    activity: BaseWebViewActivity,
    successCallback: ((String?) -> Unit)?,
    failCallback: (() -> Unit)?
): CaptureUtils.OnCaptureListener = SaveWebviewPicCallback(activity, successCallback, failCallback)

private class SaveWebviewPicCallback(
    private val activity: BaseWebViewActivity,
    private val successCallback: ((String?) -> Unit)?,
    private val failCallback: (() -> Unit)?
) :
    CaptureUtils.OnCaptureListener {
    override fun onSuccess(filePath: String?) {
        // filePath may be null and is passed through unchanged.
        successCallback?.invoke(filePath)
    }

    override fun onFailure() {
        failCallback?.invoke()

    }
}
