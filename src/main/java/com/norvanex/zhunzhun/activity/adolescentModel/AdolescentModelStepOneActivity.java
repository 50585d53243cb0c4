/*
 * First screen of the flow that turns adolescent mode on. Its one button opens
 * AdolescentModelStepTwoActivity, where the code is chosen. From initView until onDestroy it
 * publishes itself in the static instance field, so AdolescentModelStepThreeActivity can finish it
 * once the mode is on.
 */
package com.norvanex.zhunzhun.activity.adolescentModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.utils.Global;

public class AdolescentModelStepOneActivity extends BaseActivity {
    /**
     * Holds the live step-one screen, or null when none is registered; step three reads it to
     * close the whole flow.
     */
    public static AdolescentModelStepOneActivity instance;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdolescentModelStepOneActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_adolescent_model_step_one;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        Button button = findViewById(R.id.btn_set);
        button.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The identity check stops an older screen from clearing a newer one. For example, if B
        // runs initView before A is destroyed, instance is B, the check fails for A, and B stays
        // registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Repeated clicks within Global.isFastClick(500) do not launch step two again.
        if (!Global.isFastClick(500)) {
            switch (v.getId()) {
                case R.id.btn_set:
                    AdolescentModelStepTwoActivity.launch(this);
                    break;
            }
        }
        // Tracked whether or not the click was handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
