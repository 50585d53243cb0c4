/*
 * List item with fixed view type 1011 and no data of its own.
 */
package com.norvanex.zhunzhun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UnLoginBean implements MultiItemEntity{
    @Override
    public int getItemType() {
        return 1011;
    }
}
