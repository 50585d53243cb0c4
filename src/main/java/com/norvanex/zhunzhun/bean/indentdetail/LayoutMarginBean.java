/*
 * Spacer list item with fixed view type 1021 and no fields of its own.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 订单详情列表头部的margin
 */
public class LayoutMarginBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1021;
    }
}
