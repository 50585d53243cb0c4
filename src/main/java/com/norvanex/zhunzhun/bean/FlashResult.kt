/*
 * Mutable data holder pairing an integer duration with a list of Sentence objects.
 */
package com.norvanex.zhunzhun.bean

data class FlashResult(var duration:Int = 0, var sentences:List<Sentence> = emptyList()) {

}
