/*
 * Second step of turning adolescent mode on. The user types a new code in the shared code-entry
 * layout, with the set-password title shown. Each completed entry opens
 * AdolescentModelStepThreeActivity with that code for confirmation, without storing it. Like step
 * one, the screen registers itself in instance so step three can finish it.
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
import com.wynsbin.vciv.VerificationCodeInputView;

public class AdolescentModelStepTwoActivity extends BaseActivity {
    /**
     * The live step-two screen, or null; step three finishes it once the mode has been turned on.
     */
    public static AdolescentModelStepTwoActivity instance;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdolescentModelStepTwoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_adolescent_model_step_two;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        TextView setPswTitle = findViewById(R.id.set_psw_title);
        setPswTitle.setVisibility(View.VISIBLE);

        final VerificationCodeInputView codeInput = findViewById(R.id.vciv_code);
        codeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String content) {
                // The code travels only as an intent extra. Entering a full code again here opens
                // another confirmation screen.
                AdolescentModelStepThreeActivity.launch(AdolescentModelStepTwoActivity.this, content);
            }
        });
        // Keeps the keyboard open so the code can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Clears the field only if it still points at this screen, so a newer step-two screen
        // keeps its registration.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No view in this class registers itself for clicks; the method only reports to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
