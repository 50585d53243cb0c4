/*
 * Holds one wallet snapshot as five separate int amounts; no field is computed from the others
 * here, so total is read as the reply gave it.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Reply of queryWalletBalance: the wallet's coins in fen.
 */
public class WalletBalanceBean extends BaseResponse<WalletBalanceBean.DataBean> {
    public static class DataBean {
        /**
         * All amounts are ints in fen: total 12345 is 123.45 yuan after dividing by 100, and the
         * int range caps any amount near 21.47 million yuan.
         */
        private int total;
        private int balance;
        /**
         * A missing key leaves any of these at 0, the same as an empty amount.
         */
        private int total_frozen_coin;
        private int time_limited_coin;
        private int activity_coin;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getTotal_frozen_coin() {
            return total_frozen_coin;
        }

        public void setTotal_frozen_coin(int total_frozen_coin) {
            this.total_frozen_coin = total_frozen_coin;
        }

        public int getTime_limited_coin() {
            return time_limited_coin;
        }

        public void setTime_limited_coin(int time_limited_coin) {
            this.time_limited_coin = time_limited_coin;
        }

        public int getActivity_coin() {
            return activity_coin;
        }

        public void setActivity_coin(int activity_coin) {
            this.activity_coin = activity_coin;
        }

    }
}
