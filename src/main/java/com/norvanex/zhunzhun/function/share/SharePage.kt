/*
 * Runs one share request as a short-lived activity. launch passes a JSON string and stores a
 * process-wide result callback; onCreate parses the JSON with Gson and lets its channel pick a
 * flow, with Weibo handed to WbShareManager. Weibo results come through onActivityResult and the
 * WbShareCallback methods, and Xiaohongshu results through the XhsShareCallback methods. Each
 * result becomes a ShareResultBean sent to the static callback, and then the activity finishes.
 */
package com.norvanex.zhunzhun.function.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback
import com.norvanex.zhunzhun.R
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.core.XhsShareSdk

import java.io.File

class SharePage : AppCompatActivity(), WbShareCallback, XhsShareCallback {


    /**
     * Request codes matched in onActivityResult to route a picked image or video URI to the
     * matching Weibo share call.
     */
    val REQ_PICK_IMAGE_COMPOSER = 191235
    val REQ_PICK_VIDEO_COMPOSER = 191237

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Requires WbShareManager.mWBAPI to be set before any result arrives; an authorization
        // result goes to the SDK first, then the same result is checked again as a share result.
        if (WbShareManager.mWBAPI!!.isAuthorizeResult(requestCode, resultCode, data)) {
            WbShareManager.mWBAPI!!.authorizeCallback(this, requestCode, resultCode, data)
        }
        // A Weibo share result is dispatched with this activity as its WbShareCallback, so it ends
        // in onComplete, onCancel or onError; otherwise only an OK result carrying a URI is routed
        // by request code.
        if (WbShareManager.mWBAPI!!.isShareResult(requestCode, resultCode, data)) {
            WbShareManager.mWBAPI!!.doResultIntent(data, this)
        } else if (resultCode == RESULT_OK && data != null && data.data != null) {
            val uri = data.data!!
            when (requestCode) {
                REQ_PICK_IMAGE_COMPOSER -> WbShareManager.doWeiboShareImage(this, uri)
                REQ_PICK_VIDEO_COMPOSER -> WbShareManager.doWeiboShareVideo(this, uri)
                else -> {
                }
            }
        }
    }

    companion object {

        fun launch(
            ac: Activity?, content: String?,
            result: ShareResultCallback
        ) {
            // Intent needs a non-null context, so it is only built when there is an activity
            ac?.apply {
                startActivity(
                    Intent(
                        this,
                        SharePage::class.java
                    ).apply {
                        putExtra(SHARE_CONTENT_KEY, content)
                    }
                )
            }
            // Stored even when ac is null, and it replaces any earlier callback, so only the
            // latest caller hears results.
            mShareResultCallback = result
        }

        interface ShareResultCallback {
            fun onShareResult(result: ShareResultBean)
        }

        var mShareResultCallback: ShareResultCallback? = null


        var TAG = SharePage::class.java.simpleName

        var SHARE_CONTENT_KEY = "SHARE_CONTENT_KEY"
        var SHARE_CHANNEL_KEY = "SHARE_CHANNEL_KEY"
    }

    object ShareChannel {
        const val WEIXIN = "weixin"
        const val WEIXIN_GROUP = "weixin_group"
        const val WEIBO = "weibo"
        const val REDNOTE = "rednote"
    }

    var shareResultBean: ShareContentBean? = null
    var shareChannel = ""
    // The callback that launch stored for this instance; a later launch may replace it.
    private var launchCallback: ShareResultCallback? = null
    var shareContent = ""

    /**
     * Cancel reports code 2, while the success paths use 0 and the failure paths use 1.
     */
    override fun onCancel() {
        mShareResultCallback?.onShareResult(
            ShareResultBean().apply {
                channel = shareChannel
                code = 2
            }
        )
        finish()
    }

    override fun onComplete() {
        mShareResultCallback?.onShareResult(ShareResultBean().apply {
            channel = shareChannel
            code = 0
        })
        finish()
    }

    override fun onError(error: UiError) {
        "分享失败:${error.errorMessage}"
        mShareResultCallback?.onShareResult(
            ShareResultBean().apply {
                channel = shareChannel
                code = 1
                errorMsg = error
            }
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_check)
        // launch has already stored the callback here, because startActivity does not create the
        // activity synchronously; onDestroy compares against this snapshot.
        launchCallback = mShareResultCallback

        shareChannel = intent.getStringExtra(SHARE_CHANNEL_KEY) ?: ""

        shareContent = intent.getStringExtra(
            SHARE_CONTENT_KEY
        ) ?: ""

        // Under Gson an empty extra gives a null bean, so no flow starts; malformed JSON throws
        // here.
        shareResultBean = Gson().fromJson(shareContent, ShareContentBean::class.java)

        // A channel in the JSON replaces the one from the intent extra; the Weibo branch passes
        // the raw JSON string, not the parsed bean.
        shareResultBean?.channel?.let {
            shareChannel = it
            when (shareChannel) {
                ShareChannel.WEIXIN -> {

                }
                ShareChannel.WEIBO -> {

                    WbShareManager.startShare(this, shareContent)


                }
                ShareChannel.REDNOTE -> {

                }
            }
        }
    }

    override fun onSuccess(errorMessage: String?) {

        mShareResultCallback?.onShareResult(ShareResultBean().apply {
            channel = shareChannel
            code = 0
        })

        // Unregisters this activity from the Xiaohongshu SDK; the error path leaves that
        // registration as it is.
        XhsShareSdk.setShareCallback(null)

        finish()
    }

    override fun onError(
        sessionId: String,
        errorCode: Int,
        errorMessage: String,
        thowable: Throwable?
    ) {

        mShareResultCallback?.onShareResult(ShareResultBean().apply {
            channel = shareChannel
            code = 1
            errorMsg = ShareResultBean.XhsErrorBean(
                sessionId,
                errorCode,
                errorMessage,
                thowable
            )
        })

        finish()

    }


    /**
     * For Weibo, the image file is shared only after authorization completes, and authorization
     * errors or cancellation send no ShareResultBean.
     */
    fun share() {

        when (shareChannel) {
            ShareChannel.WEIXIN -> {

            }
            ShareChannel.WEIXIN_GROUP -> {

            }
            ShareChannel.WEIBO -> {

                WbShareManager.startAuth(
                    this,
                    shareContent,
                    object : WbAuthListener {
                        override fun onComplete(oauth2AccessToken: Oauth2AccessToken?) {
                            WbShareManager.shareImageFile(this@SharePage, shareContent)
                        }

                        override fun onError(p0: UiError?) {

                        }

                        override fun onCancel() {

                        }
                    },
                )

            }
            ShareChannel.REDNOTE -> {

            }
        }

        finish()
    }


    /**
     * Captures the screen with the status bar removed and saves it to the album as PNG; returns
     * save2Album's file, or null when the capture fails.
     */
    fun screenShot(): File? {

        ScreenUtils.screenShot(this, true)?.let {

            ImageUtils.save2Album(it, Bitmap.CompressFormat.PNG).apply {

                "screenShot-path: ${this?.path}"

                "screenShot-absolutePath: ${this?.absolutePath}"

                return this
            }
        }

        return null
    }

    /**
     * Delegates to XhsShareCallback's own default onError2.
     */
    override fun onError2(
        p0: String?, p1: Int,
        p2: Int, p3: String?,
        p4: Throwable?
    ) = super<XhsShareCallback>.onError2(p0, p1, p2, p3, p4)


    /**
     * Only forwards to push tracking; the new intent's extras are not read, so channel and content
     * keep their onCreate values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static callback only when finishing and no newer launch has replaced it, so a
        // later share keeps its listener.
        if (isFinishing && mShareResultCallback === launchCallback) {
            mShareResultCallback = null
        }
    }
}
