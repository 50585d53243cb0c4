/*
 * Carries the reply to placing a fast-test order inside the generic response wrapper: the order id
 * and, nested one level down, the values for a WeChat app payment. Unlike the consult order reply
 * it has no payment method or status, so nothing in this type tells a paid order apart from an
 * unpaid one.
 */
package com.norvanex.zhunzhun.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the fast-test createOrder: the new order id and the WeChat pay parameters.
 */
public class FTCreateOrderBeanResp extends BaseResponse<FTCreateOrderBeanResp.DataBean> {
    public static class DataBean {
        private String order_id;
        /**
         * Null when the reply lacks pay_params; check it before the nested getters.
         */
        private PayParamsBean pay_params;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public PayParamsBean getPay_params() {
            return pay_params;
        }

        public void setPay_params(PayParamsBean pay_params) {
            this.pay_params = pay_params;
        }

        /**
         * Same field set as the consult order's pay parameters but a separate class, so a value of
         * one cannot be passed where the other is expected without copying field by field.
         */
        public static class PayParamsBean {
            private String appid;
            private String noncestr;
            private String partnerid;
            private String prepayid;
            private String sign;
            /**
             * Held as text, so it is handed on as a string with no conversion.
             */
            private String timestamp;
            /**
             * Maps the JSON key package, a Java keyword, onto packageX.
             */
            @SerializedName("package")
            private String packageX;
            private String form;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
            }

            public String getForm() {
                return form;
            }

            public void setForm(String form) {
                this.form = form;
            }

        }
    }
}
