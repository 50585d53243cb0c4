/*
 * Waits closeTime.element seconds in the calling coroutine, then calls
 * dismissRecommendTalentDialog on the ChatActivity.
 */
package com.norvanex.zhunzhun.im.activity

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

suspend fun ChatActivity.dismissRecommendTalentDialogAfter(closeTime:Ref.IntRef){
    delay(closeTime.element*1000L)
        dismissRecommendTalentDialog()
}
