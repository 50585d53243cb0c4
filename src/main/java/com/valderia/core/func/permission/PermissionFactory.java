/*
 * Builds permission-request objects. Each factory method picks an action, either the system prompt
 * in ActivityPermissionAction or the custom dialog in DialogPermissionAction, and wraps it in an
 * ExtendedPermissionMutual or a SimplePermissionMutual together with the requested purpose beans.
 * Both create methods first store a false refused state for every requested permission, so earlier
 * refusals do not carry into a new request. createLoopMutual skips that reset and always uses the
 * dialog action; the actions call it after a denial. readPermissionFromManifest is a separate
 * lookup of the package's requested permissions.
 */
package com.valderia.core.func.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valderia.core.func.permission.action.ActivityPermissionAction;
import com.valderia.core.func.permission.action.BasePermissionAction;
import com.valderia.core.func.permission.action.DialogPermissionAction;
import com.valderia.core.func.permission.bridging.mutual.BasePermissionMutual;
import com.valderia.core.func.permission.bridging.mutual.ExtendedPermissionMutual;
import com.valderia.core.func.permission.bridging.mutual.SimplePermissionMutual;
import com.valderia.core.func.permission.request.PermissionUtils;
import com.valderia.core.func.permission.inteface.IPermissionAction;
import com.valderia.core.utils.LogUtil;

public class PermissionFactory {
    public static final String TAG = "permission";

    /**
     * Uses the dialog action when PermissionUtils.isRestricted is true and the system-prompt
     * action otherwise, after checking the manifest declarations; doCreate then picks the Extended
     * or Simple wrapper.
     */
    public static IPermissionAction create(Context context, final PermissionPurposeBean[] purposeBeans) {
        for (PermissionPurposeBean bean : purposeBeans) {
            PermissionUtils.saveRefusedState(context, bean.getPermissionName(), false);
        }
        PermissionUtils.checkManifestDeclared(context, purposeBeans);
        return doCreate(PermissionUtils.isRestricted(context) ? new DialogPermissionAction() : new ActivityPermissionAction(), context, purposeBeans);
    }


    /**
     * Called by ActivityPermissionAction and RetryCallBack after a denial; unlike the create
     * methods it does not reset the refused states.
     */
    public static BasePermissionMutual createLoopMutual(Context context, PermissionPurposeBean[] purposeBeans) {
        return doCreate(new DialogPermissionAction(), context, purposeBeans);
    }


    /**
     * Here the caller chooses both the action type and the wrapper; no manifest check or
     * isAvailable test is made.
     */
    public static BasePermissionMutual create(Context context, boolean useSdkWindow, boolean isExt, PermissionPurposeBean[] purposeBeans) {
        for (PermissionPurposeBean bean : purposeBeans) {
            PermissionUtils.saveRefusedState(context, bean.getPermissionName(), false);
        }
        // 配置了强制使用sdk 窗口
        BasePermissionAction action = useSdkWindow ? new DialogPermissionAction() : new ActivityPermissionAction();
        return isExt ? new ExtendedPermissionMutual(action, purposeBeans) : new SimplePermissionMutual(action, purposeBeans);
    }

    /**
     * Extended wrapper when PermissionUtils.isAvailable(context) is true, Simple otherwise; the
     * given action is passed through unchanged.
     */
    public static BasePermissionMutual doCreate(IPermissionAction permissionAction, Context context, final PermissionPurposeBean[] purposeBeans) {
        BasePermissionMutual mutual;
        if (PermissionUtils.isAvailable(context)) {
            mutual = new ExtendedPermissionMutual(permissionAction, purposeBeans);
        } else {
            mutual = new SimplePermissionMutual(permissionAction, purposeBeans);
        }
        return mutual;
    }


    public static String[] readPermissionFromManifest(Context context) {
        String[] permissions = null;
        try {
            permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // Null when the package lookup throws NameNotFoundException, so callers must handle a null
        // array.
        return permissions;
    }


}
