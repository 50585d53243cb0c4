/*
 * Captures the generic list-of-card-info type so Gson can deserialize it.
 */
package com.norvanex.zhunzhun.function.pay

import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.bean.PayInfoBeanResp

 class ManualAnswerPayActivityCardInfosType : TypeToken<List<PayInfoBeanResp.DataBean.CardInfoBean>>()
