/*
 * Response model whose nullable data lists hosts by domain or IP, each with a port string
 * defaulting to 54555.
 */
package com.norvanex.zhunzhun.bean

class SocketConnectListBean : BaseBean() {
    var data:ArrayList<ClientDataBean>?=null

    data class ClientDataBean(
        var domain_or_ip: String,
        var port:String="54555"
    )
}
