/*
 * Shows a modal, non-cancelable dialog that summarizes one report order built from a JSON string,
 * with one shared dialog per context held in a static field. showH5MatchDialog parses the JSON,
 * records that the dialog was shown, gets or reuses the dialog, attaches a click listener and
 * shows it. onCreate inflates the layout, resets the per-user remind flag to false, fills the
 * views through initViews and sizes the window. dismiss clears the shared reference and writes the
 * remind flag as true if the checkbox was checked, so the flag ends true only when the user ticked
 * it before closing.
 */
package com.norvanex.zhunzhun.function.H5matchReport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MyReportActivity;
import com.norvanex.zhunzhun.bean.report.ReportBean;
import com.norvanex.zhunzhun.databinding.DialogTarotH5MatchReportBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class H5MatchReportDialog extends Dialog {

    public static String TAG = H5MatchReportDialog.class.getSimpleName();
    /**
     * Reset to null when the dialog is dismissed, and replaced when a different context asks
     * for it.
     */
    private static H5MatchReportDialog instance = null;

    /**
     * Set through setOnClickItemListener; while it is null, the close and confirm buttons do
     * nothing at all.
     */
    private OnClickItemListener onClickItemListener;

    private Context context;
    private DialogTarotH5MatchReportBinding dataBinding;
    private View rootView;
    /**
     * Mirrors the checkbox state and is read only in dismiss, so it has no effect until the dialog
     * closes.
     */
    private boolean isCloseRemind = false;

    private ReportBean bean;

    /**
     * Goes through the dismiss override, which also clears the static reference.
     */
    public static void closeH5MatchDialog() {
        if (instance != null) {
            instance.dismiss();
        }
    }

    public H5MatchReportDialog(@NonNull Context context, int themeId, ReportBean bean) {
        super(context, themeId);
        this.context = context;
        this.bean = bean;
    }

    /**
     * The arguments are used only when no instance exists for this context; otherwise they are
     * ignored.
     */
    public static H5MatchReportDialog getInstance(@NonNull Context context, int themeId, ReportBean bean) {

        // Contexts are compared by reference, so a different Activity gets a new dialog; the
        // previous object is only dropped from the field, not dismissed here.
        if (instance == null || instance.context != context) {
            synchronized (H5MatchReportDialog.class) {
                if (instance == null || instance.context != context) {
                    instance = new H5MatchReportDialog(context, themeId, bean);
                }
            }
        }

        return instance;
    }

    /**
     * Reads dataBinding and bean, so it must run after onCreate has inflated the layout.
     */
    private void initViews() {

        try {
            JSONObject jsonObject = new JSONObject();
            // A JSONException while building the tracking payload is only printed, and setup
            // continues.
            jsonObject.put("zz_order_id", bean.getOrder_id());
            SensorsDataAnalysis.Companion.PopWindowView("pop_window_h5_report", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpannableString spannableString = new SpannableString("再次查看通过 我的-我的报告 查看");
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#8360D0"));
        // The span covers indices 7 up to but not including 15, which is "我的-我的报告" plus the space
        // after it; any change to the text needs these offsets changed too.
        spannableString.setSpan(blueSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataBinding.tvHint.setText(spannableString);

        String timeStr = "";
        // created_time holds seconds as a string and is scaled to milliseconds, e.g. "1700000000"
        // becomes 1700000000000; an empty value leaves the time blank, while a non-numeric one
        // makes Long.parseLong throw.
        if (!TextUtils.isEmpty(bean.getCreated_time())) {
            timeStr = DateUtils.getTimeByFormat(Long.parseLong(bean.getCreated_time()) * 1000L, "yyyy-MM-dd HH:mm");
        }
        dataBinding.tvTime.setText("下单时间：" + timeStr);
        dataBinding.tvTitle.setText("报告内容：" + bean.getTitle());

        dataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports position 0 to the listener, then dismisses.
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                    dismiss();
                }
            }
        });

        dataBinding.checkboxCloseRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only kept in memory here; it is persisted in dismiss.
                isCloseRemind = isChecked;

                Log.d(TAG, "-----isCloseRemind-----" + isChecked);
            }
        });

        dataBinding.tvCheckMyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends a confirm click event, then reports position 1; the dialog itself does not
                // dismiss here and relies on the listener to do so.
                if (onClickItemListener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("zz_order_id", bean.getOrder_id());
                        SensorsDataAnalysis.Companion.PopWindowClick("PopWindowView_Order", "pop_window_h5_report", "confirm", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onClickItemListener.clickItem(1);
                }
            }
        });
    }

    /**
     * 显示合盘报告对话框
     */
    public static void showH5MatchDialog(Activity context, String dayData) {

        // dayData must parse to a non-null bean, because bean is used right away in the log line
        // and later in initViews.
        ReportBean bean = new Gson().fromJson(dayData, ReportBean.class);

        // Written before the dialog is shown, and keyed by user ID so each account has its own
        // flag.
        SPUtils.putBoolean(context, "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID, true);

        Log.d(TAG, "showH5MatchDialog-----bean: " + bean.toString());

        // If a dialog for this activity is still open, the bean parsed above is not used.
        H5MatchReportDialog h5MatchReportDialog = getInstance(context,R.style.TrasnsparentBgDialog,bean);

        h5MatchReportDialog.setOnClickItemListener(new H5MatchReportDialog.OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                // Clicks that Global.isFastClick(500) rejects are dropped before anything is
                // dismissed.
                if (Global.isFastClick(500)) return;

                h5MatchReportDialog.dismiss();
                // Position 1 (confirm) opens the report screen; position 0 (close) only dismisses.
                if (position == 1) {
                    MyReportActivity.Companion.launch(context,1);
                }
            }
        });

        h5MatchReportDialog.show();

        // Written only when no value is stored yet, so it keeps the date of the first time.
        if (TextUtils.isEmpty(SPUtils.getString(context, "FIRST_OPEN_ONLINE_DIALOG_TIME", null))) {
            //记录第一次弹出线上弹窗的日期
            SPUtils.putString(context, "FIRST_OPEN_ONLINE_DIALOG_TIME", DateUtils.Companion.getCurrentTime("yyyy-MM-dd"));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check keeps dismissal of an older dialog from clearing a newer one that replaced it.
        if (instance == this) {
            instance = null;
        }

        // Writes only true; the false value comes from onCreate.
        if (isCloseRemind) {
            SPUtils.putBoolean(context, "IS_NEED_MATCH_REMIND_" + Global.USER_ID, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent, so the root view is attached by setContentView.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_tarot_h5_match_report, null, false);
        rootView = dataBinding.getRoot();
        setContentView(rootView);

        // Set to false on every creation; dismiss() writes true only if the checkbox is checked.
        SPUtils.putBoolean(context, "IS_NEED_MATCH_REMIND_" + Global.USER_ID, false);

        initViews();

        //适配不同的手机宽高
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Sets a fixed width of 300dp in pixels and leaves the height as it was.
        params.width = DimensionUtils.dip2px(context, 300);
        window.setAttributes(params);

        // With both disabled, neither back nor an outside touch closes the dialog; only the close
        // and confirm buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The position is 0 for the close button and 1 for the check-report button.
     */
    public interface OnClickItemListener {
        void clickItem(int position);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
