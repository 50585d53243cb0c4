/*
 * Wraps one Agora RTM client for peer messaging. init creates the client, and the client's
 * callback logs each event and relays connection changes, text and image messages and peer online
 * status to every listener registered on that manager. The client sits in the companion object, so
 * doLoginIM and doLogoutIM need no instance but do nothing until init has stored a client.
 * Listeners and send options belong to each manager instance.
 */
package com.norvanex.zhunzhun.im.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions

/**
 * The Context is used only by createInstance inside init, and constructing the manager does
 * nothing else.
 */
class AgoraRtmChatManager(private val mContext: Context) {

    /**
     * Relayed events go to listeners in registration order; duplicates are kept, so a listener
     * added twice is called twice.
     */
    private val mListenerList: MutableList<RtmClientListener> = ArrayList()
    
    /**
     * Null until init runs; the two offline-message methods use !! and throw NullPointerException
     * if called earlier.
     */
    var sendMessageOptions: SendMessageOptions? = null

    /**
     * 初始化
     */
    fun init() {
        // If createInstance throws, the stack trace is logged, rtmClient keeps its old value and
        // sendMessageOptions is still set below.
        try {
            // The new client goes into the shared companion field, so calling init again on any
            // manager replaces the client used for login and logout.
            rtmClient = RtmClient.createInstance(mContext, "YOUR_AGORA_APP_ID", object : RtmClientListener {
                override fun onConnectionStateChanged(state: Int, reason: Int) {
                    Log.i(TAG, "-----AgoraRtmChatManager-----onConnectionStateChanged-----state-----$state-----reason-----$reason-----")

                    if (mListenerList.isNotEmpty()) {
                        for (listener in mListenerList) {
                            listener.onConnectionStateChanged(state, reason)
                        }
                    }
                }

                override fun onMessageReceived(rtmMessage: RtmMessage, peerId: String) {
                    Log.i(TAG, "-----AgoraRtmChatManager-----onMessageReceived-----rtmMessage-----${rtmMessage.text}-----peerId-----$peerId-----")

                    if (mListenerList.isNotEmpty()) {
                        for (listener in mListenerList) {
                            listener.onMessageReceived(rtmMessage, peerId)
                        }
                    }
                }

                override fun onImageMessageReceivedFromPeer(rtmImageMessage: RtmImageMessage, peerId: String) {
                    Log.i(TAG, "-----AgoraRtmChatManager-----onImageMessageReceivedFromPeer-----rtmMessage-----${rtmImageMessage.fileName}-----peerId-----$peerId-----")

                    if (mListenerList.isNotEmpty()) {
                        for (listener in mListenerList) {
                            listener.onImageMessageReceivedFromPeer(rtmImageMessage, peerId)
                        }
                    }
                }

                // File messages, media progress and token expiry are only logged here and never
                // reach registered listeners.
                override fun onFileMessageReceivedFromPeer(rtmFileMessage: RtmFileMessage, s: String) {

                    Log.i(TAG, "-----AgoraRtmChatManager-----onFileMessageReceivedFromPeer-----rtmFileMessage-----${rtmFileMessage.fileName}-----s-----$s-----")
                }

                override fun onMediaUploadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress, value: Long) {

                    Log.i(TAG, "-----AgoraRtmChatManager-----onMediaUploadingProgress-----currentSize-----${rtmMediaOperationProgress.currentSize}-----totalSize-----${rtmMediaOperationProgress.totalSize}-----")
                }

                override fun onMediaDownloadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress, value: Long) {

                    Log.i(TAG, "-----AgoraRtmChatManager-----onMediaDownloadingProgress-----currentSize-----${rtmMediaOperationProgress.currentSize}-----totalSize-----${rtmMediaOperationProgress.totalSize}-----")
                }

                override fun onTokenExpired() {

                    Log.i(TAG, "-----AgoraRtmChatManager-----onTokenExpired-----")
                }

                override fun onPeersOnlineStatusChanged(status: Map<String, Int>) {
                    Log.i(TAG, "-----AgoraRtmChatManager-----onPeersOnlineStatusChanged-----status-----$status-----")

                    if (mListenerList.isNotEmpty()) {
                        for (listener in mListenerList) {
                            listener.onPeersOnlineStatusChanged(status)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
        }
        //初始化发送消息选项
        sendMessageOptions = SendMessageOptions()
    }

    companion object {
        internal const val TAG = "Tarot-Android"

        /**
         * 登录IM
         */
        fun doLoginIM(activity: Activity, mUserId: String) {
            // Logs in with a null token; with no client the safe call skips the request and
            // neither callback runs.
            rtmClient?.login(null, mUserId, object : ResultCallback<Void> {
                override fun onSuccess(responseInfo: Void?) {
                    Log.i(TAG, "login success")
                    // Both outcomes only log, once directly and once posted to the activity's UI
                    // thread.
                    activity.runOnUiThread {
                        Log.i(TAG, "IM登录成功")
                    }
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    Log.i(TAG, "login failed: " + errorInfo.errorCode)
                    activity.runOnUiThread {
                        Log.i(TAG, "IM登录失败")
                    }
                }
            })
        }

        fun doLogoutIM() {
            rtmClient?.logout(null)
        }

        /**
         * Shared by every manager instance and set only by init.
         */
        var rtmClient: RtmClient? = null

    }

    fun registerListener(listener: RtmClientListener) {
        mListenerList.add(listener)
    }

    /**
     * A null or unregistered listener leaves the list unchanged; remove drops only the first of
     * any duplicate entries.
     */
    fun unregisterListener(listener: RtmClientListener?) {
        if (mListenerList.contains(listener)) {
            mListenerList.remove(listener)
        }
    }

    fun enableOfflineMessage(enabled: Boolean) {
        // Changes the options object in place, so whoever holds sendMessageOptions sees the new
        // flag.
        sendMessageOptions!!.enableOfflineMessaging = enabled
    }

    fun isOfflineMessageEnabled(): Boolean = sendMessageOptions!!.enableOfflineMessaging

}
