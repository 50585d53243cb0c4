/*
 * Typed BaseResponse wrapper whose payload is an AiComfortConfig.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class AiComfortConfigResponse : BaseResponse<AiComfortConfig>()
