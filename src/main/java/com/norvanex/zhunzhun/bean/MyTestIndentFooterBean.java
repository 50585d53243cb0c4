/*
 * Footer list item with fixed view type 1015 and no fields of its own.
 */
package com.norvanex.zhunzhun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyTestIndentFooterBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1015;
    }
}
