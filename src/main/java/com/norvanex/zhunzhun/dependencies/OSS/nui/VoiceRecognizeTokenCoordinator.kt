/*
 * Gives callers a voice-recognition token, reusing a valid cached one when possible and otherwise
 * running one shared fetch whose result goes to every waiting callback. getToken checks the
 * in-memory token, then storage, and only then queues the callback and starts the fetcher if no
 * fetch is already running. handleFetchResult caches a good token and drains the queue. clear()
 * bumps a generation counter so that late results from older fetches are dropped.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui

class VoiceRecognizeTokenCoordinator constructor(
    private val storage: VoiceRecognizeTokenStorage,
    private val fetcher: VoiceRecognizeTokenFetcher,
    private val currentTimeSeconds: () -> Long
) {
    private companion object {
        /**
         * Tokens count as expired 60 seconds early: with the clock at 1000, a token must expire
         * after 1060, so expireTime 1060 is already rejected.
         */
        const val TOKEN_EXPIRY_SAFETY_WINDOW_SECONDS = 60L
    }

    private val lock = Any()
    private val pendingCallbacks = mutableListOf<(VoiceRecognizeTokenResult) -> Unit>()
    private var memoryToken: VoiceRecognizeToken? = null
    private var isFetching = false
    /**
     * clear() increments this, and each fetch remembers the value it started under.
     */
    private var generation = 0L

    fun getToken(callback: (VoiceRecognizeTokenResult) -> Unit) {
        var cachedToken: String? = null
        var fetchGeneration = 0L
        var shouldFetch = false

        // The decision is made under the lock, while the callback and fetcher run only after it is
        // released.
        synchronized(lock) {
            // Prefer a valid in-memory token, otherwise fall back to the persisted one
            val token = (memoryToken?.takeIf(::isValid) ?: storage.read().also { storedToken ->
                if (isValid(storedToken)) {
                    memoryToken = storedToken
                }
            })?.takeIf(::isValid)

            if (token != null) {
                cachedToken = token.value
            } else {
                pendingCallbacks.add(callback)
                // Only the first waiter starts a fetch. Later callers just join pendingCallbacks
                // and get the same result.
                if (!isFetching) {
                    isFetching = true
                    fetchGeneration = generation
                    shouldFetch = true
                }
            }
        }

        cachedToken?.let { token ->
            dispatch(listOf(callback), VoiceRecognizeTokenResult.Success(token))
            return
        }
        if (shouldFetch) {
            try {
                fetcher.fetch { result ->
                    handleFetchResult(result, fetchGeneration)
                }
            } catch (e: Exception) {
                // A fetcher that throws synchronously counts as a failure, so queued callbacks are
                // still answered and isFetching resets.
                handleFetchResult(VoiceRecognizeTokenFetchResult.Failure, fetchGeneration)
            }
        }
    }

    fun clear() {
        val callbacks = synchronized(lock) {
            generation += 1
            memoryToken = null
            isFetching = false
            storage.clear()
            val currentCallbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
            currentCallbacks
        }
        dispatch(callbacks, VoiceRecognizeTokenResult.Failure)
    }

    private fun handleFetchResult(result: VoiceRecognizeTokenFetchResult, fetchGeneration: Long) {
        val (callbacks, callbackResult) = synchronized(lock) {
            // Ignore results of fetches started before the last clear()
            if (fetchGeneration != generation) {
                // This returns from handleFetchResult itself. Those waiters were already failed by
                // clear().
                return
            }

            val callbackResult = when (result) {
                is VoiceRecognizeTokenFetchResult.Success -> {
                    val token = VoiceRecognizeToken(result.token, result.expireTime)
                    // A fetched token that is blank or inside the safety window is reported as
                    // Failure and is not cached.
                    if (isValid(token)) {
                        memoryToken = token
                        storage.write(token)
                        VoiceRecognizeTokenResult.Success(token.value)
                    } else {
                        VoiceRecognizeTokenResult.Failure
                    }
                }

                VoiceRecognizeTokenFetchResult.LoginExpired -> VoiceRecognizeTokenResult.LoginExpired
                VoiceRecognizeTokenFetchResult.Failure -> VoiceRecognizeTokenResult.Failure
            }
            isFetching = false
            val currentCallbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
            currentCallbacks to callbackResult
        }
        dispatch(callbacks, callbackResult)
    }

    private fun isValid(token: VoiceRecognizeToken?): Boolean {
        return token != null &&
            token.value.isNotBlank() &&
            token.expireTime > currentTimeSeconds() + TOKEN_EXPIRY_SAFETY_WINDOW_SECONDS
    }

    private fun dispatch(
        callbacks: List<(VoiceRecognizeTokenResult) -> Unit>,
        result: VoiceRecognizeTokenResult
    ) {
        // A throwing callback is swallowed so the remaining callbacks still get the result.
        callbacks.forEach { runCatching { it(result) } }
    }
}
