package com.norvanex.zhunzhun.bean.homefragment;

import com.norvanex.zhunzhun.bean.FTBannerBeanResp;

/**
 * Description:首页快速测试Bean
 */

public class FastTestBean extends FTBannerBeanResp{
}
