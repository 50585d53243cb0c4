/*
 * Adds nothing to JCommonService; it gives JPush an app-owned service class.
 */
package com.norvanex.zhunzhun.jpush;

import cn.jpush.android.service.JCommonService;

public class JGCoreService extends JCommonService {

}
