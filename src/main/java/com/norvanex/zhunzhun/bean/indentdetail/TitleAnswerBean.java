/*
 * List row with no data of its own, told apart only by its view type.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TitleAnswerBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1006;
    }
}
