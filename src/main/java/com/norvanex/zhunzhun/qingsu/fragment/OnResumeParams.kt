/*
 * Map that records its creation time in epoch milliseconds under "start".
 */
package com.norvanex.zhunzhun.qingsu.fragment

class OnResumeParams : HashMap<String, String>() {
    init {
        put("start", "" + System.currentTimeMillis())
    }
}
