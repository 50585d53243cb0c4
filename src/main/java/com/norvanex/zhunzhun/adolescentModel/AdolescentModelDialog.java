/*
 * Shows a dialog that cannot be cancelled and gates the app behind a teen mode. The teen-mode flag
 * and the code are stored in SPUtils under "IS_IN_ADOLESCENT_MODEL" and "ADOLESCENT_MODEL_CODE".
 * When the flag is on, the dialog asks for a code that matches the stored one before it closes;
 * otherwise it offers a setup link or a skip button. checkAdolescentModel decides whether to show
 * it: only for a logged-in user, and then either whenever the mode is on or on the first check of
 * the day for that user. updateState sends a new password to the server, copies it into local
 * storage with setLocalState on success, and reports back on the UI thread.
 */
package com.norvanex.zhunzhun.adolescentModel;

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

import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.QuestionnaireActivity;
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepOneActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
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
     * The most recently built dialog. The constructor assigns it, so a direct `new` call also
     * replaces it, and the click listeners take their context from whatever it holds when they
     * fire.
     */
    private static AdolescentModelDialog instance;

    /**
     * Read once in the constructor, so a dialog keeps the branch it was built with. getInstance
     * builds a new dialog whenever the current one is hidden, so the next show picks up a changed
     * flag.
     */
    private static boolean isInAdolescentModel;

    /**
     * Built in checkAdolescentModel from the user id, today's date in yyyy-MM-dd form and a fixed
     * suffix, so each user gets a new key every day. onCreate reads it too, so
     * checkAdolescentModel must run before the dialog is first shown.
     */
    private static String dailyFirstShowKey;

    public AdolescentModelDialog(Context context) {
        super(context, R.style.TrasnsparentBgDialog);
        instance = this;
        isInAdolescentModel = SPUtils.getBoolean(context, "IS_IN_ADOLESCENT_MODEL", false);
    }

    /**
     * Reuses the existing dialog only while it is showing, so a second call during display returns
     * the same one instead of stacking another. The check is repeated inside the lock so two
     * threads cannot both build one.
     */
    public static AdolescentModelDialog getInstance(Context context) {
        if (needsNewInstance(context)) {
            synchronized (AdolescentModelDialog.class) {
                if (needsNewInstance(context)) {
                    instance = new AdolescentModelDialog(context);
                }
            }
        }
        return instance;
    }

    private static boolean needsNewInstance(Context context) {
        return instance == null || !instance.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adolescent_model);
        LinearLayout ll_not_in_model_llayout = findViewById(R.id.ll_not_in_model);
        LinearLayout ll_in_model_llayout = findViewById(R.id.ll_in_model);

        // Together with the empty onBackPressed, this leaves only the buttons or a correct code as
        // ways to close the dialog.
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.7f;
        getWindow().setAttributes(params);

        // Marks today as already shown even when the dialog was opened by a path other than
        // checkAdolescentModel. The write happens only while the stored value is still true.
        if (SPUtils.getBoolean(getContext(), dailyFirstShowKey, true)) {
            SPUtils.putBoolean(getContext(), dailyFirstShowKey, false);
        }

        if (!isInAdolescentModel) {
            // 未进入青少年模式
            ll_not_in_model_llayout.setVisibility(View.VISIBLE);
            ll_in_model_llayout.setVisibility(View.GONE);

            TextView btn_set = findViewById(R.id.btn_set);
            btn_set.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            btn_set.getPaint().setAntiAlias(true);

            Button btn_pass = findViewById(R.id.btn_pass);

            btn_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the setup flow without dismissing the dialog.
                    AdolescentModelStepOneActivity.launch(instance.getContext());
                }
            });

            btn_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // 进入青少年模式
            ll_not_in_model_llayout.setVisibility(View.GONE);
            ll_in_model_llayout.setVisibility(View.VISIBLE);

            VerificationCodeInputView vciv_code = findViewById(R.id.vciv_code);
            vciv_code.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
                @Override
                public void onComplete(String content) {
                    // Compares the entered code with the stored one and falls back to a fixed
                    // default when nothing is stored. A wrong code only shows a toast and leaves
                    // the field and the dialog as they are.
                    String code = SPUtils.getString(getContext(), "ADOLESCENT_MODEL_CODE", "9527");
                    if (content.equals(code)) {
                        dismiss();
                    } else {
                        ToastUtils.showInCenter(getContext(), "密码错误");
                    }
                }

                @Override
                public void onInput() {

                }
            });

            TextView tv_in_model_tip = findViewById(R.id.tv_in_model_tip);
            // Html.fromHtml renders the closing sentence inside the font tag in red.
            tv_in_model_tip.setText(Html.fromHtml("您已进入青少年模式，为保护未成年人健康成长请输入密码后方可体验所有服务，<font color='#ff4d5a'>青少年模式可以在设置中进行关闭</font>"));

            TextView tv_contact = findViewById(R.id.tv_contact);
            tv_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionnaireActivity.start(instance.getContext(), Global.CONTACT_US_URL());
                }
            });
        }
    }

    public static void checkAdolescentModel(Context context) {
        Log.i(TAG, "checkAdolescentModel");
        if (!Global.isLogin(context)) return;
        Log.i(TAG, "checkAdolescentModel Logined");

        dailyFirstShowKey = Global.USER_ID + "-" + DateUtils.Companion.getCurrentTime("yyyy-MM-dd") + "-adolescentModelDialog";
        boolean dailyFirstShow = SPUtils.getBoolean(context, dailyFirstShowKey, true);
        boolean isInAdolescentMode = SPUtils.getBoolean(context, "IS_IN_ADOLESCENT_MODEL", false);
        // In teen mode the dialog shows on every check; otherwise it shows once per user per day.
        // Example: with the mode off, the first call of the day finds no key, defaults to true,
        // shows the dialog and stores false, and later calls that day read false and skip it.
        if (isInAdolescentMode || dailyFirstShow) {
            AdolescentModelDialog dialog = AdolescentModelDialog.getInstance(context);
            dialog.show();
            SPUtils.putBoolean(context, dailyFirstShowKey, false);
        }
    }

    /**
     * A null or empty password turns the mode off and clears the stored code; any non-empty value
     * turns the mode on and stores that value as the code.
     */
    public static void setLocalState(Context context, String password) {
        Log.i(TAG, "init local state");
        if (TextUtils.isEmpty(password)) {
            // 还未进入青少年模式
            Log.i(TAG, "no password");
            SPUtils.putBoolean(context, "IS_IN_ADOLESCENT_MODEL", false);
            SPUtils.putString(context, "ADOLESCENT_MODEL_CODE", "");
        } else {
            // 进入青少年模式
            SPUtils.putBoolean(context, "IS_IN_ADOLESCENT_MODEL", true);
            SPUtils.putString(context, "ADOLESCENT_MODEL_CODE", password);
        }
    }

    /**
     * Local state changes only after the server accepts the update, so a failed request leaves the
     * device as it was. Passing an empty password turns the mode off through setLocalState.
     */
    public static void updateState(Activity activity, String password, OnUpdatedStateCallback callback, OnFailedCallback failedCallback) {
        Log.i(TAG, "update state");

        JSONObject updateUserInfoJson = new JSONObject();
        try {
            updateUserInfoJson.put("teen_password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.updateUser(activity, updateUserInfoJson, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Runs on the HTTP callback's thread before the success callback is posted, so the
                // stored state is already updated when onUpdatedState runs.
                setLocalState(activity, password);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdatedState();
                    }
                });

            }

            @Override
            public void onLoginExpired() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        failedCallback.onFailed();
                        // Calls the failure callback first, then opens the login screen with a
                        // default LoginParamsBean serialized by Gson.
                        LoginActivity.launch(activity, new Gson().toJson(new LoginParamsBean()));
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
        });
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public interface OnFailedCallback {
        void onFailed();
    }

    public interface OnUpdatedStateCallback {
        void onUpdatedState();
    }
}
