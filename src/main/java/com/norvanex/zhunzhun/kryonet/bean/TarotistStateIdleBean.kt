package com.norvanex.zhunzhun.kryonet.bean

/**
 * 空闲
 */
class TarotistStateIdleBean
