/*
 * Mutable order holder, built empty or through a secondary constructor that fills all four fields.
 */
package com.norvanex.zhunzhun.bean

class AdvisoryOrderBean() {
    var price: String? = null
    var discription: String? = null
    @JvmField
    var order_status = 0

    @JvmField
    var order_content: String? = null

    constructor(order_status: Int, order_content: String?, discription: String?, price: String?) : this() {
        this.order_content = order_content
        this.order_status = order_status
        this.discription = discription
        this.price = price
    }
}
