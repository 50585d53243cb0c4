/*
 * An action that does nothing when invoked.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal object TokenPrivilegeNoopAction : () -> Unit {
    override fun invoke() {}
}
