/*
 * Starts an asynchronous token fetch and reports the outcome through the callback.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui

interface VoiceRecognizeTokenFetcher {
    fun fetch(callback: (VoiceRecognizeTokenFetchResult) -> Unit)
}
