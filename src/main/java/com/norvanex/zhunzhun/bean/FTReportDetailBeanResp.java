/*
 * Carries report detail through BaseResponse: an order status number and a list of decoded card
 * entries. The shape matches the data part of FTCheckOrderBeanResp, except that each entry holds
 * card_text instead of card_explain. The two classes therefore cannot be swapped for each other.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

public class FTReportDetailBeanResp extends BaseResponse<FTReportDetailBeanResp.DataBean> {

    public static class DataBean {
        /**
         * The getter hands back the stored list itself, so changes made through it show up in this
         * bean. It is null until set.
         */
        private List<DecodeInfoBean> decode_info;
        /**
         * Held as a double like the check-order status, so integer comparisons against it go
         * through widening.
         */
        private double order_status;

        public List<DecodeInfoBean> getDecode_info() {
            return decode_info;
        }

        public double getOrder_status() {
            return order_status;
        }

        public void setDecode_info(List<DecodeInfoBean> decode_info) {
            this.decode_info = decode_info;
        }

        public void setOrder_status(double order_status) {
            this.order_status = order_status;
        }

        /**
         * Five strings per card, all null until set. Nothing here checks that they are filled in
         * or non-empty.
         */
        public static class DecodeInfoBean {
            private String card_des;
            private String card_str;
            private String card_text;
            private String ques_answer;
            private String ques_dimension;

            public String getCard_des() {
                return card_des;
            }

            public String getCard_str() {
                return card_str;
            }

            public String getCard_text() {
                return card_text;
            }

            public String getQues_answer() {
                return ques_answer;
            }

            public String getQues_dimension() {
                return ques_dimension;
            }

            public void setCard_des(String card_des) {
                this.card_des = card_des;
            }

            public void setCard_str(String card_str) {
                this.card_str = card_str;
            }

            public void setCard_text(String card_text) {
                this.card_text = card_text;
            }

            public void setQues_answer(String ques_answer) {
                this.ques_answer = ques_answer;
            }

            public void setQues_dimension(String ques_dimension) {
                this.ques_dimension = ques_dimension;
            }
        }
    }
}
