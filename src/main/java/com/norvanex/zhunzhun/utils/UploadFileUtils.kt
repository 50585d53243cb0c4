/*
 * Uploads files to OSS with temporary STS credentials cached in SPUtils under four keys.
 * uploadFileToOSS reuses the cached key id, secret and token while the saved expiration has not
 * passed. Otherwise it calls getStsToken, which fetches credentials through HttpUtils and saves
 * them with saveOSSConfigInfo. The fresh or cached credentials then go to a per-upload callback
 * that initializes the OSS client and starts the transfer. This leaves callers such as uploadImg
 * and uploadVoiceChatImageFileToOss to choose only the object key, the local path and the upload
 * call.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp

object UploadFileUtils {
    const val TAG = "UploadFileUtils"

    /**
     *
     * 避免临时密码过期造成上传失败，需要获取临时账号密码和过期时间
     * 然后判断过期时间是否已过期
     *
     * @param activity
     * @param file
     */
    private fun uploadFileToOSS(
        activity: AppCompatActivity,
        file: String,
        filePath: String,
        listener: OSSPutObject.OnUploadListener,
        callback: ((StsTokenBean.DataBean) -> Unit)? = null
    ) {
        // An empty or missing expiration means nothing is cached, which sends the call to
        // getStsToken in the else branch.
        val expiration = SPUtils.getString(activity, "EXPIRATION", "")
        "-----uploadFileToOSS: -----expiration-----$expiration-----"
        if (!TextUtils.isEmpty(expiration)) {
            // The stored expiration string is converted by DateUtils and compared with DateUtils'
            // current zero-timezone timestamp; only a strictly greater current value counts as
            // expired.
            val expirationMill = DateUtils.UTCToTimestamp(expiration)
            val currentMill = DateUtils.getZeroTimezoneTimestamp()
            "-----uploadFileToOSS: -----expirationMill-----${expirationMill}-----currentMill-----${currentMill}-----"

            //如果临时密码过期则重新获取临时密码上传，未过期或者未保存则直接使用上传
            if (currentMill > expirationMill) {
                getStsToken(activity, file, filePath, listener, callback)
            } else {
                val ossAccessKeyId = SPUtils.getString(activity, "ACCESS_KEY_ID", "")
                val ossAccessKeySecret = SPUtils.getString(activity, "ACCESS_KEY_SECRET", "")
                val ossSecurityToken = SPUtils.getString(activity, "SECURITY_TOKEN", "")
                "-----uploadFileToOSS: -----accessKeyId-----$ossAccessKeyId-----accessKeySecret-----$ossAccessKeySecret-----securityToken-----$ossSecurityToken-----"
                // All three cached values must be non-empty; if any one is blank, credentials are
                // fetched again even though the expiration is still in the future.
                if (!TextUtils.isEmpty(ossAccessKeyId) &&
                    !TextUtils.isEmpty(ossAccessKeySecret) &&
                    !TextUtils.isEmpty(ossSecurityToken)
                ) {
                    // The rebuilt bean sets only the three credential fields; its expiration is
                    // left unset.
                    val bean = StsTokenBean.DataBean()
                    bean.accessKeyId = ossAccessKeyId
                    bean.accessKeySecret = ossAccessKeySecret
                    bean.securityToken = ossSecurityToken

                    // The callback runs on a new background thread rather than the UI thread; with
                    // a null callback this branch starts no upload, unlike the success path of
                    // getStsToken.
                    val runnable = Runnable {
                        callback?.invoke(bean)
                    }
                    val thread = Thread(runnable)
                    thread.start()
                } else {
                    getStsToken(activity, file, filePath, listener, callback)
                }
            }
        } else {
            //未保存过期时间则重新获取临时密码上传
            getStsToken(activity, file, filePath, listener, callback)
        }
    }

    /**
     * Passing null blanks all four keys, so the next uploadFileToOSS finds no expiration and
     * fetches new credentials; the expiration is stored as the raw string that
     * DateUtils.UTCToTimestamp later parses.
     */
    fun saveOSSConfigInfo(context: Context, bean: StsTokenBean.DataBean?) {
        if (bean == null) {
            SPUtils.putString(context, "ACCESS_KEY_ID", "")
            SPUtils.putString(context, "ACCESS_KEY_SECRET", "")
            SPUtils.putString(context, "SECURITY_TOKEN", "")
            SPUtils.putString(context, "EXPIRATION", "")
        } else {
            SPUtils.putString(context, "ACCESS_KEY_ID", bean.accessKeyId)
            SPUtils.putString(context, "ACCESS_KEY_SECRET", bean.accessKeySecret)
            SPUtils.putString(context, "SECURITY_TOKEN", bean.securityToken)
            SPUtils.putString(context, "EXPIRATION", bean.expiration)
        }
    }

    fun uploadImg(
        activity: AppCompatActivity,
        imgPathString: String,
        palmFileName: String,
        view: MultipleStatusView?,
        onUploadListener: OSSPutObject.OnUploadListener
    ) {
        // The loading state is shown here but is not cleared anywhere in this object.
        view?.showLoading()
        "---palm_file_Name----${palmFileName}---imgFilePath----${imgPathString}"
        // The object key is USER_PALM_PATH plus palmFileName, and the same key is built again
        // inside the callback for the actual upload.
        uploadFileToOSS(
            activity,
            OSSConfig.USER_PALM_PATH + palmFileName,
            imgPathString,
            onUploadListener
        ) { bean ->
            //初始化OSSClient
            OSSPutObject.initOSSClient(activity, bean)
            //开始上传
            OSSPutObject.uploadFile(
                OSSConfig.USER_PALM_PATH + palmFileName,
                imgPathString,
                onUploadListener
            )
        }
    }

    /**
     * Fetches new STS credentials and saves them before any upload; the failure and login-expired
     * handlers post their work with runOnUiThread, while onSuccess proceeds without switching
     * threads.
     */
    private fun getStsToken(
        activity: AppCompatActivity,
        file: String,
        filePath: String,
        listener: OSSPutObject.OnUploadListener,
        callback: ((StsTokenBean.DataBean) -> Unit)? = null
    ) {
        HttpUtils.getStsToken(activity, object : HttpUtils.HttpCallback {
            override fun onFail() {
                if (!activity.isDestroyed || !activity.isFinishing) {
                    activity.runOnUiThread {
                        // Clearing the cache makes the next upload request credentials again
                        // instead of reusing the stored ones.
                        saveOSSConfigInfo(activity, null)
                        // Without a token nothing is uploaded, so the caller hears of the failure.
                        listener.onUploadFail()
                    }
                }
            }

            override fun onLoginExpired() {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.runOnUiThread {
                        // The cache is cleared before the login dialog, so no credentials from the
                        // expired login are reused.
                        saveOSSConfigInfo(activity, null)
                        //登录信息已失效，请重新登录
                        Global.goToLoginDialog(activity)
                    }
                }
            }

            override fun onSuccess(result: Any?) {
                if (!activity.isDestroyed || !activity.isFinishing) {
                    // The result is cast to a nullable bean, and a null bean still passes through
                    // saveOSSConfigInfo, which then blanks the cache.
                    val bean = result as StsTokenBean.DataBean?
                    saveOSSConfigInfo(activity, bean)
                    // With both a callback and a bean, the caller's callback chooses how to
                    // upload; otherwise the client is initialized with this bean directly, and
                    // file is uploaded from filePath with the listener.
                    if (callback != null && bean != null) {
                        callback.invoke(bean)
                    } else {
                        //初始化OSSClient
                        OSSPutObject.initOSSClient(activity, bean)
                        //开始上传
                        OSSPutObject.uploadFile(file, filePath, listener)
                    }
                }
            }
        })
    }

    /**
     * 上传语音房聊天图片
     */
    fun uploadVoiceChatImageFileToOss(
        activity: AppCompatActivity,
        any: Any?,
        imgPathString: String,
        fileName: String,
        onUploadListener: OSSPutObject.OnUploadListener
    ) {
        //开始上传
        uploadFileToOSS(
            activity,
            OSSConfig.VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH + fileName,
            imgPathString, onUploadListener
        ) { bean ->
            //初始化OSSClient
            OSSPutObject.initOSSClient(activity, bean)
            // any must be a non-null CimHistoryRecordResp.DataBean or this cast throws, on
            // whichever thread the credential callback runs.
            OSSPutObject.uploadVoiceRoomMediaFile(
                any as CimHistoryRecordResp.DataBean,
                OSSConfig.VOICE_ROOM_MESSAGE_IMAGES_UPLOAD_PATH + fileName,
                imgPathString, onUploadListener
            )
        }
    }
}
