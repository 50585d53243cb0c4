/*
 * Wraps a string as a request body with the application/json media type.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

fun String.toRequest() = this.toRequestBody("application/json".toMediaType())
