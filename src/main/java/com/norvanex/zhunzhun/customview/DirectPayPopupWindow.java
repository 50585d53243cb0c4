/*
 * Full-screen translucent popup for choosing a pay method (wallet, WeChat app, Alipay app). The
 * constructor inflates the layout, decides whether the wallet row appears and publishes its views
 * to the static fields. A row tap hands its method string to OnClickPayMethodListener and switches
 * the panel to loading until the caller restores it with onShowContent. The back icon dismisses
 * and then calls onFinish, and releasing a touch above the status view also dismisses.
 */
package com.norvanex.zhunzhun.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.classic.common.MultipleStatusView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.utils.Global;

/**
 * Full-screen pay-method picker over a dimmed background. Each new or shown instance overwrites the
 * static fields and dismissing it clears the static views, so the static helpers act on the latest
 * one.
 */
public class DirectPayPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Set by the constructor and by each show call. dismiss leaves it set, so it may still refer
     * to a window that is no longer showing.
     */
    public static DirectPayPopupWindow instance = null;
    private static final String TAG = "DirectPayPopupWindow";
    private View view;
    private Activity activity;
    private ImageView iv_close;
    private RelativeLayout rl_wallet_pay;
    private RelativeLayout rl_we_chat_pay;
    private RelativeLayout rl_ali_pay;
    public  String mIsNeedWallet;
    private  boolean showSecondDialog;
    private  static AlertDialog balanceInsufficientDialog;
    private static View dialogView;
    /**
     * Static, so it points into the most recently built or shown window's view tree until that
     * window is dismissed.
     */
    public static TextView tv_tips;
    /**
     * Static. onShowContent and onShowLoading do nothing while it is cleared.
     */
    public static MultipleStatusView multipleStatusView;

    /**
     * When this is unset, the pay rows skip both the callback and the loading state.
     */
    private OnClickPayMethodListener  onClickPayMethodListener;

    public interface OnClickPayMethodListener {
        //用户选择支付方式
        void clickWhichPay(String payMethod);
        //关闭当前弹窗
        void onFinish();
    }

    public DirectPayPopupWindow(Activity context, boolean shouldShowTips, String isNeedWallet) {
        super(context);
        this.activity = context;
        mIsNeedWallet = isNeedWallet;
        instance = this;
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_direct_pay, null);
        tv_tips= view.findViewById(R.id.tv_tips);
        // INVISIBLE rather than GONE keeps the tips' space in the layout, so the panel below does
        // not shift.
        tv_tips.setVisibility(View.VISIBLE);
        if(!shouldShowTips){
            tv_tips.setVisibility(View.INVISIBLE);
        }
        init();
    }

    private void init() {
        initViews();
        setContentView(view);
    }

    private void initViews() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the screen, so the dimmed area is part of view itself, and taps there
        // are handled by the touch listener below.
        setFocusable(false);//设置不能获取焦点
        setOutsideTouchable(false);//以外不能点击

        // Black with alpha 0xb0 dims the activity behind the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release (ACTION_UP) higher than the status view's top dismisses; for example,
                // with the top at 600 px a release at y=400 closes the popup and one at y=700 does
                // not. Returning false lets child views still receive the event, so row clicks
                // keep working.
                int height = view.findViewById(R.id.multipleStatusView).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return false;
            }
        });

        iv_close = view.findViewById(R.id.iv_back);
        rl_wallet_pay = view.findViewById(R.id.rl_wallet_pay);
        rl_we_chat_pay = view.findViewById(R.id.rl_we_chat_pay);
        rl_ali_pay = view.findViewById(R.id.rl_ali_pay);
        // The static field is overwritten here, so the newest constructed window takes over the
        // static helpers even before it is shown.
        multipleStatusView = view.findViewById(R.id.multipleStatusView);

        iv_close.setOnClickListener(this);
        rl_we_chat_pay.setOnClickListener(this);
        rl_wallet_pay.setOnClickListener(this);
        rl_ali_pay.setOnClickListener(this);

        String logMessage = "is_count："+Global.is_count+"-----isInMemberCenterPage："+Global.isInMemberCenterPage+"-----mIsNeedWallet："+mIsNeedWallet;

        // The wallet row shows only when mIsNeedWallet parses to 0: "0" shows it, while "1" hides
        // it with GONE so the other rows close up. A null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if(Integer.parseInt(mIsNeedWallet) == 0){
            rl_wallet_pay.setVisibility(View.VISIBLE);
        }else{
            rl_wallet_pay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        try {
            // An IllegalArgumentException from PopupWindow.dismiss is swallowed so the cleanup
            // below still runs.
            super.dismiss();
        } catch (IllegalArgumentException ignore) {
        }
        ((MultipleStatusView) view.findViewById(R.id.multipleStatusView)).showContent();
        // The panel was reset to content above so a reopened window does not start in a stale
        // loading state. The statics are cleared only while this window is the published instance,
        // so dismissing an older window leaves a newer one's references intact.
        if (instance == this) {
            tv_tips = null;
            multipleStatusView = null;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Republishing before showing lets the static helpers reach this window even if another
        // one was constructed in between.
        publishStatics();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        publishStatics();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void publishStatics() {
        instance = this;
        tv_tips = view.findViewById(R.id.tv_tips);
        multipleStatusView = view.findViewById(R.id.multipleStatusView);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        //防止点击过快
        if(!Global.isFastClick(500)){
            // Taps flagged by Global.isFastClick(500) skip the switch entirely, but the analytics
            // calls below still record them.
            switch (v.getId()) {
                //点击支付方式panel
                case R.id.rl_wallet_pay:
                    // The panel switches to loading only after a listener has received the method.
                    // It stays loading until onShowContent or dismiss resets it.
                    if(onClickPayMethodListener !=null){
                        onClickPayMethodListener.clickWhichPay("WALLET");
                        ((MultipleStatusView) view.findViewById(R.id.multipleStatusView)).showLoading();
                    }
                    break;
                case R.id.rl_we_chat_pay:
                    if(onClickPayMethodListener !=null){
                        onClickPayMethodListener.clickWhichPay("WECHATAPP");
                        ((MultipleStatusView) view.findViewById(R.id.multipleStatusView)).showLoading();
                    }
                    break;
                case R.id.rl_ali_pay:
                    if(onClickPayMethodListener !=null){
                        onClickPayMethodListener.clickWhichPay("ALIAPP");
                        ((MultipleStatusView) view.findViewById(R.id.multipleStatusView)).showLoading();
                    }
                    break;
                //关闭当前弹窗
                case R.id.iv_back:
                    // dismiss runs before onFinish, so by the time the listener is called this
                    // window's statics are already cleared.
                    dismiss();
                    onClickPayMethodListener.onFinish();
                    break;
                default:break;

            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Static so that payment callbacks can restore the panel without holding the window; it does
     * nothing once the current window has been dismissed.
     */
    public static void onShowContent(){
        if (multipleStatusView != null) {
            multipleStatusView.showContent();
        }
    }
    public static void onShowLoading(){
        if (multipleStatusView != null) {
            multipleStatusView.showLoading();
        }
    }

    public void setOnClickPayMethodListener(OnClickPayMethodListener onClickPayMethodListener) {
        this.onClickPayMethodListener = onClickPayMethodListener;
    }
}
