/*
 * Bundles an order id, question text, item id and pay parameters. The pay parameters are held as
 * one string, not as a PayParamsBean, and item_id is an int here while AnswerBean keeps item_id as
 * a String.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Pay info of an astrolabe question kept locally per archive pair.
 */
public class LocalPayInfoBean {
    private String order_id;
    private String question_des;
    private int item_id;
    private String pay_params;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getQuestion_des() {
        return question_des;
    }

    public void setQuestion_des(String question_des) {
        this.question_des = question_des;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getPay_params() {
        return pay_params;
    }

    public void setPay_params(String pay_params) {
        this.pay_params = pay_params;
    }

}
