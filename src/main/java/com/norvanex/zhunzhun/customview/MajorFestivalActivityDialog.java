/*
 * Centred festival promotion dialog showing a remote image, with exposure and click reporting.
 * show() reports an exposure and a tap on the guide image reports a click. Both carry the operate
 * id of MainActivity's current tab and the single trace id fixed at construction, so the two
 * events of one dialog pair up. onCreate inflates the binding and sizes the window to about the
 * screen width minus 100 px. setFestivalInfo loads the image into the bound view, so onCreate must
 * have run first.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.databinding.DialogMajorFestivalBinding;
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport;
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport;
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager;
import com.norvanex.zhunzhun.utils.DimensionUtils;

public class MajorFestivalActivityDialog extends Dialog {

    private DialogMajorFestivalBinding dataBinding;

    private View rootView;

    private Activity activity;

    private OnClickItemListener onClickItemListener;

    /**
     * Drawn once per dialog and reused by both reports, so repeated shows of one instance share
     * the same id.
     */
    private String trace_id = ExposeManager.Companion.getInstance().getUUID();

    public MajorFestivalActivityDialog(@NonNull Activity activity) {
        this(activity, 0);
    }

    public MajorFestivalActivityDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Maps MainActivity's page position 0–3 to fixed ids. Any other position, or a host that is
     * not MainActivity, gives an empty string.
     */
    private String getOperateId() {
        if ( (activity instanceof MainActivity)) {
            int position = ((MainActivity)activity).getPagePosition();
            switch (position) {
                case 0:
                    return "dialog_tab_fortune";
                case 1:
                    return "dialog_tab_ask";
                case 2:
                    return "dialog_tab_message";
                case 3:
                    return "dialog_tab_person";
            }
        }
        return "";
    }

    private void initViews() {
        dataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back icon reports position 0 and does not dismiss the dialog itself.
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
                // The click report is sent before the listener runs, so it goes out even if the
                // listener closes or replaces the dialog.
                ExposeClickReport.INSTANCE.AppDialogClickReport(getOperateId(), trace_id);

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
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_major_festival,null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        initViews();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The default display width is in pixels. Converting width minus 100 px to dp and back
        // gives roughly that pixel value, for example 1080 px becomes about 980 px, subject to
        // rounding in the two conversions.
        Float width = new Float(activity.getWindowManager().getDefaultDisplay().getWidth());
        lp.width = DimensionUtils.dip2px(activity, DimensionUtils.px2dip(activity, width - 100.0F));
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Needs a non-null imgUrl, since it is trimmed, and must be called after onCreate, because
     * dataBinding stays null until the first show. A failed load shows R.drawable.pai_shibai.
     * disallowHardwareConfig keeps the decoded bitmap out of hardware memory.
     */
    public void setFestivalInfo(String imgUrl, String bgColor) {
        Glide.with(activity).load(imgUrl.trim()).disallowHardwareConfig().error(R.drawable.pai_shibai).into(dataBinding.ivGuide);

    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public void show() {
        // An exposure is reported on every show call, before the window appears.
        ExposeInfoReport.Companion.uploadAppDialogExpose(getOperateId(), trace_id);
        super.show();
    }

    public interface OnClickItemListener{
        void clickItem(int position);
    }
}
