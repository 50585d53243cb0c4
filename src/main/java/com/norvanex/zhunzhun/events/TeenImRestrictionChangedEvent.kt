package com.norvanex.zhunzhun.events

/**
 * 青少年模式下是否可以 IM 状态发生变化时发送
 */
class TeenImRestrictionChangedEvent
