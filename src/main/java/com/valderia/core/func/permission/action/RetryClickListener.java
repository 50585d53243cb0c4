/*
 * Handles clicks on the Allow button of the extended SDK dialog. It starts the system permission
 * request for the action's purpose beans with a RetryCallBack, then reports the click to both
 * tracking helpers.
 */
package com.valderia.core.func.permission.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.valderia.core.func.permission.inteface.IPermRequestCallBack;
import com.valderia.core.func.permission.request.PermissionRequester;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class RetryClickListener implements DialogInterface.OnClickListener {
    /**
     * The fields are public and final so that RetryCallBack can read the action, context and
     * callBack of the click that started the request.
     */
    public final DialogPermissionAction action;
    public final Context context;
    public final IPermRequestCallBack callBack;

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here, before tracking runs.
        PermissionRequester.requestPermissions((Activity) context, new RetryCallBack(RetryClickListener.this), action.getMutual().getPurposeBeans());
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
        ThinkingDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }

    public RetryClickListener(DialogPermissionAction action, Context context, IPermRequestCallBack callBack) {
        this.action = action;
        this.context = context;
        this.callBack = callBack;
    }
}
