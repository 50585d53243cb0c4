/*
 * A shared singleton no-argument callback whose invocation does nothing.
 */
package com.norvanex.zhunzhun.im.activity

object ChatActivityOnEventAction : () -> Unit {
    override fun invoke() {}
}
