/*
 * Holds two string lists, text and text1, which must both be given.
 */
package com.norvanex.zhunzhun.bean.messageExtra

import java.util.ArrayList

data class LiveRewardSystemBean(
    val text: ArrayList<String>,
    val text1: ArrayList<String>
)
