/*
 * Non-forced variant: it clears the force flag on its config and passes each showView straight to
 * the action's askPermission, after the base class's debounce and granted check.
 */
package com.valderia.core.func.permission.bridging.mutual;

import android.content.Context;

import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.IPermissionAction;

/**
 * 非强制的权限申请媒介，直接交由对应的权限动作进行申请。
 */
public class SimplePermissionMutual extends BasePermissionMutual {

    public SimplePermissionMutual(IPermissionAction action, PermissionPurposeBean[] purposeBeans) {
        super(action, purposeBeans);
        //设置非强制标志
        getConfig().setForce(false);
    }

    @Override
    public void showView(Context context, IPermRequestCallBack callBack) {
        action.askPermission(context,callBack);
    }

}
