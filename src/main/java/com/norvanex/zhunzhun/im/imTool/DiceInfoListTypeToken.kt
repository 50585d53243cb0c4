/*
 * Gson type token for deserializing a JSON array into a dice-info list.
 */
package com.norvanex.zhunzhun.im.imTool

import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean

class DiceInfoListTypeToken: TypeToken<List<AstrologicalDiceInfoBean.DataBean>>()
