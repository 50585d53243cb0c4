/*
 * Uploads a local file to OSS, reusing temporary STS credentials cached in shared preferences
 * while they are unexpired and fetching new ones otherwise. uploadFileToOSS reads the cached
 * expiration and keys. If they are usable, it initialises OSSPutObject's client and uploads on a
 * new thread; otherwise it goes through getStsToken. A successful fetch stores the credentials
 * through saveOSSConfigInfo before initialising the client and uploading. A failed fetch or an
 * expired login clears them, so the next call fetches again. On every path initOSSClient runs
 * before uploadFile.
 */
package com.norvanex.zhunzhun.dependencies.OSS

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

class OssUploadManager {

    companion object {

        val TAG: String = OssUploadManager::class.java.simpleName

        /**
         * A null bean writes empty strings to all four keys, which uploadFileToOSS treats as
         * absent and answers with a fresh fetch.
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

        /**
         * 上传文件
         */
        fun uploadFileToOSS(activity: Activity,
                            fileOSSPath: String,
                            filePath: String,
                            onUploadListener: OSSPutObject.OnUploadListener
        ) {
            // Four cases lead to a fetch: an empty expiration, an expired one, or any missing key.
            // Only an unexpired expiration with all three keys present uploads from the cache.
            val expiration = SPUtils.getString(activity, "EXPIRATION", "")
            if (!TextUtils.isEmpty(expiration)) {

                // Both values are milliseconds at zero time zone. For example, an expiration of
                // 10:00 UTC with the current time 10:05 UTC gives currentMill above expirationMill
                // and a refetch, while 09:55 reuses the cache. Equal values count as unexpired.
                val expirationMill = DateUtils.UTCToTimestamp(expiration)
                val currentMill = DateUtils.getZeroTimezoneTimestamp()

                if (currentMill > expirationMill) {//重新获取ossToken

                    // 获取STS TOKEN
                    getStsToken(activity, fileOSSPath, filePath, onUploadListener)

                } else {

                    val accessKeyId = SPUtils.getString(activity, "ACCESS_KEY_ID", "")
                    val accessKeySecret = SPUtils.getString(activity, "ACCESS_KEY_SECRET", "")
                    val securityToken = SPUtils.getString(activity, "SECURITY_TOKEN", "")

                    if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken)) {
                        // Only the three keys are copied into this bean; its expiration is left
                        // unset.
                        val bean = StsTokenBean.DataBean()
                        bean.accessKeyId = accessKeyId
                        bean.accessKeySecret = accessKeySecret
                        bean.securityToken = securityToken
                        // The cached-credential upload runs on a newly started thread rather than
                        // the caller's.
                        val r = Runnable {
                            OSSPutObject.initOSSClient(activity, bean)
                            OSSPutObject.uploadFile(fileOSSPath, filePath, onUploadListener)
                        }

                        val thread = Thread(r)
                        thread.start()
                    } else {

                        // 获取STS TOKEN
                        getStsToken(activity, fileOSSPath, filePath, onUploadListener)
                    }
                }
            } else {

                // 获取STS TOKEN
                getStsToken(activity, fileOSSPath, filePath, onUploadListener)
            }
        }

        /**
         * 获取 STS TOKEN
         */
        private fun getStsToken(
            activity: Activity,
            fileOSSPath: String,
            filePath: String,
            onUploadListener: OSSPutObject.OnUploadListener
        ) {
            // The upload waits for this request and starts only inside onSuccess. No thread switch
            // is made there, so it runs on whichever thread HttpUtils uses for the callback.
            HttpUtils.getStsToken(activity, object : HttpUtils.HttpCallback {

                override fun onFail() {
                    // Credentials are cleared and the listener is told only while the activity is
                    // alive; otherwise the failure is dropped.
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity.safeRunOnUiThread {
                            saveOSSConfigInfo(activity, null)
                            // Without a token nothing is uploaded, so the caller hears of the failure.
                            onUploadListener.onUploadFail()
                        }
                    }

                }

                override fun onLoginExpired() {
                    // Returns early only when the activity is both destroyed and finishing.
                    // Otherwise the credentials are cleared and the login dialog opens on the UI
                    // thread, while the upload listener is never called.
                    if (activity.isDestroyed && activity.isFinishing) return
                    activity.safeRunOnUiThread {
                        saveOSSConfigInfo(activity, null)
                        Global.goToLoginDialog(activity)
                    }

                }

                override fun onSuccess(data: Any?) {
                    if (activity.isDestroyed && activity.isFinishing) return
                    // A null result passes the cast, clears the stored credentials through
                    // saveOSSConfigInfo and is still handed to initOSSClient. A non-null value of
                    // another type throws ClassCastException.
                    val bean = data as StsTokenBean.DataBean?

                    // save OSS config
                    saveOSSConfigInfo(activity, bean)

                    // init OSSClient
                    OSSPutObject.initOSSClient(activity, bean)

                    // upload file
                    OSSPutObject.uploadFile(fileOSSPath, filePath, onUploadListener)
                }
            })
        }
    }

}
