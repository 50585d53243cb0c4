package com.norvanex.zhunzhun.bean;

import java.util.List;

/**
 * Community list of the old emotion-talk screen: its rows are community questions.
 */
public class CommunityBean extends BaseResponse<List<CommunityBean.CommunityListInfo>> {
    public static class CommunityListInfo extends CommunityResponseBean.DataBean {
    }
}
