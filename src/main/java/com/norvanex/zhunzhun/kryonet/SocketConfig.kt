/*
 * Picks the host and port the socket connects to and rotates through a fallback list.
 * getTcpDomainList fills socketConnectList, preferring a list from a network request and otherwise
 * using a bundled JSON file. getConnectSocket reads SOCKET_HOST and SOCKET_PORT, picks the next
 * entry and writes it back, so each call moves one step past the previous result.
 */
package com.norvanex.zhunzhun.kryonet

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.bean.SocketConnectListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global

class SocketConfig {

    companion object {

        var TAG = SocketConfig::class.java.simpleName

        //socket 建立连接的超时时间
        var SOCKET_TIME_OUT = 3*1000

        //socket 建立连接的域名
        var SOCKET_HOST_PROD = "socket-prod.example"

        //测试tcp服务域名
        var SOCKET_HOST_DEV = "socket-dev.example"

        var SOCKET_PORT = "54555"

        /**
         * This is chosen once, when the companion is initialised. Later getConnectSocket calls
         * overwrite it, so later changes to Global.isTest never reach it.
         */
        var SOCKET_HOST = if (Global.isTest) SOCKET_HOST_DEV else SOCKET_HOST_PROD

        //socket 自动重新连接的地址列表
        var socketConnectList: ArrayList<SocketConnectListBean.ClientDataBean> = arrayListOf()


        /**
         * 获取socket要连接的IP
         */
        fun getConnectSocket(): SocketConnectListBean.ClientDataBean {

            val curSocketConfig = SocketConnectListBean.ClientDataBean(SOCKET_HOST, SOCKET_PORT)

            val nextSocketConfig: SocketConnectListBean.ClientDataBean

            // Fetching here does not promise a filled list for the checks below. The offline
            // branch of getTcpDomainList calls back at once, but the request branch calls back
            // from handlers whose timing RetrofitUtils decides.
            if (socketConnectList.size == 0){
                getTcpDomainList {
                    socketConnectList = it
                }
            }

            // Matching uses ClientDataBean's equals. For example, with the list [A, B, C], a
            // current B at index 1 gives C, and a current C at index 2, the last, wraps to A.
            if (socketConnectList.contains(curSocketConfig)){
                val currentSocketConfigIndex: Int = socketConnectList.indexOf(curSocketConfig)
                nextSocketConfig = if (currentSocketConfigIndex == socketConnectList.size - 1){
                    socketConnectList[0]
                }else{
                    val nextSocketConfigIndex: Int = currentSocketConfigIndex + 1
                    socketConnectList[nextSocketConfigIndex]
                }
            }else{
                // If the current host is not in the list, use the first entry. If the list is
                // empty, reuse the current host and port unchanged.
                nextSocketConfig = if (socketConnectList.isEmpty()){
                    SocketConnectListBean.ClientDataBean(SOCKET_HOST, SOCKET_PORT)
                }else{
                    socketConnectList[0]
                }
            }
            // Stored back so the next call treats this entry as current and moves past it.
            SOCKET_HOST = nextSocketConfig.domain_or_ip
            SOCKET_PORT = nextSocketConfig.port
            return nextSocketConfig
        }


        /**
         * Called once the socket is connected: the current host stays in use, and the list of
         * fallback hosts is fetched now if it is still empty, so a later failure can rotate.
         */
        fun connectSocketSuccess() {
            if (socketConnectList.isEmpty()) {
                getTcpDomainList {
                    socketConnectList = it
                }
            }
        }

        /**
         * Passes a host list to callback. In test mode, a failed or empty request never calls
         * callback, so socketConnectList keeps its old contents.
         */
        fun getTcpDomainList(callback: (ArrayList<SocketConnectListBean.ClientDataBean>) -> Unit){
            val result = GetJsonDataUtil.getJson(Global.getContext(), "socketconnect-services.json")
            val localData = Gson().fromJson(result, SocketConnectListBean::class.java)
            //无网络且非测试环境，直接使用本地数据
            if (NetworkUtils.isAvailable() || Global.isTest){
                RetrofitUtils.getTcpDomainListRequest(object :RetrofitHttpCallback{
                    override fun onSuccess(t: Any?) {
                        val info = t as SocketConnectListBean
                        //如果getTcpDomainListRequest请求到的列表为null或者empty  非测试环境使用本地json
                        if (info.data.isNullOrEmpty()){
                            if (!Global.isTest) {
                                localData.data?.let { callback(it) }
                            }
                            return
                        }
                        // Sets socketConnectList directly as well, so it is updated whatever
                        // callback does.
                        socketConnectList = info.data!!
                        callback(info.data!!)
                    }

                    //网络获取失败后，非测试环境使用本地json
                    override fun onFail() {
                        if (!Global.isTest) {
                            localData.data?.let { callback(it) }
                        }
                    }

                    // An expired login falls back to the local list, the same as a failed request.
                    override fun onLoginExpired() {
                        if (!Global.isTest) {
                            localData.data?.let { callback(it) }
                        }
                    }
                })
            }else{
                callback(localData.data!!)
            }
        }

    }

}
