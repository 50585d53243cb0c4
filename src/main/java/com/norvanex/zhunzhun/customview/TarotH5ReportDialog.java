/*
 * Non-cancelable dialog telling the user that a tarot report ordered on the web is ready, with a
 * close icon and a view-report button. The constructor stores the context. onCreate, which runs
 * when the dialog is first shown, inflates the data-bound layout, fills the hint, wires the
 * buttons, and centers the window at 300 dp wide. Taps go to OnClickItemListener with an index,
 * and nothing in this class dismisses the dialog, so closing it is left to the listener.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.norvanex.zhunzhun.databinding.DialogTarotH5ReportBinding;
import com.norvanex.zhunzhun.utils.DimensionUtils;

public class TarotH5ReportDialog extends Dialog {

    /**
     * Kept from the constructor because onCreate uses it for inflation and for the dp-to-pixel
     * conversion.
     */
    private Context context;
    private View rootView;
    private DialogTarotH5ReportBinding dataBinding;
    private OnClickItemListener onClickItemListener;

    private void initViews() {
        SpannableString stringSignSpan = new SpannableString("您在网页下单的塔罗报告已经生成！点击下方按钮或进入 我的-我的测算报告 进行阅读查看~");
        // Offsets 26 to 35 cover the menu path 我的-我的测算报告 inside the hint, so any edit to the hint
        // text means recounting them.
        stringSignSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#8360D0")), 26, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataBinding.tvHint.setText(stringSignSpan);

        dataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Index 0 means close. The listener has to dismiss the dialog, since back presses
                // and outside taps are disabled.
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

        dataBinding.tvCheckMyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Index 1 means the user chose to view the report.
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
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_tarot_h5_report, null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);

        initViews();

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DimensionUtils.dip2px(context, 300.0F);
        window.setAttributes(layoutParams);


        // With both turned off, the two buttons, handled through the listener, are the only ways
        // out of the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public TarotH5ReportDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TarotH5ReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Receives 0 for the close icon and 1 for the report button.
     */
    public interface OnClickItemListener {
        void clickItem(int which);
    }
}
