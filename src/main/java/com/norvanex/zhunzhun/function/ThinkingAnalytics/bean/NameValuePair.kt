/*
 * Generic wrapper holding one strategy content payload in nameValuePairs.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class NameValuePair<K>(val nameValuePairs: K)
