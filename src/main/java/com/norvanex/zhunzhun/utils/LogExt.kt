package com.norvanex.zhunzhun.utils

import android.util.Log

/** Logs this text at error level under [tag]. */
fun String.e(tag: String = "") {
    Log.e(tag, this)
}
