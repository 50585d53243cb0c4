/*
 * Carries an account pre-check as the data payload of BaseResponse: a coupon count and a coin
 * balance as ints, and three asset flags as booleans. The class only holds these values and makes
 * no decision from them.
 */
package com.norvanex.zhunzhun.bean;

public class LogOffPreCheckBean extends BaseResponse<LogOffPreCheckBean.DataBean> {

    public static class DataBean {
        /**
         * Counts and flags are stored independently. Nothing here derives has_coin_asset from
         * coin_balance or has_coupon_asset from available_coupon_count, so the pairs can disagree
         * if they are set that way. All fields are 0 or false until set.
         */
        private int available_coupon_count;
        private int coin_balance;
        private boolean has_coin_asset;
        private boolean has_coupon_asset;
        /**
         * Exposed as isHas_unsettled_rights(), following the is-prefix naming of boolean getters.
         */
        private boolean has_unsettled_rights;

        public int getAvailable_coupon_count() {
            return available_coupon_count;
        }

        public int getCoin_balance() {
            return coin_balance;
        }

        public boolean isHas_coin_asset() {
            return has_coin_asset;
        }

        public boolean isHas_coupon_asset() {
            return has_coupon_asset;
        }

        public boolean isHas_unsettled_rights() {
            return has_unsettled_rights;
        }

        public void setAvailable_coupon_count(int available_coupon_count) {
            this.available_coupon_count = available_coupon_count;
        }

        public void setCoin_balance(int coin_balance) {
            this.coin_balance = coin_balance;
        }

        public void setHas_coin_asset(boolean has_coin_asset) {
            this.has_coin_asset = has_coin_asset;
        }

        public void setHas_coupon_asset(boolean has_coupon_asset) {
            this.has_coupon_asset = has_coupon_asset;
        }

        public void setHas_unsettled_rights(boolean has_unsettled_rights) {
            this.has_unsettled_rights = has_unsettled_rights;
        }
    }
}
