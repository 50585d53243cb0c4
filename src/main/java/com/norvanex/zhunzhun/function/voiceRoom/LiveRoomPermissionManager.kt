/*
 * Keeps live-room permission and advertiser id in memory, mirrored in SPUtils storage.
 * loadCachedPermission seeds the values from storage, fetchPermission refreshes and persists them
 * from the server, and resetPermission clears both places. hasPermission is tri-state, where null
 * means not yet loaded. A grant is posted as a sticky EventBus AnyEvent(1603, true), so
 * subscribers registering later still receive it.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.content.Context
import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.bean.LiveRoomPermissionBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.SPUtils

object LiveRoomPermissionManager {

    private const val TAG = "LiveRoomPermission"

    private const val SP_KEY_HAS_PERMISSION = "live_room_has_permission"
    private const val SP_KEY_ADVERTISER_ID = "live_room_advertiser_id"

    /**
     * Volatile makes each write visible to other threads, but the field and advertiserId are
     * updated without a shared lock.
     */
    @Volatile
    private var hasPermission: Boolean? = null
    var advertiserId: String? = null
        private set

    /**
     * True only after a load or fetch produced false; the unloaded null state does not count as
     * denied.
     */
    val isPermissionDenied: Boolean
        get() = hasPermission == false

    /**
     * Null counts as no permission.
     */
    fun hasLiveRoomPermission(): Boolean = hasPermission == true

    /**
     * 从 SP 加载缓存的权限状态和 advertiser_id。
     */
    fun loadCachedPermission(context: Context) {
        // A missing key defaults to false, so after loading the value is never null.
        hasPermission = SPUtils.getBoolean(context, SP_KEY_HAS_PERMISSION, false)
        // An absent id loads as "", while resetPermission leaves null in memory.
        advertiserId = SPUtils.getString(context, SP_KEY_ADVERTISER_ID, "")
    }

    fun resetPermission(context: Context) {
        hasPermission = false
        advertiserId = null
        SPUtils.putBoolean(context, SP_KEY_HAS_PERMISSION, false)
        SPUtils.putString(context, SP_KEY_ADVERTISER_ID, "")
    }

    fun fetchPermission(context: Context, callback: ((hasPermission: Boolean) -> Unit)? = null) {
        RetrofitUtils.getLiveRoomPermissionRequest(object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                // Data of any other type is treated as not allowed, with a null advertiser id.
                val permissionData = data as? LiveRoomPermissionBean.DataBean
                val isAllowed = permissionData?.has_live_room_permission ?: false
                val advId = permissionData?.advertiser_id

                hasPermission = isAllowed
                advertiserId = advId

                // 持久化到 SP
                SPUtils.putBoolean(context, SP_KEY_HAS_PERMISSION, isAllowed)
                // A null id is stored as "".
                SPUtils.putString(context, SP_KEY_ADVERTISER_ID, advId ?: "")

                if (isAllowed) {
                    // Only a grant posts an event; a denial posts nothing.
                    EventBus.getDefault().postSticky(AnyEvent(1603, true))
                }
                callback?.invoke(isAllowed)
            }

            override fun onFail() {
                // 尚未加载过权限时，用 SP 中保存的上次权限覆盖 null。
                if (hasPermission == null) {
                    hasPermission = SPUtils.getBoolean(context, SP_KEY_HAS_PERMISSION, false)
                    advertiserId = SPUtils.getString(context, SP_KEY_ADVERTISER_ID, "")
                }
                if (hasPermission == true) {
                    EventBus.getDefault().postSticky(AnyEvent(1603, true))
                }
                // Falls back to false if the value is still null.
                callback?.invoke(hasPermission ?: false)
            }

            override fun onLoginExpired() {
                // Clears memory and storage and reports false, without posting any event.
                resetPermission(context)
                callback?.invoke(false)
            }
        })
    }
}
