/*
 * Shows the signed-in user's star-coin wallet balance and routes to recharge, coin details or
 * login. initView inflates the data-binding layout and wires the listeners. Each onResume then
 * sets the logged-out panel, the recharge area and the title bar's right text from Global.isLogin
 * before calling queryWalletBalance. That query shows a loading state, and its callbacks return
 * the view to content and either write the balance or show a toast. A login-expired result clears
 * user data and recomputes the same three visibilities.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivityMyStarCoinBinding;
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.text.DecimalFormat;

public class MyStarCoinActivity extends BaseActivity {
    public static final String TAG = "MyStarCoinActivity";
    /**
     * Null until initView assigns it; onResume and every query callback reach the views through
     * it.
     */
    private ActivityMyStarCoinBinding myStarCoinBinding;
    private View rootView;
    private View include;
    private TextView loginTv;
    private Button loginBtn;

    @Override
    public int getContentView() {
        return R.layout.activity_my_star_coin;
    }

    @Override
    public void initData() {
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyStarCoinActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 查询钱包金额
     */
    private void queryWalletBalance() {
        // Loading is shown before the request, and every callback branch calls showContent, so the
        // spinner is dismissed whether the query succeeds, fails or reports an expired login.
        myStarCoinBinding.multipleStatusView.showLoading();
        HttpUtils.queryWalletBalance(new HttpUtils.HttpCallbackNew() {
            @Override
            public void onFail(int errCode, String errMsg) {
                myStarCoinBinding.multipleStatusView.showContent();
                AbScreenUtils.showToast(MyStarCoinActivity.this, "充值金额查询失败");
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myStarCoinBinding.multipleStatusView.showContent();
                        AbScreenUtils.showToast(MyStarCoinActivity.this, "充值金额查询失败");
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myStarCoinBinding.multipleStatusView.showContent();
                        AbScreenUtils.showToast(MyStarCoinActivity.this, "登录过期，请重新登录");
                        Global.clearUserData(MyStarCoinActivity.this);
                        // Visibilities are recomputed after clearUserData, so the logged-out
                        // panel, recharge area and details entry follow whatever login state
                        // remains.
                        myStarCoinBinding.unLogin.setVisibility(Global.isLogin(MyStarCoinActivity.this) ? View.GONE : View.VISIBLE);
                        myStarCoinBinding.llRecharge.setVisibility(Global.isLogin(MyStarCoinActivity.this) ? View.VISIBLE : View.GONE);
                        myStarCoinBinding.titleBar.getRightTx().setVisibility(Global.isLogin(MyStarCoinActivity.this) ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String.valueOf(data);
                        myStarCoinBinding.multipleStatusView.showContent();
                        // The payload is cast to Long, so the callback must deliver a boxed long
                        // amount in hundredths; any other type throws ClassCastException here.
                        long amount = (Long) data;
                        // Dividing by 100.0 and formatting with at most two fraction digits turns
                        // 1234 into "12.34" and 1200 into "12".
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        myStarCoinBinding.tvBalance.setText(decimalFormat.format(amount / 100.0));
                    }
                });
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        myStarCoinBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_star_coin);
        rootView = myStarCoinBinding.getRoot();
        // The login prompt lives in the included un_login layout, so its button and text are
        // looked up through that view rather than the binding.
        include = rootView.findViewById(R.id.un_login);
        loginBtn = include.findViewById(R.id.btn_goToLogin);
        loginTv = include.findViewById(R.id.tv_login_desc);
        // Routed to onClick, which opens the login screen.
        loginBtn.setOnClickListener(this);
        loginTv.setText("登录后才可以查看余额哦！");
        TitleBar.back(this);
        myStarCoinBinding.btnRecharge.setOnClickListener(this);
        myStarCoinBinding.titleBar.getRightTx().setTextColor(0xA795D8FF);
        myStarCoinBinding.titleBar.getLeftTx().setTextColor(0xA795D8FF);
        // Opens coin details for a logged-in user, otherwise opens login with a default
        // LoginParamsBean serialized to JSON; the click is reported to both analytics trackers
        // either way.
        myStarCoinBinding.titleBar.getRightTx().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Global.isLogin(MyStarCoinActivity.this)) {
                    StarCoinDetailsActivity.launch(MyStarCoinActivity.this);
                } else {
                    LoginActivity.launch(MyStarCoinActivity.this, new Gson().toJson(new LoginParamsBean()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both recharge ids open the recharge screen with false as its flag, and the login button
        // opens login the same way the title bar does; unmatched ids only reach the tracking call.
        switch (v.getId()) {
            case R.id.btn_recharge:
            case R.id.tv_pay_question:
                NewRechargeStarCoinActivity.Companion.launch(MyStarCoinActivity.this,false);
                break;
            case R.id.btn_goToLogin:
                Logger.i("去登录");
                LoginActivity.launch(this, new Gson().toJson(new LoginParamsBean()));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login or recharge refreshes the panels and
        // queries the balance again.
        myStarCoinBinding.unLogin.setVisibility(Global.isLogin(MyStarCoinActivity.this) ? View.GONE : View.VISIBLE);
        myStarCoinBinding.llRecharge.setVisibility(Global.isLogin(MyStarCoinActivity.this) ? View.VISIBLE : View.GONE);
        myStarCoinBinding.titleBar.getRightTx().setVisibility(Global.isLogin(MyStarCoinActivity.this) ? View.VISIBLE : View.GONE);
        queryWalletBalance();

    }


}
