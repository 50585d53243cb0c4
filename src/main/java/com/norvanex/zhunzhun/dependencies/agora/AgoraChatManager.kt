package com.norvanex.zhunzhun.dependencies.agora

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.norvanex.zhunzhun.bean.RtmTokenBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.im.Constants
import com.norvanex.zhunzhun.utils.Global
import io.agora.rtm.ErrorInfo
import io.agora.rtm.MessageEvent
import io.agora.rtm.PresenceEvent
import io.agora.rtm.PublishOptions
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmConfig
import io.agora.rtm.RtmConstants
import io.agora.rtm.RtmEventListener
import io.agora.rtm.SubscribeOptions

/**
 * Process-wide Agora RTM (2.x) session of the logged-in user: one client, logged in under the
 * user's RTM uid, used by the IM chat (peer messages to and from an expert) and by the voice rooms
 * (channel messages).
 *
 * Listeners are kept per key: a voice room registers under its channel name, the chat screen under
 * the expert's IM id. Channel messages and presence events go to the listener of their channel;
 * peer (USER) messages go to every listener, which filter on the publisher themselves. After every
 * successful login each listener hears onSubscribeChannel, so rooms can (re)subscribe.
 */
object AgoraChatManager {
    private val TAG = AgoraChatManager::class.java.simpleName

    interface AgoraChatManagerListener {
        /** The session is logged in: a room listener subscribes its channel now. */
        fun onSubscribeChannel()

        fun onMessageEvent(event: MessageEvent)

        fun onPresenceEvent(event: PresenceEvent)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val listeners = LinkedHashMap<String, AgoraChatManagerListener>()

    private var rtmClient: RtmClient? = null

    /** The uid the current client logged in with; null while logged out. */
    private var loginUid: String? = null

    private var isLoggingIn = false

    /** Callbacks of login calls made while a login is already under way. */
    private val pendingLogins = ArrayList<Pair<(() -> Unit)?, ((ErrorInfo?) -> Unit)?>>()

    private val eventListener = object : RtmEventListener {
        override fun onMessageEvent(event: MessageEvent) {
            Log.d(TAG, "onMessageEvent: $event")
            val targets = synchronized(listeners) {
                if (event.channelType == RtmConstants.RtmChannelType.USER) {
                    ArrayList(listeners.values)
                } else {
                    listOfNotNull(listeners[event.channelName])
                }
            }
            for (listener in targets) {
                listener.onMessageEvent(event)
            }
        }

        override fun onPresenceEvent(event: PresenceEvent) {
            Log.d(TAG, "onPresenceEvent: $event")
            val target = synchronized(listeners) { listeners[event.channelName] }
            target?.onPresenceEvent(event)
        }
    }

    fun setAgoraChatManagerListener(channel: String, listener: AgoraChatManagerListener) {
        synchronized(listeners) {
            listeners[channel] = listener
        }
    }

    fun removeAgoraChatManagerListener(channel: String) {
        synchronized(listeners) {
            listeners.remove(channel)
        }
    }

    /**
     * Logs the current user in (asking the server for the RTM token first). When the session is
     * already logged in under the same uid, success is reported at once. Both callbacks run on the
     * main thread and may be null.
     */
    fun login(onSuccess: (() -> Unit)?, onFail: ((ErrorInfo?) -> Unit)?) {
        val uid = Global.getRtmUid()
        if (TextUtils.isEmpty(uid)) {
            Log.d(TAG, "login: no logged-in user")
            postFail(onFail, ErrorInfo(1, "no logged-in user", "login"))
            return
        }
        synchronized(this) {
            if (rtmClient != null && uid == loginUid) {
                mainHandler.post { loginSucceeded(listOf(Pair(onSuccess, onFail))) }
                return
            }
            pendingLogins.add(Pair(onSuccess, onFail))
            if (isLoggingIn) {
                return
            }
            isLoggingIn = true
        }
        RetrofitUtils.getRtmToken(object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                val bean = data as? RtmTokenBean
                doLogin(uid, bean?.data?.agora_app_id, bean?.data?.agora_access_token)
            }

            override fun onFail() {
                // Without a token reply the session still logs in with the app's RTM app id.
                doLogin(uid, null, null)
            }

            override fun onLoginExpired() {
                finishLogin(false, ErrorInfo(1, "login expired", "login"))
            }
        })
    }

    private fun doLogin(uid: String, appId: String?, token: String?) {
        val client = try {
            // A client of another user is logged out first.
            logout()
            val config = RtmConfig.Builder(
                if (TextUtils.isEmpty(appId)) Constants.AGORA_RTM_APP_ID else appId!!,
                uid
            ).eventListener(eventListener).build()
            RtmClient.create(config)
        } catch (e: Exception) {
            Log.e(TAG, "create RtmClient failed", e)
            finishLogin(false, ErrorInfo(2, e.message ?: "create failed", "login"))
            return
        }
        client.login(token, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                synchronized(this@AgoraChatManager) {
                    rtmClient = client
                    loginUid = uid
                }
                finishLogin(true, null)
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                Log.d(TAG, "login failed: $errorInfo")
                finishLogin(false, errorInfo)
            }
        })
    }

    private fun finishLogin(success: Boolean, errorInfo: ErrorInfo?) {
        val callbacks: List<Pair<(() -> Unit)?, ((ErrorInfo?) -> Unit)?>>
        synchronized(this) {
            callbacks = ArrayList(pendingLogins)
            pendingLogins.clear()
            isLoggingIn = false
        }
        mainHandler.post {
            if (success) {
                loginSucceeded(callbacks)
            } else {
                for (callback in callbacks) {
                    callback.second?.invoke(errorInfo)
                }
            }
        }
    }

    private fun loginSucceeded(callbacks: List<Pair<(() -> Unit)?, ((ErrorInfo?) -> Unit)?>>) {
        for (callback in callbacks) {
            callback.first?.invoke()
        }
        val targets = synchronized(listeners) { ArrayList(listeners.values) }
        for (listener in targets) {
            listener.onSubscribeChannel()
        }
    }

    fun logout() {
        val client: RtmClient?
        synchronized(this) {
            client = rtmClient
            rtmClient = null
            loginUid = null
        }
        client?.logout(null)
    }

    fun subscribe(channel: String, onSuccess: () -> Unit, onFail: (ErrorInfo?) -> Unit) {
        val client = rtmClient
        if (client == null) {
            postFail(onFail, ErrorInfo(1, "not logged in", "subscribe"))
            return
        }
        client.subscribe(channel, SubscribeOptions(true, true), resultCallback(onSuccess, onFail))
    }

    fun unsubscribe(channel: String) {
        rtmClient?.unsubscribe(channel, null)
    }

    /**
     * Publishes message to channel; with channelType USER the channel is the receiving user's id
     * (a peer message).
     */
    fun sendMessage(
        channel: String,
        message: String,
        channelType: RtmConstants.RtmChannelType,
        onSuccess: () -> Unit,
        onFail: (ErrorInfo?) -> Unit
    ) {
        val options = PublishOptions()
        options.channelType = channelType
        sendCustomTypeMessage(channel, message, options, onSuccess, onFail)
    }

    fun sendCustomTypeMessage(
        channel: String,
        message: String,
        options: PublishOptions,
        onSuccess: () -> Unit,
        onFail: (ErrorInfo?) -> Unit
    ) {
        val client = rtmClient
        if (client == null) {
            postFail(onFail, ErrorInfo(1, "not logged in", "publish"))
            return
        }
        client.publish(channel, message, options, resultCallback(onSuccess, onFail))
    }

    private fun resultCallback(onSuccess: () -> Unit, onFail: (ErrorInfo?) -> Unit) =
        object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                onSuccess()
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                onFail(errorInfo)
            }
        }

    private fun postFail(onFail: ((ErrorInfo?) -> Unit)?, errorInfo: ErrorInfo) {
        if (onFail != null) {
            mainHandler.post { onFail(errorInfo) }
        }
    }
}
