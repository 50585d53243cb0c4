/*
 * Holds a report service card's display text, button link and image, along with its report type,
 * id, price and link type.
 */
package com.norvanex.zhunzhun.bean.messageExtra

data class ReportServiceBean(
    val title: String = "",
    val text: String = "",
    val button_link: String = "",
    val button_name: String = "",
    val image: String = "",
    val report_type: Int,
    val report_id: Int,
    val price: Long,
    val link_type: Int?
)
