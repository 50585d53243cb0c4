/*
 * Multi-type adapter row with string price fields; its fixed item type 2011 distinguishes it from
 * VIPItemBean (2010).
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SVIPUpgradeItemBean : MultiItemEntity{
    override fun getItemType(): Int {
        return 2011
    }

    var id = 0

    var voice_num = ""

    var gross = ""

    var discount = ""

    var original_gross = ""
}
