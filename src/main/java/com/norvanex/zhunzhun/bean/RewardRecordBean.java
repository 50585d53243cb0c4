/*
 * Holds the sign-in reward history: BaseResponse carries the list, and each DataBean is one record
 * with its time, label, description, direction and amount.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

/**
 * Reply of getRewardRecordList: the sign-in reward records, data is the list. record_type 1 is a
 * credit, 2 a debit; value is in fen; time in seconds.
 */
public class RewardRecordBean extends BaseResponse<List<RewardRecordBean.DataBean>> {
    public static class DataBean {
        private long time;
        private String item_name;
        private String desc;
        private int record_type;
        /**
         * An Integer, not int, so it is null when never set; unboxing a null into an int throws
         * NullPointerException, so check it first. Example: value 500 with record_type 2 is a
         * debit of 5.00.
         */
        private Integer value;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getRecord_type() {
            return record_type;
        }

        public void setRecord_type(int record_type) {
            this.record_type = record_type;
        }

        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

    }
}
