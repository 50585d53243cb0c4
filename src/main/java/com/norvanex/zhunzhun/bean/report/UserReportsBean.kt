/*
 * Fixes BaseResponse's type parameter to a single Data value and adds no members.
 */
package com.norvanex.zhunzhun.bean.report

import com.norvanex.zhunzhun.bean.BaseResponse

class UserReportsBean : BaseResponse<Data>()
