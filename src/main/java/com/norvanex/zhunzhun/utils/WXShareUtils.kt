/*
 * Sends shares to WeChat through its open SDK: a mini-program card built from a JSON payload, or a
 * saved screenshot sent as an image. shareToWeixin guards with the REQUEST_SHARE_TO_WEIXIN flag
 * and stops with a toast when HttpUtils.isWXAppInstalledAndSupported is false. Otherwise it loads
 * the screenshot whose path was saved under a date key and, after a 500 ms timer, hands it to
 * uploadToWeixin on the UI thread. Both senders register the app, send a SendMessageToWX.Req to
 * the chat scene, and then store their result handler in the shared
 * WXEntryActivity.wxShareEntryCallBack field, so each share replaces the handler of the one
 * before.
 */
package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norvanex.zhunzhun.bean.WXMiniResp
import com.norvanex.zhunzhun.wxapi.WXEntryActivity
import java.util.Timer
import java.util.TimerTask

/**
 * 微信分享
 */
class WXShareUtils {
    companion object {
        val AppID = "YOUR_WECHAT_APP_ID" // 微信appId
        /**
         * Set to 1 only by shareToWeixin, and reset on its early exits or by a callback from
         * uploadToWeixin; if WeChat never reports back, it stays 1 and later shareToWeixin calls
         * do nothing. shareToMiniWX neither reads nor changes it.
         */
        var REQUEST_SHARE_TO_WEIXIN: Int = 0 //请求分享到微信的标志，0为不在请求状态，1为正在请求状态

        /**
         * Parses wxData with Gson into WXMiniResp.DataBean and copies its fields onto the
         * mini-program object and message, then does the rest on a new thread because the cover
         * image is fetched from a URL.
         */
        fun shareToMiniWX(activity: Activity?, wxData: String?) {
            Log.d("WXShareUtils", "-----wxData-----$wxData")
            val wxMiniResp: WXMiniResp.DataBean =
                Gson().fromJson(wxData, WXMiniResp.DataBean::class.java)

            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = wxMiniResp.webpageUrl // 兼容低版本的网页链接
            miniProgramObj.miniprogramType =
                wxMiniResp.miniprogramType// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = wxMiniResp.userName// 小程序原始id
            miniProgramObj.path = wxMiniResp.path  //小程序页面路径
            miniProgramObj.withShareTicket = wxMiniResp.withShareTicket
            val mediaMessage = WXMediaMessage(miniProgramObj)
            mediaMessage.title = wxMiniResp.title // 小程序消息title
            mediaMessage.description = wxMiniResp.description // 小程序消息desc

            // 小程序消息封面图片，小于128k
            Thread {
                // 网络图片路径，需要另开一条线程加载图片
                mediaMessage.thumbData =
                    BitmapUtils.compressBitmapBytes2TargetSize(
                        BitmapUtils.imgPathBytes(wxMiniResp.thumbDataUrl),
                        128 * 1024
                    )

                Log.d("WXShareUtils", "thumbData：${mediaMessage.thumbData.size}")
                // Request building, sending and callback registration stay on this background
                // thread so they happen only after the cover bytes are set.
                val req = SendMessageToWX.Req()
                req.transaction = System.currentTimeMillis()
                    .toString() + "" // transaction字段用于唯一标识一个请求
                req.message = mediaMessage
                req.scene = 0 // 0为好友会话 (即WXSceneSession)
                // createWXAPI and registerApp run with the same AppID for every share, before
                // sendReq.
                val iwxapi = WXAPIFactory.createWXAPI(activity, AppID)
                iwxapi.registerApp(AppID)
                iwxapi.sendReq(req)
                // Assigned after sendReq. This handler leaves REQUEST_SHARE_TO_WEIXIN untouched,
                // and its cancel, denied and fail toasts run on the UI thread only when
                // Global.isActivityEnable passes.
                WXEntryActivity.wxShareEntryCallBack = (object :
                    WXEntryActivity.WXShareEntryCallBack {
                    override fun onWXShareSuccess() { // 分享成功！
                        if (Global.isActivityEnable(activity!!)) {
                            activity.runOnUiThread {
                            }
                        }

                    }

                    override fun onWXShareCancel() { // 用户取消分享
                        if (Global.isActivityEnable(activity!!)) {
                            activity.runOnUiThread {
                                ToastUtils.showInCenter(activity, "分享已被取消！")
                            }
                        }
                    }

                    override fun onWXShareDenied() { // 用户拒绝分享
                        if (Global.isActivityEnable(activity!!)) {
                            activity.runOnUiThread {
                                ToastUtils.showInCenter(activity, "分享已被拒绝！")
                            }
                        }
                    }

                    override fun onWXShareFail() { // 分享失败！
                        if (Global.isActivityEnable(activity!!)) {
                            activity.runOnUiThread {
                                ToastUtils.showInCenter(activity, "分享失败！")
                            }
                        }
                    }
                })
            }.start()
        }

        /**
         * 根据获取的bitmap上传到微信
         */
        fun uploadToWeixin(
            activity: Activity, bmp: Bitmap
        ) {
            // 压缩为jpg格式
            val thumbBmp = BitmapUtils.compressJPGToBitmap(bmp)

            //初始化图片
            val imageObject = WXImageObject(thumbBmp)
            // The full compressed image goes into WXImageObject, while thumbData carries a much
            // smaller copy.
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject
            //再次对压缩后的图片设置一次缩略图
            var extraBmp = Bitmap.createScaledBitmap(
                thumbBmp, (thumbBmp.width / 100).coerceAtLeast(1), (thumbBmp.height / 100).coerceAtLeast(1), true
            )
            // thumbBmp is recycled only after the scaled thumbnail is made from it. The thumbnail
            // is 1/100 of each side, at least 1 pixel: a 1080x2340 image gives 10x23, and a 60x60
            // one gives 1x1 because 60/100 is 0.
            thumbBmp.recycle()
            msg.thumbData = BitmapUtils.bmpToByteArray(extraBmp)
            val req = SendMessageToWX.Req()
            // The "img" prefix plus the current millis tells this request apart from the
            // mini-program ones, which use bare millis.
            req.transaction = "img" + System.currentTimeMillis()
            req.message = msg
            req.scene = 0 // 0为好友会话 (即WXSceneSession)

            val iwxapi = WXAPIFactory.createWXAPI(activity, AppID)
            iwxapi.registerApp(AppID)
            iwxapi.sendReq(req)
            // Every outcome resets REQUEST_SHARE_TO_WEIXIN to 0 so that shareToWeixin can start
            // another share.
            WXEntryActivity.wxShareEntryCallBack = (object :
                WXEntryActivity.WXShareEntryCallBack {
                override fun onWXShareSuccess() { // 分享成功！
                    // The flag is reset before this check, so it returns to 0 even when the
                    // activity is already gone.
                    REQUEST_SHARE_TO_WEIXIN = 0
                    if (!activity.isDestroyed || !activity.isFinishing) {
                        activity.runOnUiThread {
                            ToastUtils.showInCenter(activity, "分享成功！")
                        }
                    }
                }

                override fun onWXShareCancel() { // 用户取消分享
                    REQUEST_SHARE_TO_WEIXIN = 0
                    if (!activity.isDestroyed || !activity.isFinishing) {
                        activity.runOnUiThread {
                            ToastUtils.showInCenter(activity, "分享已被取消！")
                        }
                    }
                }

                override fun onWXShareDenied() { // 用户拒绝分享
                    REQUEST_SHARE_TO_WEIXIN = 0
                    if (!activity.isDestroyed || !activity.isFinishing) {
                        activity.runOnUiThread {
                            ToastUtils.showInCenter(activity, "分享已被拒绝！")
                        }
                    }
                }

                override fun onWXShareFail() { // 分享失败！
                    REQUEST_SHARE_TO_WEIXIN = 0
                    if (!activity.isDestroyed || !activity.isFinishing) {
                        activity.runOnUiThread {
                            ToastUtils.showInCenter(activity, "分享失败！")
                        }
                    }
                }
            })
        }


        /**
         * 根据传的值进行分享
         * @param date 用于查找截图文件名的日期
         */
        fun shareToWeixin(activity: Activity, date: String) {
            // 如果有请求，就不执行以下代码
            if (REQUEST_SHARE_TO_WEIXIN == 0) {
                // 设置请求状态为1
                REQUEST_SHARE_TO_WEIXIN = 1
                // 判断有没有安装微信，如果没有，就提示安装，并把请求状态重置为0
                if (!HttpUtils.isWXAppInstalledAndSupported(activity)) {
                    ToastUtils.showInCenter(activity, "手机未安装微信，请安装微信后重试~")
                    // Reset here because this early return skips uploadToWeixin, whose callbacks
                    // would otherwise clear the flag.
                    REQUEST_SHARE_TO_WEIXIN = 0
                    return
                }
                // The path stored under this date's key is decoded next; a missing path or a file
                // that fails to decode both end the share below with the flag reset.
                val fileName = SPUtils.getString(
                    activity, "SCREEN_SHOT_FILE_NAME_$date", ""
                )

                val bitmap = BitmapFactory.decodeFile(fileName)
                Log.d("WXShareUtils", "-----WXShareUtils-----shareToWeixin-----fileName-----$fileName-----")
                if (TextUtils.isEmpty(fileName) || bitmap == null) {
                    // 截屏失败，分享失败，重置请求状态为0并提示
                    ToastUtils.showInCenter(activity, "分享失败，请查看结果后重试！")
                    REQUEST_SHARE_TO_WEIXIN = 0
                    return
                }
                // The 500 ms delay runs on the Timer's own thread. cancel inside run ends that
                // thread after this single task, and runOnUiThread moves the upload back to the UI
                // thread.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        if (!activity.isDestroyed || !activity.isFinishing) {
                            activity.runOnUiThread {
                                uploadToWeixin(activity, bitmap)
                            }
                        }
                    }

                }, 500)
            }
        }


    }

}
