package com.norvanex.zhunzhun.events

/**
 * @description:支付成功通知事件
 */
class PaySuccessEvent
