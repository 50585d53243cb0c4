/*
 * Carries a list of card entries as the payload of BaseResponse; the type argument fixes the data
 * to List<DataBean>.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

public class FTGetCardsBeanResp extends BaseResponse<List<FTGetCardsBeanResp.DataBean>> {

    /**
     * A card entry with four strings and no defaults, so each is null until set. It has card_text
     * but no answer field, unlike the report entries.
     */
    public static class DataBean {
        private String card_des;
        private String card_str;
        private String card_text;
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

        public void setQues_dimension(String ques_dimension) {
            this.ques_dimension = ques_dimension;
        }
    }
}
