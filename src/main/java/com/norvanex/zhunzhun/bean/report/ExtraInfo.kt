/*
 * Carries sex as Int, birthday and district as non-null strings.
 */
package com.norvanex.zhunzhun.bean.report

data class ExtraInfo(
    var sex: Int,
    var birthday: String,
    var district: String
)
