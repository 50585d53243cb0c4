/*
 * Centred, fixed-width guide dialog with two tappable images that report which one was tapped.
 * onCreate inflates the binding, wires both clicks in initViews, then sizes the window to 270 dp.
 * Back key and outside touches cannot cancel it, so closing it is left to the listener.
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
import com.norvanex.zhunzhun.databinding.DialogLayoutFirstGuideBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;

public class FirstGuideDialog extends Dialog {

    private DialogLayoutFirstGuideBinding dataBinding;

    private View rootView;

    private Context context;

    /**
     * Optional; with no listener set, taps only reach the analytics helpers.
     */
    private OnClickItemListener onClickItemListener;

    public FirstGuideDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FirstGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initViews() {
        // The back icon reports position 0 and the guide image reports position 1; the dialog
        // never dismisses itself on either tap.
        dataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        dataBinding.ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(onClickItemListener != null) {
                    onClickItemListener.clickItem(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_layout_first_guide,null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        // initViews must follow the binding assignment because it reads ivBack and ivGuide from
        // it.
        initViews();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 270 dp is converted to pixels for the current screen density.
        lp.width = DimensionUtils.dip2px(context, 270);                          //设置宽度
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Can be set before or after show, since the click handlers read the field at tap time.
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener{
        void clickItem(int position);
    }
}
