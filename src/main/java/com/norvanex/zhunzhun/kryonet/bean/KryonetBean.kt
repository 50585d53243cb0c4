package com.norvanex.zhunzhun.kryonet.bean

/**
 * Pairs a nullable integer code, default 0, with non-null string content.
 */
class KryonetBean {
    var code: Int? = 0
    var content: String = ""
}
