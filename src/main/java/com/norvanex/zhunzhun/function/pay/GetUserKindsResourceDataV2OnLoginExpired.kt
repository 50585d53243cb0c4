/*
 * When the V2 request reports login expired, retries with the non-V2 request instead.
 */
package com.norvanex.zhunzhun.function.pay

internal class GetUserKindsResourceDataV2OnLoginExpired(private val activity: ManualAnswerPayActivity) {
    suspend operator fun invoke() {
        activity.getUserKindsResourceData()
    }
}
