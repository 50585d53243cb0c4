/*
 * Centered dialog, 270 dp wide, built with data binding. It reports taps on its two buttons to a
 * listener as an index, 0 for btnCancel and 1 for btnSure, and sends each click to the Sensors and
 * ThinkingData auto-track helpers. It turns off both back-press and outside-touch cancelling, and
 * its own code never dismisses it, so closing it is left to whoever handles the listener.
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
import com.norvanex.zhunzhun.databinding.DialogCheckNotifyPermissionsBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;

public class CheckNotifyPermissionDialog extends Dialog {

    private View rootView;
    private DialogCheckNotifyPermissionsBinding dataBinding;
    /**
     * Kept for layout inflation and for the dp-to-pixel conversion in onCreate.
     */
    private Context context;
    private OnClickItemListener onClickItemListener;

    public CheckNotifyPermissionDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog use the default dialog theme from the context.
        this(context, 0);
    }

    public CheckNotifyPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_check_notify_permissions, null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);

        // Must come after the binding is inflated, because initViews uses its views.
        initViews();
        //调整dialog背景大小
        Window dialogWindow = getWindow();
        // The window attributes are changed after setContentView; only gravity and width are set,
        // so the height keeps the window's existing value.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DimensionUtils.dip2px(context, 270.0F);
        dialogWindow.setAttributes(lp);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        dataBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap before any listener is set does nothing here, but it is still tracked
                // below.
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                }
                // Tracking runs after the listener returns, so a listener that throws skips it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        dataBinding.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    /**
     * Read at click time, so it may be set before or after show().
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Receives 0 for the cancel button and 1 for the confirm button.
     */
    public interface OnClickItemListener {
        void clickItem(int position);
    }
}
