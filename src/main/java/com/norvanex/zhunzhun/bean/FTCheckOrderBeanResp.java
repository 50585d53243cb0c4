/*
 * Models a check-order response in two parts. The state part holds a numeric code and a message.
 * The data part holds an order status number and a list of decoded card entries. Unlike the other
 * response beans beside it, it declares both parts itself instead of extending BaseResponse, so
 * code that treats BaseResponse types generically does not cover it. Every class here is a mutable
 * holder with plain getters and setters and no logic, and anything never set stays null or zero.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

public class FTCheckOrderBeanResp {

    /**
     * Null until set, so callers of getData() or getState() must check for null before reaching
     * into the nested beans.
     */
    private DataBean data;
    private StateBean state;

    public DataBean getData() {
        return data;
    }

    public StateBean getState() {
        return state;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        /**
         * Held as a double, so comparing it with an int literal widens the int first. A code of 0
         * equals 0.0, but a fractional code would match no integer constant.
         */
        private double code;
        private String msg;

        public double getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(double code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static class DataBean {
        private List<DecodeInfoBean> decode_info;
        /**
         * Also a double, and no range or meaning is enforced here. Integer comparisons go through
         * the same widening as the state code.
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
         * One entry per decoded card, made of five free-text strings that are all null until set.
         * It has card_explain where the report-detail entry has card_text.
         */
        public static class DecodeInfoBean {
            private String card_des;
            private String card_explain;
            private String card_str;
            private String ques_answer;
            private String ques_dimension;

            public String getCard_des() {
                return card_des;
            }

            public String getCard_explain() {
                return card_explain;
            }

            public String getCard_str() {
                return card_str;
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

            public void setCard_explain(String card_explain) {
                this.card_explain = card_explain;
            }

            public void setCard_str(String card_str) {
                this.card_str = card_str;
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
