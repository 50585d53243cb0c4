/*
 * Immutable data class carrying a single non-null image_url string.
 */
package com.norvanex.zhunzhun.base

data class HandleUploadImageCallbackBean(
    val image_url: String
)
