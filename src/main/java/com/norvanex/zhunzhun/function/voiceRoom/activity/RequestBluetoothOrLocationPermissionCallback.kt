/*
 * Permission-flow callback whose four outcomes (cancelled, denied, granted and permanently denied)
 * all return Unit, so every outcome of the Bluetooth-or-location request is ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

class RequestBluetoothOrLocationPermissionCallback: PermissionFlowCoordinator.Callback{

    override fun onCancelled() = Unit

    override fun onDenied(result: PermissionFlowCoordinator.Result) = Unit

    override fun onGranted(result: PermissionFlowCoordinator.Result) = Unit

    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) = Unit
}
