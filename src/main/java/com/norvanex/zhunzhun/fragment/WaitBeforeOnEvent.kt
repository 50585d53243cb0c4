/*
 * Suspends the calling coroutine for 1200 milliseconds without blocking its thread.
 */
package com.norvanex.zhunzhun.fragment

import kotlinx.coroutines.delay

private suspend fun waitBeforeOnEvent() {
    delay(1200)
}
