/*
 * Receives the result of the system request started by RetryClickListener. A grant ends the ask. A
 * denial builds a fresh dialog-based loop mutual and runs loopRequestPermission with the same
 * context and callBack, so the user is asked again.
 */
package com.valderia.core.func.permission.action;

import com.valderia.core.func.permission.PermissionFactory;
import com.valderia.core.func.permission.bridging.mutual.BasePermissionMutual;
import com.valderia.core.func.permission.inteface.PermissionCallBack;

import java.util.List;

class RetryCallBack implements PermissionCallBack {
    public final RetryClickListener listener;

    public RetryCallBack(RetryClickListener retryClickListener) {
        listener = retryClickListener;
    }

    @Override
    public void onDenied(List<String> deniedList) {
        // Reads the purpose beans through the listener's action, so the retry covers the same
        // permissions as the request that was just denied.
        final BasePermissionMutual loopMutual = PermissionFactory.createLoopMutual(listener.context, listener.action.getMutual().getPurposeBeans());
        loopMutual.loopRequestPermission(listener.context, listener.callBack);
    }

    @Override
    public void onGranted() {
        listener.callBack.onFinishPermissionAsk();
    }
}
