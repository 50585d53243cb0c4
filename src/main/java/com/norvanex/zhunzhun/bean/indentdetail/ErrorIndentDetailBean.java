/*
 * Error list item with fixed view type 1008 and no fields of its own.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:订单详情错误处理
 */

public class ErrorIndentDetailBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1008;
    }
}
