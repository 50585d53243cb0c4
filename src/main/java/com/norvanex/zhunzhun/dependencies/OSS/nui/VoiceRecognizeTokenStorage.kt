/*
 * Persists one token across runs. read may return null when nothing is available.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui

interface VoiceRecognizeTokenStorage {
    fun read(): VoiceRecognizeToken?
    fun write(token: VoiceRecognizeToken)
    fun clear()
}
