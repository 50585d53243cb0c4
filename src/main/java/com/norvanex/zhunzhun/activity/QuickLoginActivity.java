/*
 * Shows a quick-login screen with a masked phone number and an operator notice. Both buttons only
 * log their tap and report it to analytics.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.databinding.ActivityQuickLoginBinding;

public class QuickLoginActivity extends BaseActivity {
    public ActivityQuickLoginBinding quickLoginBinding;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity,QuickLoginActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        quickLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_quick_login);
        String phoneNumber = "13000000000";
        // Keeps the first 3 and last 4 digits of an 11-digit number and masks the middle 4, so
        // "13000000000" becomes "130****0000".
        phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        quickLoginBinding.tvPhoneNumber.setText(phoneNumber);
        // The operator notice is fixed text, not derived from the number.
        quickLoginBinding.tvMobilePhoneOperator.setText("中国电信提供认证服务");
        quickLoginBinding.btnLoginQuick.setOnClickListener(this);
        quickLoginBinding.tvAgree.setOnClickListener(this);
    }


    @Override
    public void initData() {

    }

    /**
     * Both handled views only log, and every click, handled or not, is tracked after the switch.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_quick:
                Logger.i("使用本机号码登录按钮");
                break;
            case R.id.tv_agree:
                Logger.i("联通统一认证条款");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
