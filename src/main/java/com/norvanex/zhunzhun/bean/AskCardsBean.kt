/*
 * BaseResponse whose payload is a single CardInfoBean, reusing the class nested in
 * AskCardsBeanByOrderId.
 */
package com.norvanex.zhunzhun.bean

class AskCardsBean :  BaseResponse<AskCardsBeanByOrderId.DataBean.CardInfoBean>()
