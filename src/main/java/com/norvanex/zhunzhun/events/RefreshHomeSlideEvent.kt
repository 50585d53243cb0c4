package com.norvanex.zhunzhun.events

// 刷新首页教材水平左右滑动卡片
class RefreshHomeSlideEvent
