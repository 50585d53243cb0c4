/*
 * SMS verification-code login screen: the phone and code inputs are copied into string fields as
 * the user types, and the get-code and login buttons read those fields, not the views. Sending a
 * code or logging in first requires the agreement checkbox, or confirming a dialog that ticks it.
 * Sending a code starts a 60-second countdown that locks the button, and login builds a JSON
 * request and hands it to LoginManager. Once the new-user state comes back, judgeJump picks the
 * next screen from the LoginParamsBean passed as JSON in the intent, plus global new-user and risk
 * flags, and closes the login screens. initView creates the binding, so every other method that
 * touches the views depends on it having run.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.NewUserStateBean;
import com.norvanex.zhunzhun.bean.login.LoginBean;
import com.norvanex.zhunzhun.databinding.ActivitySmsLoginBinding;
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager;
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA;
import com.norvanex.zhunzhun.function.loginIngo.LoginManager;
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB;
import com.norvanex.zhunzhun.function.newUser.NewUserManager;
import com.norvanex.zhunzhun.function.newUser.NewcomerWelfareActivityA;
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DeviceUtils;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.SoftKeyboardUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginActivity extends BaseActivity {

    private static final String TAG = SmsLoginActivity.class.getSimpleName();
    /**
     * Created in initView; every handler, the text watchers and the countdown timer dereference
     * it, so none of them may run before initView.
     */
    public ActivitySmsLoginBinding smsLoginBinding;
    /**
     * The text watchers keep these two strings equal to the current field text. They start empty
     * so the length checks in sendSms and login work before any typing.
     */
    private String etPhoneString = "";
    private String etVerifyCodeString = "";
    /**
     * Intent extra key for isOtherLoginPage; initView reads it with a default of true when the
     * extra is absent.
     */
    public static String OTHER_LOGIN_PAGE = "OTHER_LOGIN_PAGE";
    /**
     * True shows the entry-page variant: the look-around link is visible and the back arrow
     * hidden. In that mode back press opens MainActivity if none is alive, and onDestroy marks the
     * new-user link as skipped.
     */
    public boolean isOtherLoginPage = false;
    //是否同意协议
    private boolean isAgreeToLogin = false;
    /**
     * initView replaces this with the bean parsed from the intent, or a fresh one, so it is never
     * null afterwards. judgeJump reads backPrev, finishLogin, channel and to_page from it.
     */
    private LoginParamsBean loginParamsBean = new LoginParamsBean();
    /**
     * Built in initView as 60000 ms total with a 1000 ms step, started by sendSms and cancelled in
     * onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * Only TextViews get a transparent highlight colour; any other view is left unchanged.
     */
    private void avoidHintColor(View view) {

        if (view instanceof TextView) {

            ((TextView) view).setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

        }
    }

    /**
     * Sets no click listener. It focuses the phone field and opens the keyboard, sets the IME
     * actions to next and done, and attaches watchers that copy each field's text into the cached
     * strings.
     */
    private void etPhoneSetOnClickListener() {

        smsLoginBinding.etPhone.setFocusable(true);  //设置输入框可聚集

        smsLoginBinding.etPhone.setFocusableInTouchMode(true); //设置触摸聚焦

        smsLoginBinding.etPhone.requestFocus(); //请求焦点

        InputMethodManager imm = (InputMethodManager) smsLoginBinding.etPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Called right after requestFocus so the keyboard opens on the phone field as soon as the
        // screen is set up.
        imm.showSoftInput(smsLoginBinding.etPhone, 0);

        smsLoginBinding.etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);//下一项

        smsLoginBinding.etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId != EditorInfo.IME_ACTION_SEND

                        && actionId != EditorInfo.IME_ACTION_DONE

                        && event != null

                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

                    event.getAction();

                }

                // Returning false leaves the IME action to the default handling, so next moves
                // focus on to the captcha field.
                return false;

            }

        });

        smsLoginBinding.etPhone.addTextChangedListener(new TextWatcher() {

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable s) {

                // Overwritten on every edit, so the field always holds the full current text,
                // including the empty string after clearing.
                etPhoneString = s.toString();

            }

        });

        smsLoginBinding.etCaptcha.setImeOptions(EditorInfo.IME_ACTION_DONE);//完成

        // This listener also returns false, so pressing done on the captcha field does not start a
        // login; only the login button does.
        smsLoginBinding.etCaptcha.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId != EditorInfo.IME_ACTION_SEND

                        && actionId != EditorInfo.IME_ACTION_DONE

                        && event != null

                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

                    event.getAction();

                }

                return false;

            }

        });

        smsLoginBinding.etCaptcha.addTextChangedListener(new TextWatcher() {

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                smsLoginBinding.etCaptcha.getText().toString();

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable s) {

                // login and the dialog retry read this cached value, not the view.
                etVerifyCodeString = s.toString();

            }

        });

    }

    /**
     * Null or empty gives false. Otherwise the whole string must match: 11 digits, a leading 1, a
     * second digit from the listed groups, and for some groups a restricted third digit. For
     * example "13812345678" matches 13[0-9] followed by 8 digits, while "12012345678" fails
     * because 12 is not listed. login and sendSms check only the length, not this pattern.
     */
    public static boolean isMobileNO(String mobileNums) {

        if (TextUtils.isEmpty(mobileNums)) {

            return false;

        }

        return mobileNums.matches("^(13[0-9]|14[01456879]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])\\d{8}$");

    }

    /**
     * Closes the one-key login auth page and drops its listeners, then picks a destination.
     * backPrev is checked first and wins outright, then first login or eligible new user, then
     * channel-driven routing.
     */
    private void judgeJump() {

        OneKeyLoginManager.getInstance().finishAuthActivity();

        OneKeyLoginManager.getInstance().removeAllListener();

        String USER_BIRTHDAY_STRING = SPUtils.getString(this, Global.BIRTHDAY_KEY, null);

        String USER_SEX_STRING = SPUtils.getString(this, Global.NICKNAME_KEY, null);

        // The key includes the user id, so the first-login flag is tracked per account.
        final String FIRST_LOGIN_STRING = "FIRST_LOGIN_" + Global.USER_ID;

        // When LoginActivity's static channel is goto_MainActivity, the flag is forced to true, so
        // the check below takes the first-login branch.
        if (!TextUtils.isEmpty(LoginActivity.channel) && LoginActivity.channel.equals("goto_MainActivity")) {

            SPUtils.putBoolean(this, FIRST_LOGIN_STRING, true);

            SPUtils.putBoolean(this, "IS_ENTER_NEW_USER_FIRST", true);

        }

        // Defaults to true, so an account with no stored flag counts as a first login.
        boolean first_login = SPUtils.getBoolean(this, FIRST_LOGIN_STRING, true);

        // backPrev closes this screen and LoginActivity without opening anything, returning to
        // whatever screen started the login flow.
        if (loginParamsBean.isBackPrev()) {

            finish();

            Activity activity = LoginActivity.instance;

            if (activity != null) activity.finish();

            return;

        }

        // Entered on first login, or for a new user without shop risk. For example, first_login
        // true with isNewUser 0 launches MainActivity with 1103. isNewUser 1 without risk opens
        // the newcomer welfare screen, and only that path also closes LoginActivity here.
        if (first_login || (Global.isNewUser == 1 && !Global.isShopRisk())) {

            if (Global.isShopRisk() || Global.isNewUser != 1) {

                MainActivity.launch(this, 1103);

            } else {

                NewcomerWelfareActivityA.Companion.launch(SmsLoginActivity.this);

                if (Global.isActivityEnable(LoginActivity.instance)) LoginActivity.instance.finish();

            }

            finish();

        } else {

            // Routing driven by the caller's parameters: entered when finishLogin is set or a
            // channel is given.
            if (loginParamsBean.isFinishLogin() || !TextUtils.isEmpty(loginParamsBean.getChannel())) {

                TarotApplication.appLog_Register();

                // For new users, the showNewUserDialog channel stores a flag keyed by today's
                // yyyy-MM-dd date and the user id, then opens the screen named by to_page. A
                // to_page matching none of the four opens nothing. getTo_page() is dereferenced,
                // so callers using this channel must set to_page. Non-new users only get a toast.
                if (!TextUtils.isEmpty(loginParamsBean.getChannel()) && loginParamsBean.getChannel().equals("showNewUserDialog")) {

                    if (Global.isNewUser == 1) {

                        SPUtils.putBoolean(SmsLoginActivity.this, DateUtils.Companion.getCurrentTime("yyyy-MM-dd") + "-new-user-dialog_" + Global.USER_ID, true);

                        if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toTarot)) {

                            AskQuestionsActivity.launch(SmsLoginActivity.this, loginParamsBean.getChannel());

                        } else if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toPalm)) {

                            PalmistryPredictionMainActivity.Companion.launch(SmsLoginActivity.this);

                        } else if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toNewUser)) {

                            NewcomerWelfareActivityA.Companion.launch(SmsLoginActivity.this);

                        } else if (loginParamsBean.getTo_page().equals(NewHomeFragmentA.toNewUserDiscount)) {

                            NewUserDiscountActivityB.Companion.launch(SmsLoginActivity.this);

                        }

                    } else {

                        Toast.makeText(SmsLoginActivity.this, getString(R.string.new_user_sorry), Toast.LENGTH_SHORT).show();

                    }

                }

                // Independent of the block above, so a goto_MainActivity channel always opens
                // MainActivity here.
                if (!TextUtils.isEmpty(loginParamsBean.getChannel()) && loginParamsBean.getChannel().equals("goto_MainActivity")) {

                    MainActivity.launch(SmsLoginActivity.this);

                }

                // Without finishLogin, this screen and LoginActivity stay open beneath the screen
                // just launched.
                if (loginParamsBean.isFinishLogin()) {

                    if (Global.isActivityEnable(LoginActivity.instance)) LoginActivity.instance.finish();

                    finish();

                }

                TarotApplication.requestAnswerNotify(false);

            } else {

                // No finishLogin and no channel: go to the main screen and close both login
                // screens.
                MainActivity.launch(this);

                TarotApplication.appLog_Register();

                finish();

                if (Global.isActivityEnable(LoginActivity.instance)) LoginActivity.instance.finish();

                TarotApplication.requestAnswerNotify(false);

            }

        }

    }

    /**
     * Same as the four-argument launch without the new-task flags.
     */
    public static void launch(Activity activity, String loginParamsBean, boolean isOtherLoginPage) {

        launch(activity, loginParamsBean, isOtherLoginPage, false);

    }

    /**
     * Checks run in order: phone length of at least 11, code length of at least 4, then agreement.
     * Only lengths are checked, so any 11-character phone string passes. If agreement is missing,
     * the dialog's confirm ticks the checkbox and calls login again with the cached strings.
     * Cancel shows a toast, and closing the dialog does nothing.
     */
    private void login(String phone_num, String verify_code) {

        if (phone_num == null || phone_num.length() < 11) {

            AbScreenUtils.showToast(this, "请输入正确位数的手机号");

            return;

        }

        if (verify_code == null || verify_code.length() < 4) {

            AbScreenUtils.showToast(this, "请输入正确位数的验证码");

            return;

        }

        if (!isAgreeToLogin) {

            LoginManager.Companion.showLoginPrivateTipsDialog(ActivityUtils.getTopActivity(), Global.login_type[1], new DialogUtils.Companion.DialogClickCallback() {

                @Override

                public void onConfirm() {

                    // setChecked fires the checkbox listener, which sets isAgreeToLogin to true
                    // before the retry below. Without it, the retry would reopen the dialog.
                    smsLoginBinding.checkboxAgreeToLogin.setChecked(true);

                    login(etPhoneString, etVerifyCodeString);

                }

                @Override

                public void onCancel() {

                    AbScreenUtils.showToast(SmsLoginActivity.this, "请先阅读并同意协议~");

                }

                @Override

                public void directlyClose() {

                }

            }, "");

            return;

        }

        // Attribution values come from preferences, falling back to the Global defaults when
        // nothing is stored.
        String android_id = DeviceUtils.getAndroidId(this);

        String get_app_from = SPUtils.getString(this, Global.GET_APP_FROM_KEY, Global.GET_APP_FROM);

        String ad_account_id = SPUtils.getString(this, Global.AD_ACCOUNT_ID_KEY, Global.ad_account_id);

        String channel = SPUtils.getString(this, Global.CHANNEL_KEY, Global.channel);

        String plan_id = SPUtils.getString(this, Global.AF_C_ID_KEY, "");

        String af_user_id = SPUtils.getString(this, Global.AF_USER_ID_KEY, "");

        JSONObject loginParams = new JSONObject();

        // A JSONException is only printed; the request still goes out with whatever fields were
        // put before the failure.
        try {

            loginParams.put("phone_num", phone_num);

            loginParams.put("verify_code", verify_code);

            loginParams.put("login_type", Global.login_type[1]);

            loginParams.put("login_token", "");

            loginParams.put("role", Global.role[0]);

            loginParams.put("platform", Global.platform[2]);

            loginParams.put("android_id", android_id);

            loginParams.put("registration_id", TarotApplication.getRegistrationId());

            loginParams.put("get_app_from", get_app_from);

            // Ad attribution fields are sent only in ad-account builds that are not shop builds.
            // When get_app_from contains the checked marker, af_user_id is sent as ad_account_id.
            if (Global.isAdAccountPkg && !Global.isShopPkg()) {

                if (get_app_from.contains("baiduapi")) {

                    ad_account_id = af_user_id;

                }

                loginParams.put("channel", channel);

                loginParams.put("ad_account_id", ad_account_id);

                loginParams.put("plan_id", plan_id);

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

        // LoginManager performs the request and the steps after it; this method returns
        // immediately.
        LoginManager.Companion.login(SmsLoginActivity.this, loginParams, Global.login_type[1]);

    }

    /**
     * The span offsets index into the 21-character string: 8 to 14 covers 《服务协议》 and 15 to 21
     * covers 《隐私策略》. Any change to the text needs new offsets.
     */
    private void setAgreeToLogin() {

        SpannableString str = new SpannableString("我已经阅读并同意《服务协议》和《隐私策略》");

        ClickableSpan span1 = new ClickableSpan() {

            @SensorsDataInstrumented

            @Override

            public void onClick(@NonNull View widget) {

                PrivateWebViewActivity.start(SmsLoginActivity.this, "https://res.app.example/tmpl/terms.html");

                SensorsDataAutoTrackHelper.trackViewOnClick(widget);

            }

            @Override

            public void updateDrawState(@NonNull TextPaint ds) {

                super.updateDrawState(ds);

                // Overrides the default link style: a fixed colour and no underline.
                ds.setColor(Color.parseColor("#ffDDD9E4"));

                ds.setUnderlineText(false);

            }

        };

        str.setSpan(span1, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span2 = new ClickableSpan() {

            @SensorsDataInstrumented

            @Override

            public void onClick(@NonNull View widget) {

                PrivateWebViewActivity.start(SmsLoginActivity.this, "https://res.app.example/tmpl/policy.html");

                SensorsDataAutoTrackHelper.trackViewOnClick(widget);

            }

            @Override

            public void updateDrawState(@NonNull TextPaint ds) {

                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#ffDDD9E4"));

                ds.setUnderlineText(false);

            }

        };

        str.setSpan(span2, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops a tapped link from leaving a coloured background.
        smsLoginBinding.tvAgreeToLogin.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

        smsLoginBinding.tvAgreeToLogin.setText(str);

        // Clicks on a ClickableSpan are delivered only when LinkMovementMethod is set.
        smsLoginBinding.tvAgreeToLogin.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Five views are routed to onClick below. The checkbox listener is the only shown place that
     * changes isAgreeToLogin.
     */
    private void setOnClick() {

        smsLoginBinding.ivBack.setOnClickListener(this);

        smsLoginBinding.tvLook.setOnClickListener(this);

        smsLoginBinding.tvGetCaptcha.setOnClickListener(this);

        smsLoginBinding.btnLoginSms.setOnClickListener(this);

        smsLoginBinding.tvContact.setOnClickListener(this);

        smsLoginBinding.checkboxAgreeToLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SensorsDataInstrumented

            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                isAgreeToLogin = isChecked;

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

                // The same check change is reported to both analytics helpers.
                ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView, "");

            }

        });

        setAgreeToLogin();

        setTvContact();

    }

    /**
     * Colours characters 5 to 10 of the 10-character string, which is the 可点击这里 part.
     */
    private void setTvContact() {

        SpannableString str = new SpannableString("遇到问题？可点击这里");

        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#BF5BEB"));

        str.setSpan(span1, 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        smsLoginBinding.tvContact.setText(str);

    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each finger-down, the keyboard is hidden when the helper judges the touch to be
        // outside the focused input. The event is always passed to super, so normal handling
        // continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();

            if (SoftKeyboardUtils.Companion.isShouldHideInput(view, ev)) {

                KeyboardUtils.hideSoftInput(getWindow());

            }

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns without a request when not logged in. On success it updates the global new-user and
     * chat flags on the UI thread and then runs judgeJump. Failure and expiry do nothing, so the
     * screen stays open.
     */
    public void getNewUserState(Activity activity) {

        boolean logined = Global.isLogin(Global.getContext());

        if (!logined) return;

        HttpUtils.getNewUserStateRequest(new HttpUtils.HttpCallback() {

            @Override

            public void onFail() {

            }

            @Override

            public void onLoginExpired() {

            }

            @Override

            public void onSuccess(final Object data) {

                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {

                        // The cast assumes the callback delivers NewUserStateBean.Data.
                        Global.isNewUser = ((NewUserStateBean.Data) data).getState();

                        Global.chat_state = ((NewUserStateBean.Data) data).getChat_state();

                        judgeJump();

                    }

                });

            }

        });

    }

    @Override

    public void initView(Bundle savedInstanceState) {

        // The binding must come first; every later step in this method and the handlers use it.
        smsLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_sms_login);

        String loginParamsBeanJson = getIntent().getStringExtra(LoginActivity.LOGIN_BEAN);

        // Defaults to true, so a launch without this extra shows the entry-page variant.
        isOtherLoginPage = getIntent().getBooleanExtra(OTHER_LOGIN_PAGE, true);

        // A missing extra, or JSON that Gson parses to null, ends as a fresh default bean on the
        // next line.
        loginParamsBean = loginParamsBeanJson != null ? new Gson().fromJson(loginParamsBeanJson, LoginParamsBean.class) : null;

        loginParamsBean = loginParamsBean == null ? new LoginParamsBean() : loginParamsBean;

        myCountDownTimer = new MyCountDownTimer(60000, 1000);

        setOnClick();

        etPhoneSetOnClickListener();

        // Logs out of the chat session each time the screen is created.
        AgoraChatManager.INSTANCE.logout();

        if (isOtherLoginPage) {

            smsLoginBinding.tvLook.setVisibility(View.VISIBLE);

            smsLoginBinding.ivBack.setVisibility(View.INVISIBLE);

            smsLoginBinding.tv1.setText("欢迎来到准准");

            smsLoginBinding.tv2.setVisibility(View.VISIBLE);


        } else {

            smsLoginBinding.tvLook.setVisibility(View.INVISIBLE);

            smsLoginBinding.ivBack.setVisibility(View.VISIBLE);

            smsLoginBinding.tv1.setText("验证码登录");

            smsLoginBinding.tv2.setVisibility(View.INVISIBLE);

        }

    }

    @Override

    public int getContentView() {

        return R.layout.activity_sms_login;

    }

    @Override

    public void initData() {

    }

    /**
     * super finishes the screen first, then risk is refreshed. On the entry page with no live
     * MainActivity, one is launched so that backing out does not leave the app without its main
     * screen.
     */
    @Override

    public void onBackPressed() {

        super.onBackPressed();

        Global.refreshRisk(true);

        if (isOtherLoginPage && (MainActivity.getInstance() == null || !ActivityUtils.isActivityAlive(MainActivity.getInstance()))) {

            MainActivity.launch(SmsLoginActivity.this);

        }

    }

    @SensorsDataInstrumented

    @Override

    public void onClick(View v) {

        // Clicks within 800 ms of the previous one are dropped but still tracked.
        if (Global.isFastClick(800L)) {

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;

        }

        switch (v.getId()) {

            default:

                break;

            case R.id.iv_back:

                onBackPressed();

                break;

            case R.id.tv_look:

                Global.refreshRisk(true);

                // If a main screen is alive, back press finishes this screen and refreshes risk a
                // second time; otherwise main is launched and this screen finished.
                if (MainActivity.getInstance() != null && ActivityUtils.isActivityAlive(MainActivity.getInstance())) {

                    onBackPressed();

                } else {

                    MainActivity.launch(SmsLoginActivity.this);

                    finish();

                }

                break;

            case R.id.tv_get_captcha:

                // Getting a code needs agreement too; the dialog's confirm ticks the checkbox and
                // then sends the code.
                if (!isAgreeToLogin) {

                    LoginManager.Companion.showLoginPrivateTipsDialog(ActivityUtils.getTopActivity(), Global.login_type[1], new DialogUtils.Companion.DialogClickCallback() {

                        @Override

                        public void onConfirm() {

                            smsLoginBinding.checkboxAgreeToLogin.setChecked(true);

                            sendSms();

                        }

                        @Override

                        public void onCancel() {

                            AbScreenUtils.showToast(SmsLoginActivity.this, "请先阅读并同意协议~");

                        }

                        @Override

                        public void directlyClose() {

                        }

                    }, "已阅读并同意");

                    // Tracked here because the return skips the tracking call at the end of the
                    // method.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;

                } else {

                    sendSms();

                }

                break;

            case R.id.btn_login_sms:

                login(etPhoneString, etVerifyCodeString);

                break;

            case R.id.tv_contact:

                ContactUsActivity.start(SmsLoginActivity.this, Global.CONTACT_US_URL());

                break;

        }

        // Reached by every case that breaks instead of returning early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override

    public void onDestroy() {

        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching the binding after the screen is
        // destroyed.
        if (myCountDownTimer != null) myCountDownTimer.cancel();

        // The entry-page variant marks the new-user link as skipped when it is destroyed.
        if (isOtherLoginPage) LoginManager.Companion.markNewUserLinkSkippedIfNeeded(SmsLoginActivity.this);

    }

    /**
     * Only checks that the phone has at least 11 characters. The countdown starts before the
     * response, so the button stays locked for 60 s even if sending fails. Callbacks switch to the
     * UI thread before showing toasts.
     */
    public void sendSms() {

        if (etPhoneString.length() < 11) {

            AbScreenUtils.showToast(this, "请输入正确手机号码");

            return;

        }

        myCountDownTimer.start();    //开始执行倒计时

        HttpUtils.sendSms_ALi(this, etPhoneString, new HttpUtils.HttpCallback() {

            @Override

            public void onSuccess(Object data) {

                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {

                        AbScreenUtils.showToast(SmsLoginActivity.this, "发送验证码成功");

                    }

                });

            }

            @Override

            public void onFail() {

                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {

                        AbScreenUtils.showToast(SmsLoginActivity.this, "发送验证码失败，请检查手机号是否正确~");

                    }

                });

            }

            @Override

            public void onLoginExpired() {

                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {

                        AbScreenUtils.showToast(SmsLoginActivity.this, "发送验证码失败，请检查手机号是否正确~");

                    }

                });

            }

        });

    }

    public static void launch(Activity activity, String loginParamsBeanJson, boolean isOtherLoginPage, boolean FLAG_ACTIVITY_NEW_TASK) {

        LoginParamsBean loginParamsBean = loginParamsBeanJson != null ? new Gson().fromJson(loginParamsBeanJson, LoginParamsBean.class) : null;

        Intent intent = new Intent(activity, SmsLoginActivity.class);

        intent.putExtra(OTHER_LOGIN_PAGE, isOtherLoginPage);

        // The raw JSON string is passed on; initView parses it again.
        intent.putExtra(LoginActivity.LOGIN_BEAN, loginParamsBeanJson);

        // NEW_TASK together with CLEAR_TASK clears the existing task, so this screen becomes its
        // root.
        if (FLAG_ACTIVITY_NEW_TASK)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);

    }

    /**
     * Inner, not static, because it updates the activity's binding directly.
     */
    public class MyCountDownTimer extends CountDownTimer {

        /**
         * 参数 millisInFuture 总计时长
         * 参数 countDownInterval  时间间隔
         *
         * @param millisInFuture
         * @param countDownInterval
         */

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        /**
         * Restores the get-code label, colour and clickability when the 60 s run ends.
         */
        @Override

        public void onFinish() {//倒计时结束

            smsLoginBinding.tvGetCaptcha.setText("重新获取");

            smsLoginBinding.tvGetCaptcha.setTextColor(getResources().getColor(R.color.zi01));

            smsLoginBinding.tvGetCaptcha.setClickable(true);

        }

        /**
         * Shows whole seconds left by integer division, so 59400 ms shows "59s". The button is
         * made unclickable on every tick, which blocks repeat sends. A tick with under 1000 ms
         * left shows the retry label early.
         */
        @Override

        public void onTick(long millisUntilFinished) {

            smsLoginBinding.tvGetCaptcha.setClickable(false);//防止重复点击

            smsLoginBinding.tvGetCaptcha.setText(millisUntilFinished / 1000 + "s");

            if (millisUntilFinished / 1000 == 0) {

                smsLoginBinding.tvGetCaptcha.setText("重新获取");

                smsLoginBinding.tvGetCaptcha.setTextColor(getResources().getColor(R.color.zi01));

            }

        }

    }

    /**
     * After a 200 ms delay on the creating thread's looper, it reports the device, refreshes the
     * new-user state twice and queries the teen password. The getNewUserState call leads to
     * judgeJump on success. It also submits the version code.
     */
    @Deprecated

    public void loginProcess(final Activity activity, LoginBean loginBean, String login_type, final String login_source) {

        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {

                TarotApplication.reportBuglyInfo(SmsLoginActivity.this);

                TarotApplication.appLog_Register();

                NewUserManager.Companion.getNewUserStateData(null);

                getNewUserState(SmsLoginActivity.this);

                LoginActivity.queryUserTeenPsw(SmsLoginActivity.this, LoginActivity.launchActivity);

                LoginActivity.submitVersionCode(SmsLoginActivity.this);

            }

        }, 200);

    }

}
