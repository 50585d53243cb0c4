/*
 * Mutable data class in which event_name and event_params default to null when omitted.
 */
package com.norvanex.zhunzhun.base

data class MajorActivityBean(
    var link_url: String,

    var name: String,

    var color: String,
    var event_name: String? = null,
    var event_params: Any? = null
)
