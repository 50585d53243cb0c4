/*
 * Holds one page of wallet history: BaseResponse carries the list, and each DataBean is one entry
 * with its label, description, string items, resulting balance and expiry flag.
 */
package com.norvanex.zhunzhun.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getWalletDetails: the wallet's history, data is the list. after is the balance after
 * the change, in fen; time in seconds.
 */
public class RechargeDetailsBean extends BaseResponse<List<RechargeDetailsBean.DataBean>> {
    public static class DataBean {
        /**
         * Seconds, so multiply by 1000 before building a java.util.Date or comparing with
         * System.currentTimeMillis().
         */
        private long time;
        private String item_name;
        private String desc;
        /**
         * Starts as an empty list, so on a fresh object the getter returns an empty list, not
         * null, until the setter is handed null.
         */
        private List<String> balanceItemList = new ArrayList<>();
        /**
         * A long in fen: after = 1234 is 12.34 yuan, found by dividing by 100.
         */
        private long after;
        private int is_expired;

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

        public List<String> getBalanceItemList() {
            return balanceItemList;
        }

        public void setBalanceItemList(List<String> balanceItemList) {
            this.balanceItemList = balanceItemList;
        }

        public long getAfter() {
            return after;
        }

        public void setAfter(long after) {
            this.after = after;
        }

        public int getIs_expired() {
            return is_expired;
        }

        public void setIs_expired(int is_expired) {
            this.is_expired = is_expired;
        }

    }
}
