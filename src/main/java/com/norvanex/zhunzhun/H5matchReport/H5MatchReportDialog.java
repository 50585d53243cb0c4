/*
 * Shows a centred dialog that cannot be cancelled and sums up a match report, with its order time
 * and title taken from the OnlineReportBeanResp.Data given at construction. getInstance keeps one
 * dialog per Context, and onCreate inflates the view through data binding before initViews fills
 * it in. Clicks go to an OnClickItemListener set by the caller. The state of the remind checkbox
 * is saved to SPUtils when the report button is pressed.
 */
package com.norvanex.zhunzhun.H5matchReport;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.databinding.DialogTarotH5MatchReportBinding;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DimensionUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

/**
 * 功能介绍：H5配对报告弹窗
 */
public class H5MatchReportDialog extends Dialog {

    private DialogTarotH5MatchReportBinding dataBinding;
    private Context context;
    private OnClickItemListener onClickItemListener;
    private View rootView;
    private OnlineReportBeanResp.Data bean;

    /**
     * One dialog per screen: a call from another context builds a new one with its own bean; later
     * calls from the same context return it and ignore the new arguments.
     */
    private static H5MatchReportDialog instance;
    private String TAG = "TarotH5MatchReportDialog";
    private boolean isCloseRemind = false;


    public interface OnClickItemListener{
        // position   0:叉,  1:查看我的报告
        void clickItem(int position);
    }


    public void setOnClickItemListener(OnClickItemListener onClickItemListener){
        this.onClickItemListener = onClickItemListener;
    }


    public H5MatchReportDialog(Context context, int themeResId, OnlineReportBeanResp.Data bean) {
        super(context, themeResId);
        this.context = context;
        this.bean = bean;
    }

    public static H5MatchReportDialog getInstance(Context context, int themeResId, OnlineReportBeanResp.Data bean) {
        // Contexts are compared by reference, and the check is repeated inside the lock so that
        // two threads passing the first check together build only one dialog.
        if (instance == null || instance.context != context) {
            synchronized (H5MatchReportDialog.class) {
                if (instance == null || instance.context != context) {
                    instance = new H5MatchReportDialog(context, themeResId, bean);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Inflated with no parent, so the dialog window supplies the layout parameters; initViews
        // relies on dataBinding being set first.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_tarot_h5_match_report, null, false);
        rootView = dataBinding.getRoot();

        setContentView(rootView);
        initViews();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The fixed width of 300dp is converted to pixels for the screen density, and the height
        // is left as the theme sets it.
        lp.width = DimensionUtils.dip2px(context, 300.0F);
        window.setAttributes(lp);
        // Back presses and outside taps cannot close the dialog, so it only goes away through
        // dismiss, which the close icon's handler calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    private void initViews() {
        Log.d(TAG, "-----initViews-----配对报告");

        SpannableString styleSpanString = new SpannableString("再次查看通过 个人中心-我的报告 查看");
        // Characters 7 to 16 are coloured purple, because the end index 17 is exclusive. They
        // cover 个人中心-我的报告 plus the space after it.
        styleSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#8360D0")), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dataBinding.tvHint.setText(styleSpanString);

        // created_time is in seconds, so it is multiplied by 1000 to get milliseconds, e.g. 60
        // becomes 60000; parseLong throws on null or non-numeric text.
        String createTime = DateUtils.getTimeByFormat(Long.parseLong(bean.getCreated_time()) * 1000, "yyyy-MM-dd HH:mm");
        dataBinding.tvTime.setText("下单时间：" + createTime);
        dataBinding.tvTitle.setText("报告内容："+bean.getTitle());

        //关闭
        dataBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the close icon does nothing, and the dialog is not
                // dismissed either.
                if (onClickItemListener != null) {
                    onClickItemListener.clickItem(0);
                    dismiss();
                }
            }
        });

        //匹配提醒
        dataBinding.checkboxCloseRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is held only in memory and is written to preferences only when the
                // view-report button is pressed.
                isCloseRemind = isChecked;
                Log.i(TAG, "-----isCloseRemind-----"+ isChecked);
            }
        });

        //查看我的报告
        dataBinding.tvCheckMyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    //关闭通知开关保存
                    SPUtils.putBoolean(context, "IS_NEED_MATCH_REMIND", isCloseRemind);
                    onClickItemListener.clickItem(1);
                }
            }
        });

    }




}
