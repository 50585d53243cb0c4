/*
 * Turns adolescent mode off. It reuses the step-two code-entry layout and shows only the close
 * title, the close hint and the contact link. When the full code is entered, it compares that code
 * with the one kept in SPUtils. On a match it asks AdolescentModelDialog.updateState to change the
 * state and finishes once that succeeds; a failed update clears the input for another try. A
 * mismatch only shows an error toast, and the contact link opens the contact-us page through
 * QuestionnaireActivity.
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
import com.norvanex.zhunzhun.activity.QuestionnaireActivity;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.function.adolescentModel.AdolescentModelDialog;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;
import com.wynsbin.vciv.VerificationCodeInputView;

public class AdolescentModelCloseActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; it needs nothing from its caller.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AdolescentModelCloseActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        // The same layout backs the set, confirm and close screens, so initView must pick which
        // titles and hints are visible.
        return R.layout.activity_adolescent_model_step_two;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TextView closePswTitle = findViewById(R.id.close_psw_title);
        TextView tip = findViewById(R.id.tip);
        TextView closeTip = findViewById(R.id.close_tip);
        TextView tvContact = findViewById(R.id.tv_contact);

        // The layout holds text for every step, so each screen shows its own pieces and hides the
        // step-one tip.
        closePswTitle.setVisibility(View.VISIBLE);
        tip.setVisibility(View.GONE);
        closeTip.setVisibility(View.VISIBLE);
        tvContact.setVisibility(View.VISIBLE);

        // Only the contact link is routed to onClick; the code input uses its own listener below.
        tvContact.setOnClickListener(this);

        final VerificationCodeInputView codeInput = findViewById(R.id.vciv_code);
        codeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String content) {
                // onComplete runs once every digit has been entered. The stored code is read under
                // ADOLESCENT_MODEL_CODE, with a fixed fallback when nothing is stored.
                final String psw = SPUtils.getString(AdolescentModelCloseActivity.this, "ADOLESCENT_MODEL_CODE", "9527");
                if (psw.equals(content)) {
                    final Context context = AdolescentModelCloseActivity.this;
                    // The close flow passes an empty string here, where the enabling flow passes
                    // the entered code.
                    AdolescentModelDialog.updateState(AdolescentModelCloseActivity.this, "",
                            new AdolescentModelDialog.OnUpdatedStateCallback() {
                        @Override
                        public void onUpdatedState() {
                            ToastUtils.showInCenter(context,"青少年模式已关闭");
                            // The screen closes only after the state update reports success.
                            finish();
                        }
                    }, new AdolescentModelDialog.OnFailedCallback() {
                        @Override
                        public void onFailed() {
                            // On failure the screen stays open, and the cleared input lets the
                            // user type the code again.
                            codeInput.clearCode();
                        }
                    });
                } else {
                    ToastUtils.showInCenter(AdolescentModelCloseActivity.this, "密码错误");
                }
            }
        });
        // Keeps the soft keyboard up so the code can be typed straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Skips navigation when Global.isFastClick(500) reports a repeated click, so a double tap
        // does not open the page twice.
        if (!Global.isFastClick(500)) {
            switch (v.getId()) {
                case R.id.tv_contact:
                    QuestionnaireActivity.start(this, Global.CONTACT_US_URL());
                    break;
            }
        }
        // Runs outside the click check, so analytics records every click, including ones that were
        // skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
