/*
 * Modal two-button dialog built from a data-binding layout in onCreate. The cancel button reports
 * 0 and the confirm button reports 1 to an optional OnClickItemListener, and each click is then
 * recorded with both analytics helpers. The dialog never dismisses itself, so the listener has to
 * close it, and it cannot be cancelled by a back press or an outside touch.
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
import com.norvanex.zhunzhun.databinding.DialogNewCheckNotifyPermissionsBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;

public class NewCheckNotifyPermissionDialog extends Dialog {
    private Context context;
    private DialogNewCheckNotifyPermissionsBinding dataBinding;
    private View rootView;

    public NewCheckNotifyPermissionDialog(@NonNull Context context) {
        // Theme 0 lets Dialog pick the context's default dialog theme.
        this(context, 0);
    }

    public NewCheckNotifyPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * May stay null, in which case clicks only record analytics.
     */
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private void initViews() {
        dataBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

        dataBinding.btnSure.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent so the root can be handed to setContentView. initViews must run
        // after this, because it reads dataBinding.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_new_check_notify_permissions, null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        initViews();
        // Window attributes are changed after the content is set, centring the dialog and fixing
        // its width at 270dp converted to pixels.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DimensionUtils.dip2px(context, 270);
        dialogWindow.setAttributes(layoutParams);
        // Together these two calls leave the buttons as the user's only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public interface OnClickItemListener {
        void clickItem(int position);
    }
}
