package com.norvanex.zhunzhun.bean.voiceBean;

import com.norvanex.zhunzhun.bean.BaseBean;

/**
 * Reply of appointTime / addExpertNotice / scanExpert: only the state is read.
 */
public class AppointTimeBean extends BaseBean {
}
