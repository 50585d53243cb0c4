/*
 * Response type whose DataBean declares no fields or members.
 */
package com.norvanex.zhunzhun.bean

class NoDataBean: BaseResponse<NoDataBean.DataBean>() {
    class DataBean
}
