/*
 * Footer list item with fixed view type 1012 and no fields of its own.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:社区详情
 */

public class CommunityDetailFooterBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1012;
    }
}
