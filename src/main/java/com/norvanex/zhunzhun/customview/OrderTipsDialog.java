/*
 * Order tip dialog that shows an order's creation time and description, tells the user where the
 * order can be found again, and lets them close it or go to their report. getInstance hands out
 * one shared static dialog and rebuilds it only when the activity or bean object changes. onCreate
 * inflates the layout, then initViews sends a view event and wires the controls. Clicks report 0
 * (close) or 1 (view report) to the listener, which must be set for close to dismiss the dialog
 * and which handles the report action itself.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.databinding.DialogOrderTipsNewBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.utils.DimensionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTipsDialog extends Dialog {
    private Activity activity;
    private DialogOrderTipsNewBinding dataBinding;
    private View rootView;
    private ConsultResponseBean.DataBean.CompletedBean bean;
    private String TAG = OrderTipsDialog.class.getSimpleName();
    /**
     * Shared single dialog, holding the activity and bean from the getInstance call that built it.
     */
    private static OrderTipsDialog instance;
    /**
     * Mirrors the close-reminder checkbox. It is set by the checkbox's change listener and stays
     * false until the user ticks it.
     */
    private boolean isCloseRemind = false;

    public OrderTipsDialog(@NonNull Activity activity, int themeResId, ConsultResponseBean.DataBean.CompletedBean bean) {
        super(activity, themeResId);
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * A new dialog is constructed when none exists or the activity or bean differs. Otherwise the
     * same dialog is returned and the theme argument is ignored.
     */
    public static OrderTipsDialog getInstance(@NonNull Activity activity, int themeResId, ConsultResponseBean.DataBean.CompletedBean bean) {
        // Both tests compare by reference, so a different bean object for the same order still
        // builds a new dialog. The outer test skips the lock when an instance is reused. The inner
        // test repeats it under the class lock, so two threads that pass the outer test together
        // build only one dialog.
        if (null == instance || instance.activity != activity || instance.bean != bean) {
            synchronized (OrderTipsDialog.class) {
                if (null == instance || instance.activity != activity || instance.bean != bean) {
                    instance = new OrderTipsDialog(activity, themeResId, bean);
                }
            }
        }
        return instance;
    }

    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private void initViews() {
        try {
            JSONObject eventProperties = new JSONObject();
            // With no bean the value is null, and JSONObject.put with null removes the key, so the
            // event carries no order id.
            eventProperties.put("zz_order_id", bean != null ? bean.getOrder_id() : null);
            SensorsDataAnalysis.Companion.PopWindowView("pop_window_order", eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The span covers indices 7 to 14: the eight characters from just after the first space up
        // to and including the second space, which colours the menu path.
        SpannableString spannableString = new SpannableString("再次查看通过 我的-我的提问 查看");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#BF5BEB"));
        spannableString.setSpan(foregroundColorSpan, 7, 7 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataBinding.tvHint.setText(spannableString);

        // Without a bean, both order lines are hidden rather than shown empty.
        if (null != bean) {
            dataBinding.tvTime.setVisibility(View.VISIBLE);
            dataBinding.tvTitle.setVisibility(View.VISIBLE);
            dataBinding.tvTime.setText("下单时间：" + bean.getCreated_time());
            dataBinding.tvTitle.setText("订单描述：" + bean.getQuestion_des());
        } else {
            dataBinding.tvTime.setVisibility(View.GONE);
            dataBinding.tvTitle.setVisibility(View.GONE);
        }


        dataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Dismissal sits inside the null check, so with no listener the close icon only
                // records analytics and the dialog stays open.
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
            }
        });


        dataBinding.checkboxCloseRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                isCloseRemind = isCheck;
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                ThinkingDataAutoTrackHelper.trackViewOnClick(compoundButton, "");
            }
        });

        dataBinding.tvCheckMyReport.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The confirm click event and the listener call happen only when a listener is
                // set. This button does not dismiss the dialog and leaves that to the listener.
                if (onClickItemListener != null) {
                    try {
                        JSONObject eventProperties = new JSONObject();
                        eventProperties.put("zz_order_id", bean != null ? bean.getOrder_id() : null);
                        SensorsDataAnalysis.Companion.PopWindowClick(
                                "PopWindowClick_Order",
                                "pop_window_order",
                                "confirm",
                                eventProperties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onClickItemListener.clickItem(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflation happens here rather than in the constructor, so initViews, which reads
        // dataBinding and bean, must run after it.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_order_tips_new, null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);
        initViews();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DimensionUtils.dip2px(activity, 303);
        // A dim amount of 0.6 darkens the screen behind the dialog, and the two cancel flags below
        // stop back presses or outside touches from closing it.
        layoutParams.dimAmount = 0.6f;
        dialogWindow.setAttributes(layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnClickItemListener {
        void clickItem(int position);
    }
}
