package com.norvanex.zhunzhun.dependencies.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 推送核心服务
 */
public class JGCoreService extends JCommonService {
}
