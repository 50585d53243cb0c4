/*
 * Parses a reply whose payload is a JSON array, so the wrapper's data is a List of DataBean rather
 * than one object. Each entry keeps only an id and a banner URL, the same two fields as
 * FTBannerBeanResp but in a separate type.
 */
package com.norvanex.zhunzhun.bean;

import java.util.List;

/**
 * Reply of getFlashQuestionList: the fast-test topics, data is the list.
 */
public class FTQuesListBeanResp extends BaseResponse<List<FTQuesListBeanResp.DataBean>> {
    public static class DataBean {
        private String id;
        private String banner_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

    }
}
