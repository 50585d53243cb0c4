/*
 * Outcomes a fetcher reports: a token with its expiry, an expired login, or failure.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui

sealed class VoiceRecognizeTokenFetchResult {
    data class Success(val token: String, val expireTime: Long) : VoiceRecognizeTokenFetchResult()
    object LoginExpired : VoiceRecognizeTokenFetchResult()
    object Failure : VoiceRecognizeTokenFetchResult()
}
