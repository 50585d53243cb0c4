/*
 * Models a recharge reply as nested holders: DataBean carries the trade number and an
 * OrderInfoBean, and that holds a pay_info string and an AppPayBean of payment fields. The outer
 * class declares no fields of its own, so callers work with the nested type, reached as
 * RechargeBeanResp.DataBean, and walk down from it.
 */
package com.norvanex.zhunzhun.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of walletRecharge (read through BaseRespBean): the trade number and the pay parameters.
 */
public class RechargeBeanResp {
    /**
     * Reply payload: trade_no names the recharge and orderinfo holds what the client needs to
     * start payment. Either stays null if never set, so check getOrderinfo() before reading
     * deeper.
     */
    public static class DataBean {
        private String trade_no;
        private OrderInfoBean orderinfo;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public OrderInfoBean getOrderinfo() {
            return orderinfo;
        }

        public void setOrderinfo(OrderInfoBean orderinfo) {
            this.orderinfo = orderinfo;
        }

        public static class OrderInfoBean {
            private String pay_info;
            /**
             * Named appay, not appPay; if the object is filled from JSON by field name, renaming
             * this field would leave it null.
             */
            private AppPayBean appay;

            public String getPay_info() {
                return pay_info;
            }

            public void setPay_info(String pay_info) {
                this.pay_info = pay_info;
            }

            public AppPayBean getAppay() {
                return appay;
            }

            public void setAppay(AppPayBean appay) {
                this.appay = appay;
            }

            /**
             * All seven fields are Strings, timestamp included, so each keeps the exact text it
             * was given, with no parsing or number conversion.
             */
            public static class AppPayBean {
                private String appid;
                private String noncestr;
                private String partnerid;
                private String prepayid;
                private String sign;
                private String timestamp;
                /**
                 * package is a Java keyword and can't be a field name, so Gson maps the JSON key
                 * "package" to packageX through this annotation; without it packageX is never
                 * filled.
                 */
                @SerializedName("package")
                private String packageX;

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

            }
        }
    }
}
