/*
 * Falls back to the non-V2 resource request when the V2 request fails.
 */
package com.norvanex.zhunzhun.function.pay

internal class GetUserKindsResourceDataV2OnFail(private val activity: ManualAnswerPayActivity) {
    suspend operator fun invoke() {
        activity.getUserKindsResourceData()
    }
}
