package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.bean.BaseResponse

/**
 * Wallet balance reply as the manual-answer pay screen reads it: data.money is the balance in
 * cents (fen).
 */
class QueryWalletBalanceRespBean : BaseResponse<QueryWalletBalanceRespBean.DataBean>() {
    class DataBean {
        var money: Long = 0
    }
}
