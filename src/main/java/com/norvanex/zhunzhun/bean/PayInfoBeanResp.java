/*
 * Carries a pay reply inside the generic response wrapper, where data holds the order, its
 * question text, a list of card entries and the nested WeChat app-pay values. For a given reply
 * only some fields are filled and the rest stay null, 0 or an empty list. Cards keep the order of
 * the reply's array, each as a card string and its description.
 */
package com.norvanex.zhunzhun.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * An order to pay for: the question, the drawn cards and the WeChat pay parameters. Pay.kt also
 * reads the wallet balance (balance, balance_lock, in fen) through this type.
 */
public class PayInfoBeanResp extends BaseResponse<PayInfoBeanResp.DataBean> {
    public static class DataBean {
        private String order_id;
        /**
         * An int here, while AnswerBean keeps item_id as a String; convert when moving between
         * them.
         */
        private int item_id;
        private String question_des;
        /**
         * Starts empty, so a reply without card_info yields no cards rather than null; an explicit
         * null in the reply or setCard_info(null) still replaces it.
         */
        private List<CardInfoBean> card_info = new ArrayList<>();
        /**
         * Null unless the reply includes pay_params.
         */
        private PayParamsBean pay_params;
        /**
         * Amounts are strings, so parse them before comparing: as text "900" sorts after "1000"
         * because '9' is greater than '1'.
         */
        private String balance;
        /**
         * Held beside balance; this class neither adds nor subtracts the two.
         */
        private String balance_lock;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getQuestion_des() {
            return question_des;
        }

        public void setQuestion_des(String question_des) {
            this.question_des = question_des;
        }

        public List<CardInfoBean> getCard_info() {
            return card_info;
        }

        public void setCard_info(List<CardInfoBean> card_info) {
            this.card_info = card_info;
        }

        public PayParamsBean getPay_params() {
            return pay_params;
        }

        public void setPay_params(PayParamsBean pay_params) {
            this.pay_params = pay_params;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBalance_lock() {
            return balance_lock;
        }

        public void setBalance_lock(String balance_lock) {
            this.balance_lock = balance_lock;
        }

        /**
         * One drawn card: card_str and its text card_des, both plain strings with no checks.
         */
        public static class CardInfoBean {
            private String card_str;
            private String card_des;

            public String getCard_str() {
                return card_str;
            }

            public void setCard_str(String card_str) {
                this.card_str = card_str;
            }

            public String getCard_des() {
                return card_des;
            }

            public void setCard_des(String card_des) {
                this.card_des = card_des;
            }

        }

        /**
         * Another copy of the pay fields used in the other order replies, unrelated to them by
         * type.
         */
        public static class PayParamsBean {
            private String appid;
            private String noncestr;
            private String partnerid;
            private String prepayid;
            private String sign;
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
