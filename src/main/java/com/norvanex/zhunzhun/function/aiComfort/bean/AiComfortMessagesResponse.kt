/*
 * Typed BaseResponse wrapper whose payload is an AiComfortSession with its messages.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class AiComfortMessagesResponse : BaseResponse<AiComfortSession>()
