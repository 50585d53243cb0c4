package com.norvanex.zhunzhun.base

/**
 * 专家id
 */
data class ExpertIdBean(val expert_id: String)
