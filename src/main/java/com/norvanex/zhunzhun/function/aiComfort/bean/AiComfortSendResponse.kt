/*
 * Typed BaseResponse wrapper whose payload is an AiComfortSendResult.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class AiComfortSendResponse : BaseResponse<AiComfortSendResult>()
