/*
 * Gson type token for deserializing a JSON array into a card-info list.
 */
package com.norvanex.zhunzhun.im.imTool

import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.bean.PayInfoBeanResp

class CardInfoListTypeToken: TypeToken<List<PayInfoBeanResp.DataBean.CardInfoBean>>()
