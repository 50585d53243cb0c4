/*
 * A response whose payload is a list of card entries, reusing the pay info card type.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class FastAskCardsBean : BaseResponse<ArrayList<PayInfoBeanResp.DataBean.CardInfoBean>>()
