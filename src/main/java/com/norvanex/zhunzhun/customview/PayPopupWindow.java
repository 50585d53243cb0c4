/*
 * Shows a full-screen popup with a close icon, three payment rows and a pay button, all using this
 * class as their one click listener. Clicking a row swaps the check images so that only that row
 * shows the selected drawable, then reports an integer code through the listener the caller
 * registers. Close and pay only report their codes. A listener must be set before clicks do
 * anything: with none, neither the selection images nor any callback changes.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.utils.Global;

public class PayPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Inflated once in the constructor with no parent, so the layout root's own layout params are
     * not applied; init then makes it the popup's content.
     */
    private View rootView;
    /**
     * Check images shown beside the three payment rows; only setSelectedItem changes them.
     */
    private ImageView iv_close, iv_walletPay, iv_weChatPay, iv_aLiPay;
    private RelativeLayout rl_wallet, rl_weChat, rl_aLiPay;
    private Button btn_pay;
    public PayPopupWindow(Context context) {

        super(context);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_pay, null);
        this.init();
    }

    private void init() {
        this.initViews();
        // Views are looked up and listeners attached before the view becomes the content. Width
        // and height are both MATCH_PARENT, so the popup fills the window it is shown in.
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initViews() {
        iv_close = rootView.findViewById(R.id.iv_close);
        rl_wallet = rootView.findViewById(R.id.rl_wallet);
        rl_weChat = rootView.findViewById(R.id.rl_weChat);
        rl_aLiPay = rootView.findViewById(R.id.rl_aLiPay);
        btn_pay = rootView.findViewById(R.id.btn_pay);

        iv_walletPay = rootView.findViewById(R.id.iv_walletPay);
        iv_weChatPay = rootView.findViewById(R.id.iv_weChatPay);
        iv_aLiPay = rootView.findViewById(R.id.iv_aLiPay);

        // Only the close icon, the three rows and the pay button are registered; the check images
        // have no listener of their own.
        iv_close.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_weChat.setOnClickListener(this);
        rl_aLiPay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    /**
     * 设置选中项
     * @param selectedItem
     * 1、钱包
     * 2、微信支付
     * 3、支付宝支付
     */
    private void setSelectedItem(int selectedItem) {
        // Values other than 1 to 3 match no case and leave all three images as they were. For
        // example, selectedItem 2 gives the middle image icon_selected and the other two the
        // unselected shape.
        switch (selectedItem) {
            case 1:
                iv_walletPay.setImageResource(R.drawable.icon_selected);
                iv_weChatPay.setImageResource(R.drawable.shape_iv_pay_unselected_bg);
                iv_aLiPay.setImageResource(R.drawable.shape_iv_pay_unselected_bg);
                break;
            case 2:
                iv_walletPay.setImageResource(R.drawable.shape_iv_pay_unselected_bg);
                iv_weChatPay.setImageResource(R.drawable.icon_selected);
                iv_aLiPay.setImageResource(R.drawable.shape_iv_pay_unselected_bg);
                break;
            case 3:
                iv_walletPay.setImageResource(R.drawable.shape_iv_pay_unselected_bg);
                iv_weChatPay.setImageResource(R.drawable.shape_iv_pay_unselected_bg);
                iv_aLiPay.setImageResource(R.drawable.icon_selected);
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click is handled only if a listener is registered and Global.isFastClick(500) does not
        // report a fast click. Otherwise it is dropped, but the tracking calls below still run.
        if (onClickItemListener != null && !Global.isFastClick(500)) {
            switch (v.getId()) {
                // Codes passed to clickItem are 0 for close, 1 to 3 for the row that is also
                // marked on screen, and 4 for pay. Ids not matched here report nothing.
                case R.id.iv_close:
                    onClickItemListener.clickItem(0);
                    break;
                case R.id.rl_wallet:
                    setSelectedItem(1);
                    onClickItemListener.clickItem(1);
                    break;
                case R.id.rl_weChat:
                    setSelectedItem(2);
                    onClickItemListener.clickItem(2);
                    break;
                case R.id.rl_aLiPay:
                    setSelectedItem(3);
                    onClickItemListener.clickItem(3);
                    break;
                case R.id.btn_pay:
                    onClickItemListener.clickItem(4);
                    break;
            }
        }
        // Click tracking runs for every click, including clicks skipped above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * Holds a single listener: a later set call replaces the earlier one, and null turns dispatch
     * off.
     */
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener{

        void clickItem(int position);
    }
}
