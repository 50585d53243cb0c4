/*
 * Models a response that lists A/B results. DataBean holds a list of AbResultItem, and each item
 * has a key, a group, a content string and a need_report flag. AbResultItem is a static sibling of
 * DataBean, not nested inside it, so it can be created on its own.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

public class ServerAbResultBean extends BaseResponse<ServerAbResultBean.DataBean> {
    public static class DataBean {
        /**
         * Has no initializer, so the getter returns null, not an empty list, until a list is set.
         */
        private List<AbResultItem> ab_result_list;

        public List<AbResultItem> getAb_result_list() {
            return ab_result_list;
        }

        public void setAb_result_list(List<AbResultItem> ab_result_list) {
            this.ab_result_list = ab_result_list;
        }
    }

    public static class AbResultItem {
        private String ab_key;
        /**
         * Defaults to false until setNeed_report is called.
         */
        private boolean need_report;
        private String ab_group;
        private String ab_content;

        public String getAb_content() {
            return ab_content;
        }

        public String getAb_group() {
            return ab_group;
        }

        public String getAb_key() {
            return ab_key;
        }

        public boolean isNeed_report() {
            return need_report;
        }

        public void setAb_content(String ab_content) {
            this.ab_content = ab_content;
        }

        public void setAb_group(String ab_group) {
            this.ab_group = ab_group;
        }

        public void setAb_key(String ab_key) {
            this.ab_key = ab_key;
        }

        public void setNeed_report(boolean need_report) {
            this.need_report = need_report;
        }


    }
}
