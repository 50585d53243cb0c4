/*
 * Title list item with fixed view type 1014 and no fields of its own.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:首次回复标题bean
 */

public class FirstAnswerTitleBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1014;
    }
}
