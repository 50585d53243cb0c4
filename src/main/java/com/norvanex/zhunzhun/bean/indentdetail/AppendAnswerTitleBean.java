/*
 * Title list item with fixed view type 1015 and no fields of its own.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description:追问回复标题bean
 */

public class AppendAnswerTitleBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1015;
    }
}
