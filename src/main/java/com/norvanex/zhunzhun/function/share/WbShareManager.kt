/*
 * Shares images, videos or text to Weibo through the Weibo SDK. startShare checks that a Weibo
 * client is installed, initSdk creates and registers a shared IWBAPI, startAuth reuses or obtains
 * an OAuth token, and shareImageFile sends the image message. All state lives in the companion
 * object (mWBAPI, oauth2AccessToken, isInitSuccess, initActivity) and persists between calls, so
 * any method that dereferences mWBAPI with !! needs initSdk to have run first. Other helpers open
 * the system picker and build multi-image, video or text messages from the picked Uri. A missing
 * client, a failed init, or a cancelled or failed auth finishes the calling activity.
 */
package com.norvanex.zhunzhun.function.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.MultiImageObject
import com.sina.weibo.sdk.api.SuperGroupObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.VideoSourceObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryProfileSettingsActivity
import java.io.File
import java.lang.ref.WeakReference

class WbShareManager {
    companion object {


        var TAG = WbShareManager::class.java.simpleName

        /**
         * The class itself has no members outside the companion, so this single lazily created
         * instance carries no state of its own.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WbShareManager()
        }

        /**
         * Assigned only in initSdk. Every share path dereferences it with !!, so calling any of
         * them before initSdk has run throws NullPointerException.
         */
        var mWBAPI: IWBAPI?=null


        /**
         * Cached after a successful authorize. startAuth reuses it while isSessionValid() is true,
         * so a second share within the same session skips the auth screen.
         */
        var oauth2AccessToken: Oauth2AccessToken? = null


        val APP_KY = "YOUR_WEIBO_APP_KEY"


        val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"




        /**
         * Passed to AuthInfo as one comma-separated string with no spaces between the scopes.
         */
        val SCOPE = ("email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,invitation_write")

        /**
         * Set true by onInitSuccess and false by onInitFailure. Together with initActivity it
         * decides whether registerApp runs again.
         */
        var isInitSuccess = false

        /**
         * Held weakly so the last activity can still be collected. Once it has been, get() returns
         * null, the identity check in initSdk fails, and the SDK is registered again.
         */
        private var initActivity: WeakReference<Activity>? = null



        // Either the Weibo client or the international Weico client
        private fun isWeiboInstalled(): Boolean {
            return AppUtils.isAppInstalled("com.sina.weibo") || AppUtils.isAppInstalled("com.weico.international")
        }

        fun startShare(activity: Activity, imagePath: String?) {
            Log.d(TAG, "startShare")
            // Without a client the SDK is never initialised, and the calling activity is closed
            // before the toast is shown.
            if (!isWeiboInstalled()) {
                activity.finish()
                ToastUtils.showShort("未安装微博客户端，请安装后分享")
                return
            }
            initSdk(activity, imagePath)
        }

        fun initSdk(activity: Activity, imagePath: String?) {

            val authInfo = AuthInfo(activity, APP_KY, REDIRECT_URL, SCOPE)

            Log.d(TAG, "isInitSuccess：$isInitSuccess")
            // registerApp is skipped only when mWBAPI was already created and registered with this
            // same activity.
            if (isInitSuccess && initActivity?.get() === activity) {
                startAuth(activity, imagePath)
                return
            } else {
                // Any earlier API object is replaced and bound to this activity. The success
                // callback continues straight into startAuth, so init, auth and share run as one
                // chain.
                mWBAPI = WBAPIFactory.createWBAPI(activity)
                initActivity = WeakReference(activity)
                mWBAPI?.registerApp(activity, authInfo, object : SdkListener {
                    override fun onInitSuccess() {
                        Log.d(TAG, "onInitSuccess")
                        isInitSuccess = true
                        startAuth(activity, imagePath)
                    }

                    override fun onInitFailure(e: Exception) {
                        Log.d(TAG, "onInitFailure: " + e.message)
                        isInitSuccess = false
                        activity.finish()
                    }
                })
            }
        }


        val REQUEST_CODE = 1010

        /**
         * wbAuthListener is optional and only receives the authorize outcomes. It is never called
         * when a cached valid token lets startAuth go straight to sharing.
         */
        fun startAuth(activity: Activity, imagePath: String?,wbAuthListener: WbAuthListener? = null) {
            Log.d(TAG, "startAuth")
            // With a cached token whose session is still valid, the flow goes straight to
            // shareImageFile and no authorize UI is shown.
            if (oauth2AccessToken != null && oauth2AccessToken!!.isSessionValid()) {
                shareImageFile(activity, imagePath)
                return
            } else {
                mWBAPI!!.authorize(activity, object : WbAuthListener {
                    override fun onComplete(token: Oauth2AccessToken) {
                        ToastUtils.showShort("微博授权成功")
                        Log.d(TAG, "微博授权成功：uid=" + token.uid + "; isSessionValid="
                                + token.isSessionValid())

                        // The outer listener is notified before oauth2AccessToken is updated, so
                        // reading the field inside that callback still returns the previous token.
                        wbAuthListener?.onComplete(token)
                        oauth2AccessToken = token
                        shareImageFile(activity, imagePath)
                    }

                    override fun onCancel() {
                        ToastUtils.showShort("微博授权取消")
                        activity.finish()
                        Log.d(TAG, "微博授权取消")
                        wbAuthListener?.onCancel()

                    }

                    override fun onError(error: UiError) {
                        ToastUtils.showShort("微博授权出错")
                        activity.finish()
                        Log.d(TAG, "微博授权出错: " + error.errorCode)
                        wbAuthListener?.onError(error)

                    }
                })
            }
        }

        /**
         * Unlike the String overload, this one checks that the file exists and passes true as the
         * third shareMessage argument instead of false.
         */
        fun shareImageFile(activity: Activity, file: File?) {
            if (file != null && file.exists()) {
                val imageObject = ImageObject()
                imageObject.setImagePath(file.absolutePath)
                val message = WeiboMultiMessage()
                message.imageObject = imageObject
                mWBAPI!!.shareMessage(activity, message, true)
                return
            }
            ToastUtils.showShort("图片文件不存在")
        }

        fun shareImageFile(activity: Activity, imagePath: String?) {
            Log.d(TAG, "shareImageFile: $imagePath")
            // Only null is rejected here. An empty path, or one that points to no file, is still
            // handed to the SDK.
            if (imagePath == null) {
                ToastUtils.showShort("图片文件不存在")
                return
            }


            val imageObject = ImageObject()
            imageObject.setImagePath(imagePath)


            val message = WeiboMultiMessage()
            message.imageObject = imageObject


            Log.d(TAG, "message: $message")

            mWBAPI!!.shareMessage(activity, message, false)
        }

        /**
         * Reports share results with toasts only. It neither finishes an activity nor touches the
         * cached token or init state.
         */
        class ShareCallback : WbShareCallback {
            override fun onComplete() {
                ToastUtils.showShort("分享成功")
            }

            override fun onError(error: UiError) {
                ToastUtils.showShort("分享失败:" + error.errorMessage)
            }

            override fun onCancel() {
                ToastUtils.showShort("分享取消")
            }
        }

        /**
         * openGallery passes these as its requestCode, so the result handler can tell an image
         * pick from a video pick.
         */
        val REQ_PICK_IMAGE_COMPOSER = 191235
        val REQ_PICK_VIDEO_COMPOSER = 191237

        // Builds a sample message with every content type and logs it as JSON
        fun getMessageJson(activity: Activity) {

            val message= WeiboMultiMessage()


            val textObject = TextObject()
            textObject.text = "Hello"
            message.textObject = textObject


            val imageObject = ImageObject()
            // The image path is read from a static field on PalmistryProfileSettingsActivity.
            // Setting the data to null leaves the path as the only image source.
            val imagePath = PalmistryProfileSettingsActivity.imagePath
            imageObject.setImagePath(imagePath)
            imageObject.setImageData(null)


            message.imageObject=imageObject


            val multiImageObject = MultiImageObject()
            val uriList = arrayListOf(
                Uri.parse("file:///sdcard/image1.jpg"),
                Uri.parse("file:///sdcard/image2.jpg")
            )
            multiImageObject.imageList = uriList
            message.multiImageObject = multiImageObject


            val videoSourceObject = VideoSourceObject()
            videoSourceObject.videoPath = Uri.fromFile(File(""+ activity.getExternalFilesDir(null) + "/file_video/eeee.mp4"))
            videoSourceObject.coverPath = Uri.fromFile(File(""+ activity.getExternalFilesDir(null) + "/file_video/eeee.mp4"))
            message.videoSourceObject = videoSourceObject


            val superGroupObject = SuperGroupObject()
            superGroupObject.sgName = "超话名"
            superGroupObject.secName = "板块名"
            superGroupObject.sgExtParam = "扩展参数"
            message.superGroupObject = superGroupObject
            // Gson serialises the whole message, including every object attached above, and logs
            // it at error level.
            Log.e(TAG, "message: "+Gson().toJson(message))

        }



        /**
         * On API 33 and above, the pick intent targets the MediaStore external collection URI.
         * Older versions use a bare ACTION_PICK filtered by MIME type. The result comes back
         * through onActivityResult with the given requestCode.
         */
        fun openGallery(activity: Activity,
                        requestCode: Int, isVideo: Boolean) {
            val intent: Intent
            if (isVideo) {
                intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                } else {
                    Intent(Intent.ACTION_PICK)
                        .also { it.type = "video/*" }
                }
            } else {
                intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                } else {
                    Intent(Intent.ACTION_PICK)
                        .also { it.type = "image/*" }
                }
            }

            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * src 1 opens the image picker and src 2 opens the video picker. Any other value shares at
         * once: for example, src = 3 with text = "" sends a message that has no textObject
         * attached.
         */
        fun doWeiboShare(activity: Activity, src: Int = 1,text: String = "") {

            if (src == 1) {
                openGallery(activity, REQ_PICK_IMAGE_COMPOSER, false)
            } else if (src == 2) {
                openGallery(activity, REQ_PICK_VIDEO_COMPOSER, true)
            }else {
                val message = WeiboMultiMessage()
                val textObject = TextObject()
                if (text.isNotEmpty()) {
                    textObject.text = text
                    message.textObject = textObject
                }
                mWBAPI!!.shareMessage(activity, message, false)
            }
        }

        fun doWeiboShareImage(activity: Activity, uri: Uri,text: String = "") {
            val message = WeiboMultiMessage()
            val textObject = TextObject()
            if (text.isNotEmpty()) {
                textObject.text = text
                message.textObject = textObject
            }
            val multiImageObject = MultiImageObject()
            // The single picked Uri is wrapped in a one-element list, because MultiImageObject
            // takes a list of images.
            val imageList = arrayListOf(uri)
            multiImageObject.imageList = imageList
            message.multiImageObject = multiImageObject
            mWBAPI!!.shareMessage(activity, message, false)
        }
        fun doWeiboShareVideo(activity: Activity, uri: Uri,text: String = "") {
            val message = WeiboMultiMessage()
            val textObject = TextObject()
            if (text.isNotEmpty()) {
                textObject.text = text
                message.textObject = textObject
            }
            val videoSourceObject = VideoSourceObject()
            // Only the video Uri is set. Unlike getMessageJson, no coverPath is supplied.
            videoSourceObject.videoPath = uri
            message.videoSourceObject = videoSourceObject
            mWBAPI!!.shareMessage(activity, message, false)
        }

        fun checkPermissions(activity: Activity) {
            // This relies on doWeiboShare's defaults, src = 1 and empty text, so it opens the
            // image picker.
            doWeiboShare(activity)
        }

        fun isPermissionGranted(activity: Activity, permission: String): Boolean {
            // Returns true when checkSelfPermission reports PERMISSION_GRANTED. If that call
            // throws, the catch also returns true.
            return try {
                ContextCompat.checkSelfPermission(activity, permission)
                    .let { result ->
                        result == PackageManager.PERMISSION_GRANTED
                    }
            } catch (ex: Exception) {
                true
            }
        }
    }
}
