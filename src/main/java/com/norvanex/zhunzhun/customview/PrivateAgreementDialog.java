/*
 * Gates the first launch behind a consent dialog whose outcome is stored in the
 * SP_IS_FIRST_ENTER_APP preference. handleFirstEnterApp checks that flag and, after a delay,
 * builds the dialog into a shared static field. The cancel button leads to startFinish, which
 * keeps the flag true and ends the process. The confirm button leads to enterApp, which requires
 * the checkbox to be ticked, then closes the dialog, runs the app-wide initialisation, clears the
 * flag and resumes the splash screen. Both handlers cancel the static dialog, so they work only
 * after startDialog has assigned it.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.activity.PrivateWebViewActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.function.attribute.AttributeManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

public class PrivateAgreementDialog {

    /**
     * Shared across calls: each startDialog overwrites it, and enterApp and startFinish cancel
     * whichever dialog was built last.
     */
    private static AlertDialog dialog;
    private boolean showDialog = true;
    public static String channel = "privateService";

    private static void enterApp(Activity activity, CheckBox cb_privacy) {
        // If the checkbox is not ticked, the dialog stays open and nothing is initialised; the
        // user only sees a toast.
        if (!cb_privacy.isChecked()) {
            AbScreenUtils.showToast(activity, "请先勾选同意用户隐私说明与权限说明");
            return;
        }
        // The dialog is cancelled first, then the application and attribution initialisation runs,
        // and only after that is the flag cleared so later launches skip the dialog.
        dialog.cancel();
        TarotApplication.application.initAllWhenClickAgree();       //初始化多种
        AttributeManager.INSTANCE.bytedance_init(activity);
        saveFirstEnterApp(activity);
        AccessNetworkManager.getInstance().setAccessNetwork(true);   //华为
        TarotApplication.HuaWeiAnalyticsReport(activity);  //华为
        // The splash screen's static instance may be null, in which case nothing is resumed here.
        SplashActivity splashActivity = SplashActivity.instance;
        if (splashActivity != null) {
            splashActivity.initViewNotFirstTime(true);
        }


    }

    public static void handleFirstEnterApp(final Activity activity) {
        // The preference defaults to true, so a fresh install with no stored value shows the
        // dialog.
        if (isFirstEnterApp(activity)) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity can finish during the 1500 ms wait. Showing a dialog then would
                    // attach a window to a dead activity, so the run is skipped.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    startDialog(activity);
                }
            }, 1500);
        }
    }

    private static void startDialog(Activity activity) {

        // show is called before the window is customised because the dialog builds its default
        // content when first shown, which would otherwise replace the custom layout set below.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // The dialog is not cancelable, so back and outside taps do not dismiss it; only the two
        // buttons end it.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {

            window.setContentView(R.layout.dialog_intimate2);
            window.setGravity(Gravity.CENTER);
            // Colour 0 is fully transparent ARGB, which removes the default window background so
            // the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));  //关键
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This assignment replaces every existing window flag with the dim flag alone rather
            // than adding to the flags.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;//透明度0.5
            window.setAttributes(lp);

            TextView tv_1 = window.findViewById(R.id.tv_1);
            TextView tv_privacy = window.findViewById(R.id.tv_privacy);
            CheckBox cb_privacy = window.findViewById(R.id.cb_privacy);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_confirm = window.findViewById(R.id.tv_confirm);

            tv_cancel.setOnClickListener(v -> {
                startFinish(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v);
            });
            tv_confirm.setOnClickListener(v -> {
                enterApp(activity, cb_privacy);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v);
            });
            tv_1.setText("     尊敬的用户，欢迎阅读本协议由示例软件集团（称“" + activity.getString(R.string.app_name) + "”或“本公司”）与用户（下称“您”或“用户”）就使用“" + activity.getString(R.string.app_name) + "”的相关事宜共同缔结，" + activity.getString(R.string.app_name) + "依据本协议的规定提供服务；\n" +
                    "     本协议对您及本公司具有法律效力。您必须认真阅读并完全同意以下所有条款，才能完整使用本服务。\n" +
                    "     本公司提醒您认真阅读并充分理解本协议各条款（未成年人应在监护人陪同下阅读）。");

            // Lets the long agreement text scroll inside its own TextView.
            tv_1.setMovementMethod(ScrollingMovementMethod.getInstance());

            // The span ranges below index into this text. Range 5 to 11 covers the first bracketed
            // title, characters 5 to 10 including both brackets. Range 12 to 18 covers the second
            // title and skips the joining character at 11.
            SpannableString spannableString = new SpannableString("查看完整版《服务协议》与《隐私政策》");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(@NonNull View widget) {
                    // A repeat tap judged fast within 500 ms opens nothing, but tracking still
                    // runs.
                    if (!Global.isFastClick(500)) {

                        PrivateWebViewActivity.start(activity, "https://docs.example/tmpl/terms.html");
                        SPUtils.putBoolean(activity, "SP_IS_FIRST_ENTER_APP", true);//第一次进入APP
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @SensorsDataInstrumented
                @Override
                public void onClick(@NonNull View widget) {
                    if (!Global.isFastClick(500)) {
                        PrivateWebViewActivity.start(activity, "https://docs.example/tmpl/policy.html");
                        SPUtils.putBoolean(activity, "SP_IS_FIRST_ENTER_APP", true);//第一次进入APP
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            };
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6B49E0"));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#6B49E0"));

            // Each title range gets a clickable span plus the same purple colour and bold style,
            // so both titles look like links.
            spannableString.setSpan(clickableSpan, 5, 11, 0);
            spannableString.setSpan(clickableSpan2, 12, 18, 0);
            spannableString.setSpan(colorSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan2, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //加粗
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for taps on the ClickableSpans to be delivered.
            tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacy.setText(spannableString);

        }
    }

    private static void startFinish(Activity activity) {

        // The flag stays true so the dialog shows again on the next launch.
        SPUtils.putBoolean(activity, "SP_IS_FIRST_ENTER_APP", true);//第一次进入APP【下次还是要进入】
        dialog.cancel();
        activity.finish();
        // Collection consent is withdrawn before System.exit ends the whole process, so nothing
        // after that call runs.
        JCollectionAuth.setAuth(activity, false);
        System.exit(0);
    }


    //判断是否是第一次开启应用
    public static boolean isFirstEnterApp(Activity activity) {
        // A missing key reads as true.
        return SPUtils.getBoolean(activity, "SP_IS_FIRST_ENTER_APP", true);
    }

    //在同意了协议之后更新数据
    public static void saveFirstEnterApp(Activity activity) {
        SPUtils.putBoolean(activity, "SP_IS_FIRST_ENTER_APP", false);
    }

}
