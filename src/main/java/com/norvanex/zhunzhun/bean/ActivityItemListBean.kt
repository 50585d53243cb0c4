/*
 * Binds BaseResponse to ActivityDataBean, giving a concrete type with no added members.
 */
package com.norvanex.zhunzhun.bean

class ActivityItemListBean  :  BaseResponse<ActivityDataBean>()
