/*
 * Banner list item of view type 1023 that holds an activity text and an end time.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:送鲜花横幅提示
 */

public class FlowerBannerBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1023;
    }

    private String activityText;
    /**
     * A long whose unit this class does not define. It is 0 until setEndTime is called.
     */
    private long endTime;

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
