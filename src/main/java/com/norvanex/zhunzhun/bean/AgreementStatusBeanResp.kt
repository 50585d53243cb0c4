/*
 * Data class extending BaseBean with one non-null DataBean property.
 */
package com.norvanex.zhunzhun.bean

data class AgreementStatusBeanResp(var data: DataBean) : BaseBean()
