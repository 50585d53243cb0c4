/*
 * Hosts the quick-test flow in a single fragment container and opens with FTBeginningFragment. Its
 * public fields hold the flow's state: report type and id from the intent, the H5 report base URL,
 * question data, and the create-order and card responses. replaceFragment swaps the visible step.
 * Back closes the screen only while isBeginningFragment is true; otherwise it returns to the
 * beginning fragment.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.FTCreateOrderBeanResp;
import com.norvanex.zhunzhun.bean.FTGetCardsBeanResp;
import com.norvanex.zhunzhun.bean.report.ReportBean;
import com.norvanex.zhunzhun.customview.PayPopupWindow;
import com.norvanex.zhunzhun.databinding.ActivityFastTestBinding;
import com.norvanex.zhunzhun.fragment.FastTestActivity.FTBeginningFragment;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

public class FastTestActivity extends BaseActivity {

    private static final String TAG = FastTestActivity.class.getSimpleName();

    public static final String spliterator = "_";

    private ActivityFastTestBinding dataBinding;

    /**
     * The default "2" is overwritten in initView by the extra, which is null when the extra is
     * absent.
     */
    public String report_type = "2";

    public String report_id;
    public String img_backup1;
    public String img_backup2;

    public String question_des;

    public String flash_question_id;

    public FTCreateOrderBeanResp createOrderBeanResp;

    public FTGetCardsBeanResp getCardsBeanResp;

    private PayPopupWindow payPopupWindow;

    /**
     * Static, so it outlives any one instance of this activity.
     */
    public static ReportBean reportBean;

    public String fastTestUrl;

    public boolean isBeginningFragment = true;

    /**
     * Both numbers travel as strings. NEW_TASK lets a non-activity context start this screen.
     */
    public static void launch(Context context, int reportType, int reportId) {
        Intent intent = new Intent(context, FastTestActivity.class);
        intent.putExtra("report_type", String.valueOf(reportType));
        intent.putExtra("report_id", String.valueOf(reportId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private View rootView;

    @Override
    public void initView(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.setContentView(this, getContentView());
        rootView = LayoutInflater.from(this).inflate(getContentView(), null);
        StatusBarUtils.setImmersiveStatusBar(this);
        Intent intent = getIntent();
        // The H5 base URL plus "report/".
        fastTestUrl = Global.BASE_URL_H5 + "report/";
        report_type = intent.getStringExtra("report_type");
        report_id = intent.getStringExtra("report_id");
        // Requested before the first fragment is shown.
        SplashActivity.getAppPayItemListData();
        replaceFragment(new FTBeginningFragment());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fast_test;
    }

    @Override
    public void initData() {

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onBackPressed() {
        // This class only reads the flag; it never changes it.
        if (isBeginningFragment) {
            finish();
        } else {
            this.replaceFragment(new FTBeginningFragment());
        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // commitAllowingStateLoss lets the swap go ahead even after state has been saved, at the
        // cost that the change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

}
