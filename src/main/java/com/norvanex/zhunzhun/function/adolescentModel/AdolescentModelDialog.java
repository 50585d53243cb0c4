/*
 * Shows a teen-mode dialog with two layouts. When teen mode is off, it offers a link to set it up
 * or a button to dismiss; when it is on, it stays open until the stored code is typed.
 * checkAdolescentModel decides whether to show the dialog from the login state, two onboarding
 * flags and a per-user, per-day key. updateState sends the password to the server and writes local
 * state through setLocalState only if the account and session did not change meanwhile. The
 * constructor snapshots the teen-mode flag into a static field that onCreate uses to pick the
 * layout, and it sets the static instance, which onDetachedFromWindow clears.
 */
package com.norvanex.zhunzhun.function.adolescentModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.QuestionnaireActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepOneActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;
import com.wynsbin.vciv.VerificationCodeInputView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdolescentModelDialog extends Dialog {
    public static final String TAG = "AdolescentModelDialog";

    /**
     * Every constructor overwrites this, so it points to the last dialog created, whichever path
     * created it.
     */
    private static AdolescentModelDialog instance = null;
    /**
     * Static and refreshed from preferences by each constructor; onCreate reads it to choose the
     * layout.
     */
    private static boolean isInAdolescentModel = false;
    /**
     * Assigned only in checkAdolescentModel, so onCreate uses whatever key it last built, or null
     * if it has not run yet.
     */
    private static String dailyFirstShowKey;

    public AdolescentModelDialog(@NonNull Context context) {
        super(context, R.style.TrasnsparentBgDialog);

        instance = this;
        isInAdolescentModel = SPUtils.getBoolean(context, "IS_IN_ADOLESCENT_MODEL", false);
    }

    public static void checkAdolescentModel(Context context) {

        if (!Global.isLogin(context)) return;

        String key = "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID;

        boolean finishH5NewUser = SPUtils.getBoolean(context, "FINISH_H5_NEW_USER", false);
        boolean firstShowOrderTips = SPUtils.getBoolean(context, key, false);

        // At least one of the two flags must be true before the dialog is considered.
        if (!finishH5NewUser && !firstShowOrderTips) return;

        // Joins the user ID, today's date as yyyy-MM-dd and a suffix, so each user has one key per
        // day.
        dailyFirstShowKey = Global.USER_ID
                + "-"
                + DateUtils.Companion.getCurrentTime("yyyy-MM-dd")
                + "-adolescentModelDialog";
        // Defaults to true, so the first check on a given day passes.
        boolean dailyFirstShow = SPUtils.getBoolean(context, dailyFirstShowKey, true);
        boolean inAdolescentModel = SPUtils.getBoolean(context, "IS_IN_ADOLESCENT_MODEL", false);

        // In teen mode the dialog shows on every check; otherwise it shows only on the first check
        // of the day.
        if (!inAdolescentModel && !dailyFirstShow) return;

        // Built directly rather than through getInstance; the constructor still replaces the
        // static instance.
        AdolescentModelDialog adolescentModelDialog = new AdolescentModelDialog(context);
        adolescentModelDialog.show();
    }

    public static AdolescentModelDialog getInstance(Context context) {

        // An existing instance is returned whatever context is passed.
        if (instance == null) {
            synchronized (AdolescentModelDialog.class) {
                if (instance == null) {
                    instance = new AdolescentModelDialog(context);
                }
            }
        }

        return instance;
    }

    public interface OnUpdatedStateCallback {
        void onUpdatedState();
    }

    public interface OnFailedCallback {
        void onFailed();
    }

    /**
     * An empty or null password turns teen mode off and clears the stored code; any other value
     * turns it on and stores the value as the unlock code.
     */
    public static void setLocalState(Context context, String teenPassword) {

        Log.d(TAG, "init local state, has password: " + !TextUtils.isEmpty(teenPassword));

        if (TextUtils.isEmpty(teenPassword)) {
            SPUtils.putBoolean(context, "IS_IN_ADOLESCENT_MODEL", false);
            SPUtils.putString(context, "ADOLESCENT_MODEL_CODE", "");
        } else {
            SPUtils.putBoolean(context, "IS_IN_ADOLESCENT_MODEL", true);
            SPUtils.putString(context, "ADOLESCENT_MODEL_CODE", teenPassword);
        }
    }

    public static void updateState(Activity activity, String teenPassword, OnUpdatedStateCallback callback, OnFailedCallback failedCallback) {

        Log.d(TAG, "update state, has password: " + !TextUtils.isEmpty(teenPassword));

        // Captured before the request so the callback can detect a logout, account switch or new
        // session.
        String originUserId = Global.getLoginUserId();
        String originSession = Global.SESSION_TOKEN;

        JSONObject ant = new JSONObject();
        try {
            // A null teenPassword leaves the key out, since JSONObject.put with a null value
            // removes the mapping.
            ant.put("teen_password", teenPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.updateUser(activity, ant, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object o) {

                // 请求期间账号或会话已变化时不更新本地状态
                if (!Global.isLogin(activity)
                        || !TextUtils.equals(originUserId, Global.getLoginUserId())
                        || !TextUtils.equals(originSession, Global.SESSION_TOKEN)) {
                    // Local state is left untouched, and the caller is told the update failed.
                    activity.runOnUiThread(() -> failedCallback.onFailed());
                    return;
                }

                Global.invalidateTeenImQueries();
                // Local state is written only after the identity check passes, so the preferences
                // follow the account that made the request.
                setLocalState(activity, teenPassword);
                ThinkingAnalyticsData.Companion.trackTeenModeChange(!TextUtils.isEmpty(teenPassword));

                // The refresh result is ignored and not awaited; the success callback below fires
                // without waiting for it.
                HttpUtils.queryUser(activity.getApplicationContext(), new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onLoginExpired() {

                    }
                });

                // runOnUiThread runs the callback at once when already on the main thread and
                // posts it otherwise, so the caller can touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdatedState();
                    }
                });
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failedCallback.onFailed();
                        ToastUtils.showInCenter(activity, "提交资料失败");
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failedCallback.onFailed();
                        // Opens login with default parameters after telling the caller the update
                        // failed.
                        LoginActivity.launch(activity, new Gson().toJson(new LoginParamsBean()));
                    }
                });
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_adolescent_model);

        LinearLayout notInModelLayout = findViewById(R.id.ll_not_in_model);
        LinearLayout inModelLayout = findViewById(R.id.ll_in_model);

        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.dimAmount = 0.7f;
        getWindow().setAttributes(windowParams);

        // Creating the dialog marks today's key as used, so later checks that day show it only in
        // teen mode.
        if (SPUtils.getBoolean(getContext(), dailyFirstShowKey, true))
            SPUtils.putBoolean(getContext(), dailyFirstShowKey, false);

        if (!isInAdolescentModel) {
            notInModelLayout.setVisibility(View.VISIBLE);
            inModelLayout.setVisibility(View.GONE);

            TextView btnSet = findViewById(R.id.btn_set);
            // Adds the underline flag to the existing paint flags instead of replacing them.
            btnSet.getPaint().setFlags(btnSet.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            btnSet.getPaint().setAntiAlias(true);

            Button btnPass = findViewById(R.id.btn_pass);

            btnSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the context of this dialog.
                    AdolescentModelStepOneActivity.launch(getContext());
                }
            });
            btnPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            notInModelLayout.setVisibility(View.GONE);
            inModelLayout.setVisibility(View.VISIBLE);

            VerificationCodeInputView inputView = findViewById(R.id.vciv_code);
            inputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
                @Override
                public void onComplete(String content) {
                    // A match dismisses the dialog; otherwise a toast is shown and the dialog
                    // stays open for another try.
                    if (content.equals(SPUtils.getString(getContext(), "ADOLESCENT_MODEL_CODE", "9527"))) {
                        dismiss();
                    } else {
                        ToastUtils.showInCenter(getContext(), "密码错误");
                    }
                }

                @Override
                public void onInput() {

                }
            });


            TextView tvTip = findViewById(R.id.tv_in_model_tip);
            String tip = "您已进入青少年模式，为保护未成年人健康成长请输入密码后方可体验所有服务，<font color='#ff4d5a'>青少年模式可以在设置中进行关闭</font>";
            tvTip.setText(Html.fromHtml(tip));

            TextView tvContact = findViewById(R.id.tv_contact);
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionnaireActivity.start(getContext(), Global.CONTACT_US_URL());
                }
            });
        }
    }

    /**
     * Empty body, so back does nothing; in teen mode the correct code is the only way this dialog
     * closes itself.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared only when this is still the current instance, so a newer dialog keeps its
        // reference.
        if (instance == this) instance = null;
    }
}
