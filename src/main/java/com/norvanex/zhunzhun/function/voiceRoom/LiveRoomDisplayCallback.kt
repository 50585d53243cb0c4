/*
 * Forwards the room display data to one callback, and sends both failure and expired login to the
 * same optional failure callback.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.LiveRoomDisplayBean

class LiveRoomDisplayCallback(
    private val onDataCallback: (LiveRoomDisplayBean.DataBean?) -> Unit,
    private val onFailCallback: (() -> Unit)?
) : RetrofitHttpCallback {

    override fun onSuccess(bean: Any?) {
        // A response of another type gives null instead of throwing, so the data callback must
        // accept null.
        onDataCallback((bean as? LiveRoomDisplayBean)?.data)
    }

    override fun onFail() {
        onFailCallback?.invoke()
    }

    override fun onLoginExpired() {
        onFailCallback?.invoke()
    }
}
