/*
 * Shared entry point for the permission actions. askPermission chooses to show the subclass's
 * view, open a settings dialog, or end the request, based on the grant state and the kind of
 * mutual this action holds. The mutual is supplied through setMutual and read by subclasses
 * through getMutual.
 */
package com.valderia.core.func.permission.action;

import android.content.Context;

import com.valderia.core.func.permission.bridging.mutual.BasePermissionMutual;
import com.valderia.core.func.permission.bridging.mutual.ExtendedPermissionMutual;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.func.permission.inteface.IPermissionAction;
import com.valderia.core.func.permission.request.PermissionRequester;
import com.valderia.core.func.permission.request.PermissionUtils;

/**
 * 抽象基类
 */
public abstract class BasePermissionAction implements IPermissionAction {

    /**
     * Null until setMutual is called; askPermission and the subclasses dereference it, so it must
     * be set first.
     */
    private BasePermissionMutual mutual;

    @Override
    public void askPermission(final Context context, final IPermRequestCallBack callBack) {
        // The subclass prompt is shown only when hasNoPermissionGranted returns true for the
        // purpose beans.
        if (PermissionUtils.hasNoPermissionGranted(context, mutual.getPurposeBeans())) {
            showView(context, callBack);
        }
        else {
            // Only an extended wrapper leads to the settings dialog. With any other wrapper the
            // request ends with onCancel for an IPermRequestCallBackExt callback and with
            // onFinishPermissionAsk otherwise.
            if (mutual instanceof ExtendedPermissionMutual) {
                PermissionRequester.showSettingsDialog(context, getMutual(), callBack);
            } else {
                if (callBack instanceof IPermRequestCallBackExt) {
                    ((IPermRequestCallBackExt) callBack).onCancel();
                } else {
                    callBack.onFinishPermissionAsk();
                }
            }
        }
    }

    public BasePermissionMutual getMutual() {
        return mutual;
    }

    @Override
    public void setMutual(BasePermissionMutual mutual) {
        this.mutual = mutual;
    }
}
