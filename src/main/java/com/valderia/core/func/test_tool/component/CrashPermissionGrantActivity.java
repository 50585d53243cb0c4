/*
 * Asks for external storage write permission for the log service, then reports back and closes
 * itself. When the ask finishes, it sends a broadcast of type test_tool_grant, and the service's
 * receiver turns that into a file write. On cancel it only shows a toast and closes, so no write
 * is started and no broadcast is sent. The analytics hooks wrap creation and new intents.
 */
package com.valderia.core.func.test_tool.component;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.valderia.core.R;
import com.valderia.core.func.permission.PermissionFactory;
import com.valderia.core.func.permission.PermissionPurposeBean;
import com.valderia.core.func.permission.inteface.IPermRequestCallBackExt;
import com.valderia.core.utils.ui.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import androidx.annotation.Nullable;

public class CrashPermissionGrantActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState);
        //申请权限
        PermissionPurposeBean permissionPurposeBean=new PermissionPurposeBean(getString(R.string.mobile_permission_for_save_log), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionFactory.create(this, new PermissionPurposeBean[]{permissionPurposeBean}).askPermission(CrashPermissionGrantActivity.this, new IPermRequestCallBackExt() {
            @Override
            public void onFinishPermissionAsk() {
                // This action string must match the IntentFilter registered in
                // LogMonitorService.onCreate, or the grant is never heard.
                Intent finishIntent=new Intent("com.zbm.test_tool.action_finish_receiver");
                // setPackage keeps the broadcast inside this app, which matches the service's
                // not-exported receiver on newer Android.
                finishIntent.setPackage(getPackageName());
                finishIntent.putExtra("type","test_tool_grant");
                sendBroadcast(finishIntent);
                // Finishing after the broadcast is sent keeps this transparent step out of the
                // back stack.
                CrashPermissionGrantActivity.this.finish();
            }

            @Override
            public void onCancel() {
                ToastUtil.center(getResources().getString(R.string.mobile_log_handle_no_permission_tip), getApplicationContext());
                CrashPermissionGrantActivity.this.finish();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        TAPushTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
