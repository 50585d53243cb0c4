/*
 * Holds a question description and a list of card entries. Each entry carries four text values and
 * an integer card type. The outer object is filled and read through setters and getters. Each
 * DataBean gets all its values at construction and can be changed afterwards through its setters.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

public class MyDiceInfoBean {


    private String question_desc;
    /**
     * Has no initializer, so getData returns null until setData is called. The setter stores the
     * caller's list itself, so later changes to that list show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getQuestion_desc() {
        return question_desc;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setQuestion_desc(String question_desc) {
        this.question_desc = question_desc;
    }

    @Override
    public String toString() {
        // The list is printed by its own toString. DataBean does not override toString, so each
        // entry prints as its class name and hash, not its fields.
        return "MyDiceInfoBean{" +
                "question_desc='" + question_desc + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String card_str;
        private String card_des;
        private String card_text;
        private String text_feature;
        private int card_type;

        /**
         * This is the only constructor declared, so DataBean has no no-argument constructor.
         * Arguments are taken in field order: card_str, card_des, card_text, text_feature,
         * card_type.
         */
        public DataBean(String card_str, String card_des, String card_text, String text_feature, int card_type) {
            this.card_str = card_str;
            this.card_des = card_des;
            this.card_text = card_text;
            this.text_feature = text_feature;
            this.card_type = card_type;
        }

        public String getCard_des() {
            return card_des;
        }

        public String getCard_str() {
            return card_str;
        }

        public String getCard_text() {
            return card_text;
        }

        public int getCard_type() {
            return card_type;
        }

        public String getText_feature() {
            return text_feature;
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

        public void setCard_type(int card_type) {
            this.card_type = card_type;
        }

        public void setText_feature(String text_feature) {
            this.text_feature = text_feature;
        }
    }
}
