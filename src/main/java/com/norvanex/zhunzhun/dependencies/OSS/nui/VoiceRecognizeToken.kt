package com.norvanex.zhunzhun.dependencies.OSS.nui

/**
 * nui鉴权token体
 */
data class VoiceRecognizeToken(val value: String = "", val expireTime: Long = 0L)
