/** Stand-in for FlycoTabLayout's SegmentTabLayout: segmented tabs from an array of titles. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * Hands the titles to buildTabs with no icons, after rejecting a null or empty array.
 */
public class SegmentTabLayout extends BaseTabLayout {
    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        buildTabs(Arrays.asList(titles), null);
    }
}
