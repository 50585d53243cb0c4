/*
 * Fixes BaseResponse's generic payload type to AstroLuckBean for this response.
 */
package com.norvanex.zhunzhun.bean.report

import com.norvanex.zhunzhun.bean.BaseResponse

class AstroLuckResp : BaseResponse<AstroLuckBean>()
