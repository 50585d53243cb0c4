package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis

/**
 * 截图保存失败 (with exception).
 *
 * Calls `callBack?.onFail()` and reports SensorsDataAnalysis.imTooluploadImgStatus with status
 * "screenshot save fail".
 */
class CaptureViewSaveFailWithError(
    private val callBack: IMToolAnswerPayActivity.CaptureViewCallBack?,
    private val activity: IMToolAnswerPayActivity,
    private val e: Exception
) : () -> Unit {
    override fun invoke() {
        // A null callBack only skips the notification. The save failure is still reported, with
        // the same status text as CaptureViewSaveFail.
        callBack?.onFail()
        SensorsDataAnalysis.imTooluploadImgStatus(activity.expert_id, activity.tool_type, "screenshot save fail")
    }
}
