/*
 * Shows the about screen. initView inflates the layout through data binding, wires the title bar's
 * back action and sends clicks on the version entry to this activity's onClick. onClick logs and
 * shows a short toast with the version string from resources. launch is the static entry point
 * from another activity, and onPause turns off the transition animation.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivityAboutTarotBinding;

public class AboutTarotActivity extends BaseActivity {
    private ActivityAboutTarotBinding dataBinding;

    /**
     * 点击版本
     */
    private void checkVersion() {
        Logger.i("检测版本");
        Toast.makeText(this, getResources().getString(R.string.string_version), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_about_tarot);

        TitleBar.back(this);
        // The activity itself is the listener, so onClick has to match the view id before acting
        // on a click.
        dataBinding.checkVersion.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.check_version) {
            Logger.i("检测版本");
            checkVersion();
        }
        // Runs for every click, whether or not the id matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        // Passing zero for both animations removes the enter and exit animation when the screen is
        // left.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_about_tarot;
    }

    public static void launch(Activity activity){
        activity.startActivity(new Intent(activity,AboutTarotActivity.class));
    }

}
