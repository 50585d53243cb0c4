/*
 * A data-free list row whose only job is reporting a fixed item type to a multi-type adapter.
 */
package com.norvanex.zhunzhun.bean.indentdetail

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 幸运按钮
 */
class LucklyButtonBean : MultiItemEntity {
    override fun getItemType(): Int
        = 1017
}
