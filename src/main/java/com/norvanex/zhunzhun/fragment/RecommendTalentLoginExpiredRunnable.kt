/*
 * A shared no-op; running it leaves the fragment unchanged.
 */
package com.norvanex.zhunzhun.fragment

object RecommendTalentLoginExpiredRunnable : () -> Unit {

    override fun invoke() {}
}
