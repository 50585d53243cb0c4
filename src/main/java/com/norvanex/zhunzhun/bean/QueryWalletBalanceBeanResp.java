package com.norvanex.zhunzhun.bean;

/**
 * Wallet reply read by the voice-call check: wallet_user_time is the balance it compares with the
 * price of five minutes.
 */
public class QueryWalletBalanceBeanResp extends BaseResponse<QueryWalletBalanceBeanResp.DataBean> {
    public static class DataBean {
        private long wallet_user_time;
        private int balance;

        public long getWallet_user_time() {
            return wallet_user_time;
        }

        public void setWallet_user_time(long wallet_user_time) {
            this.wallet_user_time = wallet_user_time;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

    }
}
