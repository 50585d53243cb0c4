/*
 * Shows the SDK's own alert dialog before the system prompt, with a title and message built from
 * the purpose beans and button labels from string resources. With an ExtendedPermissionMutual,
 * Allow goes through RetryClickListener, so a system denial starts another dialog loop via
 * RetryCallBack. With any other mutual, Allow requests once and a denial ends the request. In both
 * modes Refuse ends the request, and every button click is reported to both auto-track helpers.
 */
package com.valderia.core.func.permission.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.bridging.mutual.ExtendedPermissionMutual;
import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.func.permission.inteface.PermissionCallBack;
import com.valderia.core.func.permission.request.PermissionRequester;
import com.valderia.core.func.permission.request.PermissionUtils;
import com.valderia.core.utils.app.ResourceUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 基于sdk 自定义窗口
 */
public class DialogPermissionAction extends BasePermissionAction {

    @Override
    public void showView(final Context context, final IPermRequestCallBack callBack) {
        // Decided once per showView call; it selects which of the two dialog setups below is
        // built.
        final boolean mExt = this.getMutual() instanceof ExtendedPermissionMutual;
        final PermissionPurposeBean[] purposeBeans = this.getMutual().getPurposeBeans();
        // Title and message come from the purpose beans, and the button labels are looked up by
        // resource name.
        String title = PermissionUtils.buildPermissionTitle(context, purposeBeans);
        String message = PermissionUtils.buildPurposeMessage(context, purposeBeans);
        String allow = ResourceUtil.getResourceString(context, "mobile_permission_allow");
        String refuse = ResourceUtil.getResourceString(context, "mobile_permission_refuse");

        if (mExt) {
            // Allow passes this action, the context and the callBack to RetryClickListener, which
            // requests the permissions and retries through a new loop mutual on denial.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(allow, new RetryClickListener(this, context, callBack))
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        // Returning true consumes every key, including Back; together with
                        // setCancelable(false), the dialog closes only through its buttons.
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    }).setCancelable(false);
            builder.setNegativeButton(refuse, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Refuse ends the request without asking the system: an
                    // IPermRequestCallBackExt callback gets onCancel, and a plain callback gets
                    // onFinishPermissionAsk.
                    if (callBack instanceof IPermRequestCallBackExt) {
                        ((IPermRequestCallBackExt) callBack).onCancel();
                    } else {
                        callBack.onFinishPermissionAsk();
                    }
                    // Tracking runs after the callback on every Refuse click.
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    ThinkingDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            Dialog dialog = builder.create();
            // allowMultiLineDialog is called only after show(), on the displayed dialog.
            dialog.show();
            PermissionUtils.allowMultiLineDialog(context, dialog);
        } else {
            // Without the extended wrapper there is no retry, and Allow triggers a single system
            // request.
            Dialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(allow, new DialogInterface.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The context is cast to Activity, so this dialog must be shown from
                            // an Activity context.
                            PermissionRequester.requestPermissions((Activity) context, new PermissionCallBack() {
                                @Override
                                public void onGranted() {
                                    callBack.onFinishPermissionAsk();
                                }

                                @Override
                                public void onDenied(List<String> deniedList) {
                                    // A denial here ends the request the same way Refuse does,
                                    // with no second prompt.
                                    if (callBack instanceof IPermRequestCallBackExt) {
                                        ((IPermRequestCallBackExt) callBack).onCancel();
                                    } else {
                                        callBack.onFinishPermissionAsk();
                                    }
                                }
                            }, getMutual().getPurposeBeans());
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            ThinkingDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }
                    })
                    .setNegativeButton(refuse, new DialogInterface.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (callBack instanceof IPermRequestCallBackExt) {
                                ((IPermRequestCallBackExt) callBack).onCancel();
                            } else {
                                callBack.onFinishPermissionAsk();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                            ThinkingDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        // Blocks keys the same way as the extended dialog, so only the two buttons
                        // can close it.
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
            PermissionUtils.allowMultiLineDialog(context, dialog);
        }
    }
}
