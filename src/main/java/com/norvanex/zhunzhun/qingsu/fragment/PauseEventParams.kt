/*
 * A map with one entry, "end", holding the construction time in milliseconds.
 */
package com.norvanex.zhunzhun.qingsu.fragment

class PauseEventParams : HashMap<String, String>() {
    init {
        put("end", "" + System.currentTimeMillis())
    }
}
