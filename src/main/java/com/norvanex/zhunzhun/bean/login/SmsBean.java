package com.norvanex.zhunzhun.bean.login;

import com.norvanex.zhunzhun.bean.BaseBean;

/**
 * Reply of the SMS code request: only the state is read.
 */
public class SmsBean extends BaseBean {
}
