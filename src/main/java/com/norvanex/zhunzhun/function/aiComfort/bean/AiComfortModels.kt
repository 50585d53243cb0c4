package com.norvanex.zhunzhun.function.aiComfort.bean

/** 占位 sessionStatus：-1 表示未知。 */
const val SESSION_STATUS_UNKNOWN = -1
