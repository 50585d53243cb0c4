/*
 * Holds a chat point balance, the amount expiring within seven days, and an optional entry tag.
 */
package com.norvanex.zhunzhun.bean

class ChatPointSummaryBean : BaseBean() {

    var data: Data? = null

    class Data {
        var balance: Int = 0
        var expiring_amount_within_7d: Int = 0
        var entry_tag: String? = null
    }
}
