/*
 * Turns a Sensors A/B test callback into a coroutine result. The suspended caller resumes with
 * true only for the "FirstRecharge_1" group.
 */
package com.norvanex.zhunzhun.fragment

import com.sensorsdata.abtest.OnABTestReceivedData

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class SsdFirstRechargeListener<T>(private val cont: CancellableContinuation<Boolean>) : OnABTestReceivedData<T> {
    override fun onResult(t: T) {
        // The comparison uses equals, so a non-String result is always false.
        val isFirstRechargeGroup = t == "FirstRecharge_1"
        NewConstellationFragmentC.TAG
        "ssdFirstRechargeTestSuspend: ${isFirstRechargeGroup}"
        cont.resume(isFirstRechargeGroup)
    }
}
