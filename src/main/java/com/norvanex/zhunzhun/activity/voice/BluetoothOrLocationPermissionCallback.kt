/*
 * Treats every outcome of the Bluetooth or location permission flow as a no-op, so granting,
 * denying, permanently denying or cancelling triggers nothing here.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

/** 开启蓝牙或者定位权限的回调 */
internal class BluetoothOrLocationPermissionCallback : PermissionFlowCoordinator.Callback {

        override fun onGranted(result: PermissionFlowCoordinator.Result) {}

        override fun onDenied(result: PermissionFlowCoordinator.Result) {}

        override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {}

        override fun onCancelled() {}
}
