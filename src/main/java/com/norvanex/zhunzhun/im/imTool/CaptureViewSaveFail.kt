package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis

/**
 * 截图保存失败.
 *
 * Calls `callBack?.onFail()` and reports SensorsDataAnalysis.imTooluploadImgStatus with status
 * "screenshot save fail".
 */
class CaptureViewSaveFail(
    private val callBack: IMToolAnswerPayActivity.CaptureViewCallBack?,
    private val activity: IMToolAnswerPayActivity
) : () -> Unit {
    override fun invoke() {
        // A null callBack only skips the notification. The failure is reported to analytics either
        // way.
        callBack?.onFail()
        SensorsDataAnalysis.imTooluploadImgStatus(activity.expert_id, activity.tool_type, "screenshot save fail")
    }
}
