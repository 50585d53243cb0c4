/*
 * Carries the result of paying an order from the wallet: the order id and an int pay status, which
 * stays 0 when the reply omits it.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Reply of walletPay (paying an order from the wallet).
 */
public class WallletPayBean extends BaseResponse<WallletPayBean.DataBean> {
    public static class DataBean {
        private String order_id;
        private int pay_status;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

    }
}
