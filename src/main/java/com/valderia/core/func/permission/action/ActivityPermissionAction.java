/*
 * Asks through the system permission prompt; on a grant the ask ends, and on any denial a
 * dialog-based loop mutual takes over so the user is asked again in the SDK window.
 */
package com.valderia.core.func.permission.action;

import android.app.Activity;
import android.content.Context;

import com.valderia.core.func.permission.PermissionFactory;
import com.valderia.core.func.permission.bean.PermissionBean;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.PermissionCallBack;
import com.valderia.core.func.permission.request.PermissionRequester;
import com.valderia.core.func.permission.request.PermissionUtils;

import java.util.List;

/**
 * 系统权限弹窗
 */
public class ActivityPermissionAction extends BasePermissionAction {

    @Override
    public void showView(final Context context, final IPermRequestCallBack callBack) {
        // Read before the request starts so the same config can be handed to
        // PermissionUtils.setConfig when a denial arrives.
        final PermissionBean bean = getMutual().getConfig();
        // The context is cast to Activity, so showView must be given an Activity or it throws
        // ClassCastException.
        PermissionRequester.requestPermissions((Activity) context, new PermissionCallBack() {
            @Override
            public void onGranted() {
                callBack.onFinishPermissionAsk();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                PermissionUtils.setConfig(bean);
                // The new loop mutual gets the same purpose beans, and the original callBack is
                // passed on to it.
                PermissionFactory.createLoopMutual(context, getMutual().getPurposeBeans()).loopRequestPermission(context,callBack);
            }
        }, getMutual().getPurposeBeans());
    }
}
