/*
 * Adapter row with the same fields as SVIPUpgradeItemBean, but itemType 2010 lets the adapter tell
 * them apart.
 */
package com.norvanex.zhunzhun.vip.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class VIPItemBean : MultiItemEntity {
    var id: Int = 0
    var voice_num: String = ""
    var gross: String = ""
    var discount: String = ""
    var original_gross: String = ""
    override val itemType: Int
        get() = 2010
}
