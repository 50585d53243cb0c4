/*
 * Informational dialog built from a data-binding layout whose only control is a close icon. It is
 * centred, 320dp wide, and ignores back presses and outside touches, so the user leaves it through
 * that icon. Closing goes through a fast-click check, and every tap is recorded by both analytics
 * helpers.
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
import com.norvanex.zhunzhun.databinding.DialogNoListeningBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;

public class NoListeningDialog extends Dialog {
    private Context context;
    private DialogNoListeningBinding dataBinding;
    private View rootView;

    public NoListeningDialog(@NonNull Context context) {
        // Passing 0 leaves the theme choice to Dialog's default.
        this(context, 0);
    }

    public NoListeningDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must exist before the listener is attached, so the layout is inflated first
        // and set as the content view straight after.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_no_listening, null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        dataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // When Global.isFastClick(500L) returns true, the tap is ignored and the dialog
                // stays open. The analytics calls below still record it.
                if (!Global.isFastClick(500L)) {
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DimensionUtils.dip2px(context, 320);
        dialogWindow.setAttributes(layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
