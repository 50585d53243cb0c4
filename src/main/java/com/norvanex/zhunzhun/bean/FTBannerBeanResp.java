/*
 * Holds one banner's id and URL as plain string fields with a getter and setter each, with no
 * checks or defaults, so both stay null until set.
 */
package com.norvanex.zhunzhun.bean;

/**
 * A fast-test banner entry on the home list.
 */
public class FTBannerBeanResp {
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
