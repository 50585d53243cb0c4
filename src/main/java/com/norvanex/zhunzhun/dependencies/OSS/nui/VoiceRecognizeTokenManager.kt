/*
 * Connects the coordinator to the app. One coordinator uses shared-preferences storage, a Retrofit
 * backend fetcher and DateUtils.getCurrentTime as its clock. getToken maps the sealed results onto
 * the Java-friendly TokenCallback, and clearToken empties the cache and fails every waiting
 * caller.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui

import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.VoiceRecognizeTokenBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.SPUtils

object VoiceRecognizeTokenManager {
    /**
     * by lazy builds a single coordinator on first use, so all callers share its cache, pending
     * queue and generation.
     */
    private val coordinator by lazy {
        VoiceRecognizeTokenCoordinator(
            storage = SharedPreferencesTokenStorage(),
            fetcher = BackendTokenFetcher(),
            currentTimeSeconds = { DateUtils.getCurrentTime() }
        )
    }

    @JvmStatic
    fun getToken(callback: TokenCallback) {
        coordinator.getToken { result ->
            when (result) {
                is VoiceRecognizeTokenResult.Success -> callback.onSuccess(result.token)
                VoiceRecognizeTokenResult.LoginExpired -> callback.onLoginExpired()
                VoiceRecognizeTokenResult.Failure -> callback.onFail()
            }
        }
    }

    @JvmStatic
    fun clearToken() {
        coordinator.clear()
    }

    /**
     * Each getToken call receives at most one of these calls. A fetch that never reports leaves
     * the caller waiting.
     */
    interface TokenCallback {
        fun onSuccess(token: String)
        fun onLoginExpired()
        fun onFail()
    }

    class SharedPreferencesTokenStorage : VoiceRecognizeTokenStorage {
        override fun read(): VoiceRecognizeToken? {
            // Without an application context, read returns null, which the coordinator treats as
            // no stored token.
            val context = TarotApplication.getApplication() ?: return null
            val securityToken = SPUtils.getString(context, "NUI_SECURITY_TOKEN", "")
            val expiration = SPUtils.getLong(context, "NUI_EXPIRATION", 0L)
            // Entries that were never written or were cleared read back as an empty value and
            // expiry 0, which isValid rejects.
            return VoiceRecognizeToken(
                value = securityToken,
                expireTime = expiration
            )
        }

        override fun write(token: VoiceRecognizeToken) {
            val context = TarotApplication.getApplication() ?: return
            SPUtils.putString(context, "NUI_SECURITY_TOKEN", token.value)
            SPUtils.putLong(context, "NUI_EXPIRATION", token.expireTime)
        }

        override fun clear() {
            val context = TarotApplication.getApplication() ?: return
            // Clearing writes the same defaults that read falls back to.
            SPUtils.putString(context, "NUI_SECURITY_TOKEN", "")
            SPUtils.putLong(context, "NUI_EXPIRATION", 0L)
        }
    }

    class BackendTokenFetcher : VoiceRecognizeTokenFetcher {
        override fun fetch(callback: (VoiceRecognizeTokenFetchResult) -> Unit) {
            RetrofitUtils.getVoiceRecognizeToken(object : RetrofitHttpCallback {
                override fun onSuccess(o: Any?) {
                    // Any payload that is not a VoiceRecognizeTokenBean.Data, including null,
                    // becomes a Failure.
                    val data = o as? VoiceRecognizeTokenBean.Data
                    if (data == null) {
                        callback(VoiceRecognizeTokenFetchResult.Failure)
                    } else {
                        callback(
                            VoiceRecognizeTokenFetchResult.Success(
                                token = data.token,
                                expireTime = data.expire_time
                            )
                        )
                    }
                }

                override fun onLoginExpired() {
                    callback(VoiceRecognizeTokenFetchResult.LoginExpired)
                }

                override fun onFail() {
                    callback(VoiceRecognizeTokenFetchResult.Failure)
                }
            })
        }
    }
}
