/*
 * Carries the payload of a payment-success response as a nested DataBean bound to BaseResponse's
 * generic parameter. Only the two boolean flags, is_first_report and zz_is_assessment_order, have
 * accessors in this class.
 */
package com.norvanex.zhunzhun.bean;

public class PaySuccessOrderInfoBean extends BaseResponse<PaySuccessOrderInfoBean.DataBean> {


    public static class DataBean {
        /**
         * Until assigned, primitive fields here start at false, 0 or 0.0, and String fields start
         * at null.
         */
        private boolean is_first_report;
        private int zz_voice_num;
        private String zz_father_order_id;
        private String zz_activity_key0;
        private String zz_item_id;
        private String zz_coupon_id;
        private double zz_item_gross;
        private boolean zz_is_first_time;
        private String zz_report_id;
        private String zz_order_id;
        private double zz_paid_amount;
        private int zz_item_type;
        private int zz_item_quantity;
        private String zz_payment_method;
        private double zz_free_minute;
        private double zz_paid_coin;
        private String zz_report_type;
        private boolean zz_is_assessment_order;

        /**
         * Boolean getters use the is-prefix joined to the field name, which gives
         * isZz_is_assessment_order and isIs_first_report.
         */
        public boolean isZz_is_assessment_order() {
            return zz_is_assessment_order;
        }

        public boolean isIs_first_report() {
            return is_first_report;
        }

        public void setIs_first_report(boolean is_first_report) {
            this.is_first_report = is_first_report;
        }

        public void setZz_is_assessment_order(boolean zz_is_assessment_order) {
            this.zz_is_assessment_order = zz_is_assessment_order;
        }
    }

}
