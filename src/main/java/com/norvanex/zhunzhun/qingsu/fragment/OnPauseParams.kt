/*
 * Map that records its creation time in epoch milliseconds under "end".
 */
package com.norvanex.zhunzhun.qingsu.fragment

class OnPauseParams : HashMap<String, String>() {
    init {
        put("end", "" + System.currentTimeMillis())
    }
}
