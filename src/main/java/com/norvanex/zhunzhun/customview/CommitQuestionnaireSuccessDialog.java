/*
 * Shows a centred, fixed-width confirmation dialog whose only exit is its close icon. onCreate
 * inflates the layout through data binding, wires the close click in initViews, then sizes the
 * window. Back presses and outside touches are disabled, so the close-icon listener is the only
 * way to dismiss it.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.databinding.DialogCommitQuestionnaireSuccessBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;

public class CommitQuestionnaireSuccessDialog extends Dialog {

    private DialogCommitQuestionnaireSuccessBinding dataBinding;

    private View rootView;

    private Context context;

    /**
     * Passing 0 as the theme lets Dialog fall back to the context's default dialog theme.
     */
    public CommitQuestionnaireSuccessDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CommitQuestionnaireSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_commit_questionnaire_success,null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        // initViews reads views from dataBinding, so it must run after the binding is assigned
        // above.
        initViews();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 320 dp is converted to pixels for the current screen density, so the dialog keeps the
        // same physical width on every device.
        lp.width = DimensionUtils.dip2px(context, 320);                          //设置宽度
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        // Taps that Global.isFastClick(500) flags are ignored, so a quick second tap cannot
        // trigger dismiss twice.
        dataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //防止点击过快
                if(!Global.isFastClick(500)){
                    dismiss();
                }
                // Both auto-track helpers record every tap, including ones the fast-click check
                // ignored.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }
}
