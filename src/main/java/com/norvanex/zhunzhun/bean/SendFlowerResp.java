/*
 * Response wrapper whose payload pairs an order id with an expert id. Both are strings that stay
 * null until set.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Description:发送鲜花结果响应
 */

public class SendFlowerResp extends BaseResponse<SendFlowerResp.DataBean>{

    public static class DataBean {
        private String order_id;
        private String expert_id;

        public String getExpert_id() {
            return expert_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setExpert_id(String expert_id) {
            this.expert_id = expert_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
