/*
 * Error-state list item with fixed view type 1004 and no fields.
 */
package com.norvanex.zhunzhun.bean.homefragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ErrorBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1004;
    }
}
