/*
 * Shows the tarotist pact page with a back button and an apply button. onCreate reports the launch
 * intent to TAPushTrackHelper before calling super, then binds the layout and makes the status bar
 * immersive. Back closes the page, and apply opens QuestionnaireActivity on a fixed form URL. Both
 * buttons are throttled by Global.isFastClick(500). onNewIntent forwards later intents to the same
 * push tracker.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.databinding.ActivityTarotistPactBinding;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

public class TarotistPactActivity extends AppCompatActivity {

    private ActivityTarotistPactBinding dataBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(TarotistPactActivity.this, R.layout.activity_tarotist_pact);
        StatusBarUtils.setImmersiveStatusBar(this);

        dataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // finish runs only when Global.isFastClick(500) returns false. The two tracking
                // calls below run either way, so throttled taps are still counted.
                if (!Global.isFastClick(500)) {
                    finish();

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        dataBinding.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the same throttle as the back button. While it returns true, a repeated tap
                // opens no second questionnaire, but the tap is still tracked.
                if (!Global.isFastClick(500)) {
                    String url = "http://forms.example/apply";
                    QuestionnaireActivity.start(TarotistPactActivity.this, url);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Gives an intent delivered to the running activity the same push tracking that onCreate
        // gives the launch intent.
        TAPushTrackHelper.onNewIntent(this, intent);
    }

}
