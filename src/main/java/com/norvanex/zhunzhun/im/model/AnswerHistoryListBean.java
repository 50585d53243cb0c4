/*
 * Holds a response in which data wraps a list of answer history entries, and each entry is a plain
 * set of fields with getters and setters and no logic. The snake_case field names stand as they
 * are. Nothing is validated or copied: getData and getAnswer_history return the stored objects,
 * which are null until set.
 */
package com.norvanex.zhunzhun.im.model;

import com.norvanex.zhunzhun.bean.BaseBean;

import java.util.List;

public class AnswerHistoryListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The only wrapper level between the response and its list; when no list is set it stays null
     * rather than empty.
     */
    public static class DataBean {
        private List<AnswerHistoryBean> answer_history;

        public List<AnswerHistoryBean> getAnswer_history() {
            return answer_history;
        }

        public void setAnswer_history(List<AnswerHistoryBean> answer_history) {
            this.answer_history = answer_history;
        }

        public static class AnswerHistoryBean {

            /**
             * Unset int fields read as 0 and unset String fields as null, so a real 0 cannot be
             * told apart from a missing value.
             */
            private int answer_type;
            private int confirm_remain;
            private String created_time;
            private String item_id;
            private int item_type;
            private String order_id;
            private String question_des;
            private int voice_num;

            public int getAnswer_type() {
                return answer_type;
            }

            public int getConfirm_remain() {
                return confirm_remain;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getItem_id() {
                return item_id;
            }

            public int getItem_type() {
                return item_type;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getQuestion_des() {
                return question_des;
            }

            public int getVoice_num() {
                return voice_num;
            }

            public void setAnswer_type(int answer_type) {
                this.answer_type = answer_type;
            }

            public void setConfirm_remain(int confirm_remain) {
                this.confirm_remain = confirm_remain;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public void setItem_type(int item_type) {
                this.item_type = item_type;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setQuestion_des(String question_des) {
                this.question_des = question_des;
            }

            public void setVoice_num(int voice_num) {
                this.voice_num = voice_num;
            }
        }
    }
}
