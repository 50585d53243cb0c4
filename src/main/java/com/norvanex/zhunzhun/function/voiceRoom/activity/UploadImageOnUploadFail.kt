/*
 * On image upload failure, closes the loading dialog and shows a short toast saying the image
 * could not be sent.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.utils.DialogUtils

internal object UploadImageOnUploadFail : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
        ToastUtils.showShort("发送图片失败")
    }
}
