package com.norvanex.zhunzhun.kryonet.bean

/**
 * 繁忙
 */

class TarotistStateBusyBean
