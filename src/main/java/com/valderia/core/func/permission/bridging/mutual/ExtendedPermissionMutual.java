/*
 * Forced variant: it sets force on its config and lets the action show its own UI, while the base
 * class still applies the debounce and the granted check before showView runs.
 */
package com.valderia.core.func.permission.bridging.mutual;

import android.content.Context;

import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.IPermissionAction;

/**
 * 此媒介为外部提供自己的显示方式，但还是需要受到本sdk的配置管理和授权状态管理（需要校验授权状态，避免重复请求授权）
 */
public class ExtendedPermissionMutual extends BasePermissionMutual {

    public ExtendedPermissionMutual(IPermissionAction action, PermissionPurposeBean[] purposeBeans) {
        super(action, purposeBeans);
        //设置强制标志
        getConfig().setForce(true);
    }

    @Override
    public void showView(Context context, IPermRequestCallBack callBack) {
        //进入请求
        action.askPermission(context,callBack);
    }

}
