/*
 * Describes activity-priced items as nested lists: a ListData of activities, each with its id and
 * its items, and each item with a key, its normal price and its activity price. The outer class
 * has no fields and only groups the nested types. original_gross is an int here but a String in
 * PayItemListBean, so comparing the two needs a conversion first.
 */
package com.norvanex.zhunzhun.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity recharge items (read through BaseRespBean): list[].act_items are matched to the voice
 * recharge tiers by original_gross.
 */
public class H5NewUserItemsBeanResp {
    public static class ListData {
        /**
         * Starts empty, so without a replacement a reader sees no activities rather than null.
         */
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String activity_id;
            /**
             * Also starts empty; an activity with no items yields an empty list.
             */
            private List<ActItemBean> act_items = new ArrayList<>();

            public String getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public List<ActItemBean> getAct_items() {
                return act_items;
            }

            public void setAct_items(List<ActItemBean> act_items) {
                this.act_items = act_items;
            }

            public static class ActItemBean {
                private String key;
                /**
                 * An int, unlike the String discount_gross beside it; keep both in the same unit
                 * when comparing them.
                 */
                private int original_gross;
                /**
                 * Text, so callers parse it before any arithmetic.
                 */
                private String discount_gross;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public int getOriginal_gross() {
                    return original_gross;
                }

                public void setOriginal_gross(int original_gross) {
                    this.original_gross = original_gross;
                }

                public String getDiscount_gross() {
                    return discount_gross;
                }

                public void setDiscount_gross(String discount_gross) {
                    this.discount_gross = discount_gross;
                }

            }
        }
    }
}
