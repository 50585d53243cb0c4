package com.norvanex.zhunzhun.events

/**
 * 通知我的-已报名课程刷新
 */
class UpdateToSignedPageEvent
