/*
 * Final step of turning adolescent mode on: it confirms the code chosen in step two, which arrives
 * in the "password" extra. When the re-entered code matches, AdolescentModelDialog.updateState is
 * called with it. On success the screen shows a toast, finishes steps one and two through their
 * static instance fields, finishes itself and dismisses the dialog singleton. A failed update
 * clears the input; a mismatch shows an error toast and leaves the screen open.
 */
package com.norvanex.zhunzhun.activity.adolescentModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.function.adolescentModel.AdolescentModelDialog;
import com.norvanex.zhunzhun.utils.ToastUtils;
import com.wynsbin.vciv.VerificationCodeInputView;

public class AdolescentModelStepThreeActivity extends BaseActivity {
    /**
     * The code from step two that the user must re-enter; it is set in initData from the launch
     * intent.
     */
    private String password;

    public static void launch(Context context, String password) {
        Intent intent = new Intent(context, AdolescentModelStepThreeActivity.class);
        // The key "password" must match the one read in initData.
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_adolescent_model_step_two;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        password = intent.getStringExtra("password");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView confirm = findViewById(R.id.confirm_psw_title);
        confirm.setVisibility(View.VISIBLE);

        final VerificationCodeInputView codeInput = findViewById(R.id.vciv_code);
        codeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(final String content) {
                // The match compares the whole string, so every digit must equal step two's entry.
                if (password.equals(content)) {
                    final Context context = AdolescentModelStepThreeActivity.this;
                    // The confirmed code is handed to the state update, unlike the close screen,
                    // which passes an empty string.
                    AdolescentModelDialog.updateState(AdolescentModelStepThreeActivity.this, content,
                            new AdolescentModelDialog.OnUpdatedStateCallback() {
                        @Override
                        public void onUpdatedState() {
                            ToastUtils.showInCenter(context,"青少年模式已开启");
                            //关闭步骤一、二、三界面
                            if (AdolescentModelStepOneActivity.instance != null) {
                                AdolescentModelStepOneActivity.instance.finish();
                            }
                            if (AdolescentModelStepTwoActivity.instance != null) {
                                AdolescentModelStepTwoActivity.instance.finish();
                            }
                            AdolescentModelStepThreeActivity.this.finish();
                            // Also dismisses the shared dialog, so nothing from the enabling flow
                            // stays on screen.
                            AdolescentModelDialog.getInstance(context).dismiss();
                        }
                    }, new AdolescentModelDialog.OnFailedCallback() {
                        @Override
                        public void onFailed() {
                            // Clearing the input lets the user confirm again without leaving the
                            // screen.
                            codeInput.clearCode();
                        }
                    });
                } else {
                    ToastUtils.showInCenter(AdolescentModelStepThreeActivity.this, "确认密码错误");
                }
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No views are routed here by this class; it only forwards clicks to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
