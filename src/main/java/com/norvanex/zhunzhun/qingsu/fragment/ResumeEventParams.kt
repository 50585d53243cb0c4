/*
 * A map with one entry, "start", holding the construction time in milliseconds.
 */
package com.norvanex.zhunzhun.qingsu.fragment

class ResumeEventParams : HashMap<String, String>() {
    init {
        put("start", "" + System.currentTimeMillis())
    }
}
