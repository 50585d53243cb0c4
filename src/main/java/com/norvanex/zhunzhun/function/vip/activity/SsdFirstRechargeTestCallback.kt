/*
 * Passes an A/B-test result to a suspended coroutine. It resumes with true only when the result
 * equals FirstRecharge_1, and with false for anything else, including null.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.sensorsdata.abtest.OnABTestReceivedData
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SsdFirstRechargeTestCallback<T>(private val cont: CancellableContinuation<Boolean>) :
    OnABTestReceivedData<T> {

    override fun onResult(result: T) {
        val variant = result == "FirstRecharge_1"
        cont.resume(variant)
    }

}
