/*
 * Holds the price list reply: an activity key and a list of items, each with server fields and a
 * set of local fields that start at fixed values. Those starting values are -1 for bestResourceId
 * and bestPriceType, 1 for bestWalletPayAllowed, "0" for discountGross, empty strings for the
 * texts and false for the flags. toString prints only the main server fields. Every other member
 * is a plain getter or setter with no checks.
 */
package com.norvanex.zhunzhun.bean;

import java.util.ArrayList;

/**
 * Reply of getItemList / getH5NewUserItemList: the pay items (price tiers) the app offers.
 * Prices (gross, original_gross) are in fen, as strings. hadCoupons, the resource_* fields and the
 * best* / discountGross / hasCouponDiscount fields are not in the reply: the pay popups fill them
 * locally from the user's coupons.
 */
public class PayItemListBean extends BaseResponse<PayItemListBean.DataBean> {
    public static class DataBean {
        /**
         * activity_key also appears on each item; the two are separate fields and nothing here
         * copies one to the other.
         */
        private String activity_key;
        /**
         * Typed as ArrayList rather than List. It starts empty, so a reply without items yields an
         * empty list unless null is set explicitly.
         */
        private ArrayList<ItemsBean> items = new ArrayList<>();

        public String getActivity_key() {
            return activity_key;
        }

        public void setActivity_key(String activity_key) {
            this.activity_key = activity_key;
        }

        public ArrayList<ItemsBean> getItems() {
            return items;
        }

        public void setItems(ArrayList<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private String id;
            private String provider_id;
            private String name;
            private String currency;
            /**
             * Price in fen as text, for example "990" for 9.90 yuan; parse it before any
             * arithmetic.
             */
            private String gross;
            /**
             * Same text form as gross; compare the two only after parsing both.
             */
            private String original_gross;
            private String return_gross;
            private int item_type;
            private int item_group;
            private int item_label;
            private int voice_num;
            private int resource_type;
            private int resource_id;
            private String resource_name;
            private String activity_key;
            /**
             * false until set; both isHadCoupons and getHadCoupons read this one field.
             */
            private boolean hadCoupons;
            private boolean hasCouponDiscount;
            /**
             * Starts as the text "0", not null, so it can be parsed as zero until something sets
             * another value.
             */
            private String discountGross = "0";
            private String bestCouponName = "";
            private String bestDiscountInfo = "";
            /**
             * Starts at -1 and keeps that until setBestResourceId is called; it is distinct from
             * resource_id, which starts at 0.
             */
            private int bestResourceId = -1;
            /**
             * Starts at 1, unlike the other local int fields, which start at -1.
             */
            private int bestWalletPayAllowed = 1;
            private int bestPriceType = -1;
            /**
             * Empty text, not null, though the name suggests a number.
             */
            private String bestAssignVoiceNum = "";

            @Override
            public String toString() {
                // Leaves out the price extras and the resource and coupon fields; a null field
                // prints as the word null.
                return "ItemsBean{id='" + id + "', name='" + name + "', gross='" + gross + "', original_gross='" + original_gross + "', item_type=" + item_type + ", item_group=" + item_group + ", voice_num=" + voice_num + "}";
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProvider_id() {
                return provider_id;
            }

            public void setProvider_id(String provider_id) {
                this.provider_id = provider_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getGross() {
                return gross;
            }

            public void setGross(String gross) {
                this.gross = gross;
            }

            public String getOriginal_gross() {
                return original_gross;
            }

            public void setOriginal_gross(String original_gross) {
                this.original_gross = original_gross;
            }

            public String getReturn_gross() {
                return return_gross;
            }

            public void setReturn_gross(String return_gross) {
                this.return_gross = return_gross;
            }

            public int getItem_type() {
                return item_type;
            }

            public void setItem_type(int item_type) {
                this.item_type = item_type;
            }

            public int getItem_group() {
                return item_group;
            }

            public void setItem_group(int item_group) {
                this.item_group = item_group;
            }

            public int getItem_label() {
                return item_label;
            }

            public void setItem_label(int item_label) {
                this.item_label = item_label;
            }

            public int getVoice_num() {
                return voice_num;
            }

            public void setVoice_num(int voice_num) {
                this.voice_num = voice_num;
            }

            public int getResource_type() {
                return resource_type;
            }

            public void setResource_type(int resource_type) {
                this.resource_type = resource_type;
            }

            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public String getResource_name() {
                return resource_name;
            }

            public void setResource_name(String resource_name) {
                this.resource_name = resource_name;
            }

            public String getActivity_key() {
                return activity_key;
            }

            public void setActivity_key(String activity_key) {
                this.activity_key = activity_key;
            }

            public boolean isHadCoupons() {
                return hadCoupons;
            }

            /**
             * Returns the same field as isHadCoupons, so either reader gives the same value.
             */
            public boolean getHadCoupons() {
                return hadCoupons;
            }

            public void setHadCoupons(boolean hadCoupons) {
                this.hadCoupons = hadCoupons;
            }

            public boolean isHasCouponDiscount() {
                return hasCouponDiscount;
            }

            /**
             * Returns the same field as isHasCouponDiscount.
             */
            public boolean getHasCouponDiscount() {
                return hasCouponDiscount;
            }

            public void setHasCouponDiscount(boolean hasCouponDiscount) {
                this.hasCouponDiscount = hasCouponDiscount;
            }

            public String getDiscountGross() {
                return discountGross;
            }

            public void setDiscountGross(String discountGross) {
                this.discountGross = discountGross;
            }

            public String getBestCouponName() {
                return bestCouponName;
            }

            public void setBestCouponName(String bestCouponName) {
                this.bestCouponName = bestCouponName;
            }

            public String getBestDiscountInfo() {
                return bestDiscountInfo;
            }

            public void setBestDiscountInfo(String bestDiscountInfo) {
                this.bestDiscountInfo = bestDiscountInfo;
            }

            public int getBestResourceId() {
                return bestResourceId;
            }

            public void setBestResourceId(int bestResourceId) {
                this.bestResourceId = bestResourceId;
            }

            public int getBestWalletPayAllowed() {
                return bestWalletPayAllowed;
            }

            public void setBestWalletPayAllowed(int bestWalletPayAllowed) {
                this.bestWalletPayAllowed = bestWalletPayAllowed;
            }

            public int getBestPriceType() {
                return bestPriceType;
            }

            public void setBestPriceType(int bestPriceType) {
                this.bestPriceType = bestPriceType;
            }

            public String getBestAssignVoiceNum() {
                return bestAssignVoiceNum;
            }

            /**
             * Stores the text as given, with no check that it holds digits.
             */
            public void setBestAssignVoiceNum(String bestAssignVoiceNum) {
                this.bestAssignVoiceNum = bestAssignVoiceNum;
            }

        }
    }
}
