/*
 * Holds one guide item: two Int values and a background string.
 */
package com.norvanex.zhunzhun.bean

class GuideBean {
    var iv_title = 0
    var iv_content = 0
    var iv_bg = ""
}
