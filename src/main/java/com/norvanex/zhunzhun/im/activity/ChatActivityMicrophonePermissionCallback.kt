/*
 * Receives each permission flow outcome (granted, denied, permanently denied or cancelled) and
 * takes no action for any of them.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

class ChatActivityMicrophonePermissionCallback : PermissionFlowCoordinator.Callback {
    override fun onGranted(result: PermissionFlowCoordinator.Result) {}

    override fun onDenied(result: PermissionFlowCoordinator.Result) {}

    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {}

    override fun onCancelled() {}
}
