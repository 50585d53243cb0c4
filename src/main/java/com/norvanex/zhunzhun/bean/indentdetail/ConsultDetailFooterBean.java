/*
 * Footer list item with fixed view type 1010; it carries no data of its own.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:订单详情的Footer，直接显示的Footer数据
 */

public class ConsultDetailFooterBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1010;
    }
}
