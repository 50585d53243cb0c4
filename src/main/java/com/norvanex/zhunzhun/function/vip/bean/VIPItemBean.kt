/*
 * Mirrors SVIPUpgradeItemBean's fields but returns item type 2010, letting a multi-type adapter
 * tell the two apart.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class VIPItemBean : MultiItemEntity{
    override fun getItemType(): Int {
      return 2010
    }

    var id = 0

    var voice_num = ""

    var gross = ""

    var discount = ""

    var original_gross = ""
}
