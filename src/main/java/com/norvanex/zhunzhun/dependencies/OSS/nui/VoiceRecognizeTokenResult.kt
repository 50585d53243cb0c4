/*
 * Result handed to coordinator callers: a token string, an expired login, or failure.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui

sealed class VoiceRecognizeTokenResult {
    data class Success(val token: String) : VoiceRecognizeTokenResult()
    object LoginExpired : VoiceRecognizeTokenResult()
    object Failure : VoiceRecognizeTokenResult()
}
