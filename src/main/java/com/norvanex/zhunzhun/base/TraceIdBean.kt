/*
 * Immutable data class carrying one non-null trace_id string value.
 */
package com.norvanex.zhunzhun.base

data class TraceIdBean(
    val trace_id:String
)
