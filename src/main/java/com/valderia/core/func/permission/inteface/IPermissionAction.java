package com.valderia.core.func.permission.inteface;

import android.content.Context;

import com.valderia.core.func.permission.bridging.mutual.BasePermissionMutual;

/**
 * A step of the permission flow: the mutual (configuration, grant checks) and the action that
 * shows the request (system prompt or the SDK's dialog) both implement it.
 */
public interface IPermissionAction {
    /**
     * Starts the request; callBack hears how it ended.
     */
    void askPermission(Context context, IPermRequestCallBack callBack);

    /**
     * Shows the request UI.
     */
    void showView(Context context, IPermRequestCallBack callBack);

    /**
     * Links an action to the mutual that holds its purpose beans and configuration.
     */
    void setMutual(BasePermissionMutual mutual);
}
