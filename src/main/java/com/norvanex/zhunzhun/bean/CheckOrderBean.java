/*
 * data carries the order id and two separate states, order_status and pay_status.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Reply of queryOrder: the order's pay state.
 */
public class CheckOrderBean extends BaseResponse<CheckOrderBean.DataBean> {
    public static class DataBean {
        private String order_id;
        /**
         * Both ints start at 0 until a value is set, so an unset state reads as 0.
         */
        private int order_status;
        private int pay_status;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

    }
}
