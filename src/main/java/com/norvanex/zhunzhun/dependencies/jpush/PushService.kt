package com.norvanex.zhunzhun.dependencies.jpush

import cn.jpush.android.service.JCommonService

/**
 * 自定义的service推送
 */
class PushService : JCommonService()
