/*
 * Holds a parsed order-list reply as three lists, one per order state, inside the generic response
 * wrapper. All three row classes share one field set through AnswerBean and differ only in the
 * layout code their getItemType returns. A multi-type list adapter can therefore mix rows from the
 * three lists and still pick each row's layout. A row's group is fixed by the class it was parsed
 * into, not by any field value such as question_status or item_type.
 */
package com.norvanex.zhunzhun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getUserOrderList: the user's consult orders in three groups. Each group's rows are
 * AnswerBeans; their getItemType is the row layout code of the order lists (1003 unpaid,
 * 1001 being answered, 1006 completed).
 */
public class ConsultResponseBean extends BaseResponse<ConsultResponseBean.DataBean> {
    /**
     * Payload of the reply. Each list is typed with its own subclass, so the class, and with it
     * the layout code, comes from which array a row sat in.
     */
    public static class DataBean {
        /**
         * Starts as an empty list, so a reader gets no rows rather than null until something
         * replaces it; the same holds for answering and completed below, and any setter can still
         * put null here.
         */
        private List<UnpaidBean> unpaid = new ArrayList<>();
        private List<AnsweringBean> answering = new ArrayList<>();
        private List<CompletedBean> completed = new ArrayList<>();

        public List<UnpaidBean> getUnpaid() {
            return unpaid;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getUnpaid.
         */
        public void setUnpaid(List<UnpaidBean> unpaid) {
            this.unpaid = unpaid;
        }

        public List<AnsweringBean> getAnswering() {
            return answering;
        }

        public void setAnswering(List<AnsweringBean> answering) {
            this.answering = answering;
        }

        public List<CompletedBean> getCompleted() {
            return completed;
        }

        public void setCompleted(List<CompletedBean> completed) {
            this.completed = completed;
        }

        /**
         * Rows of the unpaid group; only the layout code differs from AnswerBean.
         */
        public static class UnpaidBean extends AnswerBean {
            @Override
            public int getItemType() {
                return 1003;
            }
        }

        public static class AnsweringBean extends AnswerBean {
            @Override
            public int getItemType() {
                return 1001;
            }
        }

        /**
         * Returns the same code as a plain AnswerBean.
         */
        public static class CompletedBean extends AnswerBean {
            @Override
            public int getItemType() {
                return 1006;
            }
        }
    }

    /**
     * Shared row fields of all three groups. Used directly rather than through a subclass, its
     * getItemType gives 1006, the same layout as a completed row.
     */
    public static class AnswerBean implements MultiItemEntity {
        private String order_id;
        private String question_id;
        private String item_id;
        /**
         * A reply field, separate from getItemType; setting one leaves the other unchanged.
         */
        private int item_type;
        private String question_des;
        private String created_time;
        private int voice_num;
        private int confirm_remain;
        private int reward_voice_num;
        private int answer_type;
        /**
         * Kept as parsed; the list a row came from, not this value, decides its layout.
         */
        private int question_status;
        private int paid_coupon_state;
        private String app_link;

        @Override
        public int getItemType() {
            return 1006;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public String getQuestion_des() {
            return question_des;
        }

        public void setQuestion_des(String question_des) {
            this.question_des = question_des;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public int getVoice_num() {
            return voice_num;
        }

        public void setVoice_num(int voice_num) {
            this.voice_num = voice_num;
        }

        public int getConfirm_remain() {
            return confirm_remain;
        }

        public void setConfirm_remain(int confirm_remain) {
            this.confirm_remain = confirm_remain;
        }

        public int getReward_voice_num() {
            return reward_voice_num;
        }

        public void setReward_voice_num(int reward_voice_num) {
            this.reward_voice_num = reward_voice_num;
        }

        public int getAnswer_type() {
            return answer_type;
        }

        public void setAnswer_type(int answer_type) {
            this.answer_type = answer_type;
        }

        public int getQuestion_status() {
            return question_status;
        }

        public void setQuestion_status(int question_status) {
            this.question_status = question_status;
        }

        public int getPaid_coupon_state() {
            return paid_coupon_state;
        }

        public void setPaid_coupon_state(int paid_coupon_state) {
            this.paid_coupon_state = paid_coupon_state;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

    }
}
