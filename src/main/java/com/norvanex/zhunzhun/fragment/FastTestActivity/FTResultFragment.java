/*
 * Shows the result page of a fast card test: the five drawn cards, each with its dimension label,
 * and a price to unlock the full reading. The card data and question come from the hosting
 * FastTestActivity, and the price comes from SplashActivity's pay item list. Tapping the consult
 * layout builds a PayPopwinBean holding the drawn cards joined by "#" and the question id, then
 * hands it to Payment; its callbacks show a toast, open the result activity on success, or open
 * login when the session has expired. A second route through DirectPayPopupWindow sends the chosen
 * method to a WeChat, Alipay or wallet handler, using the activity's createOrderBeanResp. WeChat
 * outcomes arrive as AnyEvent posts on EventBus, which is registered in onStart and unregistered
 * in onDestroy.
 */
package com.norvanex.zhunzhun.fragment.FastTestActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.FastTestActivity;
import com.norvanex.zhunzhun.activity.FastTestResultActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.bean.FTCreateOrderBeanResp;
import com.norvanex.zhunzhun.bean.FTGetCardsBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.PayItemListBean;
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow;
import com.norvanex.zhunzhun.databinding.FragmentFtResultBinding;
import com.norvanex.zhunzhun.events.AnyEvent;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.pay.PayPopwinBean;
import com.norvanex.zhunzhun.pay.Payment;
import com.norvanex.zhunzhun.pay.alipay.AliPayManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Constants;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FTResultFragment extends Fragment implements View.OnClickListener {
  private final static String TAG = FTResultFragment.class.getSimpleName();
  private FragmentFtResultBinding dataBinding;
  private View rootView;
  private AlertDialog   loadingDialog;
  /**
   * Only a default; setPageInfo overwrites it from the pay item list when the view is created.
   */
  private double payNum = Global.isTest ? 1 : 9.9;

  private DirectPayPopupWindow directPayPopupWindow;
  /**
   * Used both as the activity title and as the page name in every analytics call below.
   */
  private String pageName = TAG + "6";
  /**
   * Filled in onResume and read again in onPause, so the timer-end event reports the same referrer
   * as the page view.
   */
  private String referrer = "";

  /**
   * 拼接抽牌信息的字符串
   *
   * @param getCardsBeanResp 抽完牌的信息
   * @param splitStr         分隔字符串
   * @return 包含 cards前缀的拼接之后的字符串结果
   */
  private String getCardsParamsStr(FTGetCardsBeanResp getCardsBeanResp, String splitStr) {
    // The prefix is seven characters long, which is why gotoPay strips exactly seven with
    // substring(7).
    String patternStr = "?cards=";
    StringBuilder cardsParamsBuilder = new StringBuilder();
    cardsParamsBuilder.append(patternStr);
    // A null or empty card list returns "" rather than the bare prefix.
    if ((getCardsBeanResp.getData() != null) && (getCardsBeanResp.getData()
        .size() > 0)) {
      List<FTGetCardsBeanResp.DataBean> dataBeans = getCardsBeanResp.getData();
      for (int i = 0; i < dataBeans.size(); i++) {
        cardsParamsBuilder.append(dataBeans.get(i).getCard_str() + splitStr);
      }
      /*-----------------把最后一个分隔符去掉-----------------*/
      cardsParamsBuilder.deleteCharAt(cardsParamsBuilder.length() - 1);
      return cardsParamsBuilder.toString();
    }
    return "";
  }

  private void gotoPay() {
    if (getActivity() == null) {
      return;
    }
    FastTestActivity fastTestActivity = ((FastTestActivity) getActivity());
    if (fastTestActivity == null) {
      return;
    }
    HashMap<String, String> eventMap = new HashMap<>();
    eventMap.put("item_id", "FAST_TEST");
    PayPopwinBean payPopwinBean = new PayPopwinBean();
    payPopwinBean.setItem_type(6);
    payPopwinBean.set_show_tip(false);
    payPopwinBean.setHashMap(eventMap);
    payPopwinBean.setTitle("报告支付");
    payPopwinBean.setPayPopupSource("PAY_POPUP_NORMAL_ACTIVITY_TYPE");
    PayPopwinBean.CreateOrderBean createOrderBean = new PayPopwinBean.CreateOrderBean();

    // With cards A and B this yields "A#B". It relies on at least one card being drawn, because
    // the empty result "" is shorter than the seven characters being skipped.
    createOrderBean.setCard_str(getCardsParamsStr(fastTestActivity.getCardsBeanResp, "#").substring(7));
    createOrderBean.setQuestion_des(fastTestActivity.question_des);
    JSONObject params = new JSONObject();
    try {
      // A JSONException is only printed, so the order can still go out with empty params.
      params.put("flash_question_id", fastTestActivity.flash_question_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    createOrderBean.setParams(params);
    payPopwinBean.setCreateOrderBean(createOrderBean);
    // rootView is the anchor view for the payment popup, which is why onCreateView keeps it in a
    // field.
    Payment.Companion.startPay(getActivity(), rootView, payPopwinBean, new Payment.PayCallBack() {
      @Override public void onPaySuccess(@Nullable String order_id) {
        Toast.makeText(fastTestActivity, "支付成功", Toast.LENGTH_SHORT)
            .show();
        // The order id from the payment result is passed on, and the test activity is then
        // finished so that Back does not return to this unpaid page.
        FastTestResultActivity.launch(fastTestActivity, order_id);

        fastTestActivity.finish();
      }

      @Override public void onPayCancel() {
        // When the direct pay popup is still open, its content is shown again so the user can pick
        // another method after cancelling.
        if (DirectPayPopupWindow.instance != null && DirectPayPopupWindow.instance.isShowing()) {
          DirectPayPopupWindow.instance.onShowContent();
        }
        Toast.makeText(fastTestActivity, "支付取消", Toast.LENGTH_SHORT)
            .show();
      }

      @Override public void onBack() {

      }

      @Override public void onDismiss() {

      }

      @Override public void onPayFail() {
        // Handled the same way as a cancel; only the toast text differs.
        if (DirectPayPopupWindow.instance != null && DirectPayPopupWindow.instance.isShowing()) {
          DirectPayPopupWindow.instance.onShowContent();
        }
        Toast.makeText(fastTestActivity, "支付失败", Toast.LENGTH_SHORT)
            .show();
      }

      @Override public void onLoginExpired() {
        Toast.makeText(fastTestActivity, "登录已过期，请重新登录", Toast.LENGTH_SHORT)
            .show();
        LoginParamsBean loginParamsBean = new LoginParamsBean();
        // A default LoginParamsBean is sent as JSON, so login opens with no extra parameters.
        LoginActivity.launch(fastTestActivity, new Gson().toJson(loginParamsBean));
      }
    });
  }

  private void checkFTOrder(FTCreateOrderBeanResp createOrderBeanResp, String payType, int payStatus) {
  }


  private void payWithAliPay() {
    // Requires the activity to be a FastTestActivity whose createOrderBeanResp already holds pay
    // params; Alipay only needs the form string.
    final FTCreateOrderBeanResp.DataBean.PayParamsBean payParamsBean = ((FastTestActivity) getActivity()).createOrderBeanResp.getData()
        .getPay_params();
    AliPayManager.pay(getActivity(), payParamsBean.getForm(), new AliPayManager.AliPayCallBack() {
      @Override
      public void onSuccess(String orderId, Object o) {
        // Success and cancel are moved onto the UI thread before checkFTOrder runs. Status codes
        // 1001, 1002 and 1003 match the success, cancel and fail codes handled in onEvent.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Logger.d("------ALIPAY------onSuccess" + o);
            checkFTOrder(((FastTestActivity) getActivity()).createOrderBeanResp, "ALIAPP", 1001);
          }
        });

      }

      @Override
      public void onCancel(final String orderId) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Logger.d("------ALIPAY------onCancel" + orderId);
            checkFTOrder(((FastTestActivity) getActivity()).createOrderBeanResp, "ALIAPP", 1002);
          }
        });

      }

      @Override
      public void onFail(String orderId) {
        Logger.d("------ALIPAY------onFail" + orderId);
        // Unlike the two callbacks above, this one calls checkFTOrder on whatever thread delivers
        // the callback.
        checkFTOrder(((FastTestActivity) getActivity()).createOrderBeanResp, "ALIAPP", 1003);
      }
    });
  }

  private void payWithWallet() {
    if ((getActivity() != null)) {
      FTCreateOrderBeanResp.DataBean.PayParamsBean payParamsBean = ((FastTestActivity) getActivity()).createOrderBeanResp.getData()
          .getPay_params();
    }
  }

  private void payWithWeChat() {
    // Stops here with a toast when WeChat is missing or not supported, so no pay request is built.
    if (!HttpUtils.isWXAppInstalledAndSupported(getActivity())) {
      AbScreenUtils.showToast(getActivity(), "手机未安装微信，请安装微信后重试~");
      return;
    }
    final FTCreateOrderBeanResp.DataBean.PayParamsBean payParamsBean = ((FastTestActivity) getActivity()).createOrderBeanResp.getData()
        .getPay_params();
    // The shared Constants.APP_ID is overwritten with this order's app id before the API is
    // created and registered with it.
    Constants.APP_ID = payParamsBean.getAppid();
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), Constants.APP_ID);
    msgApi.registerApp(Constants.APP_ID);

    // Each PayReq field is copied directly from the server's pay params. The outcome comes back
    // later as an AnyEvent handled in onEvent, not as a return value.
    PayReq request = new PayReq();
    request.appId = payParamsBean.getAppid();
    request.partnerId = payParamsBean.getPartnerid();
    request.prepayId = payParamsBean.getPrepayid();
    request.packageValue = payParamsBean.getPackageX();
    request.nonceStr = payParamsBean.getNoncestr();
    request.timeStamp = payParamsBean.getTimestamp();
    request.sign = payParamsBean.getSign();
    msgApi.sendReq(request);
  }

  private void setPageInfo() {
    if (getActivity() == null) return;
    FastTestActivity fastTestActivity = (FastTestActivity) getActivity();
    PayItemListBean.DataBean.ItemsBean payItem = new PayItemListBean.DataBean.ItemsBean();
    // The gross amount is divided by 100 as a double. For example, "990" gives 9.9 and "1000"
    // gives 10.0, which is the exact text that appears in the label.
    payNum = Double.parseDouble(SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 6, 0).getGross()) / 100;
    dataBinding.tvGrossFt.setText("￥" + payNum + "解锁全部解析");
    dataBinding.tvTitle.setText(fastTestActivity.question_des);
    try {
      // One rounded-corner option is shared by all five image loads.
      RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
      // Cards 0 to 4 fill the top, left, bottom, right and center slots, in that order. With fewer
      // than five cards, get throws; the catch below stops the remaining views from being filled.
      Glide.with(getActivity())
          .load("https://res.tarot-app.example/tarot/tarot-app/images/card/" + fastTestActivity.getCardsBeanResp.getData().get(0).getCard_str() + ".jpg")
          .apply(requestOptions)
          .into(dataBinding.ivTopPai);
      Glide.with(getActivity())
          .load("https://res.tarot-app.example/tarot/tarot-app/images/card/" + fastTestActivity.getCardsBeanResp.getData().get(1).getCard_str() + ".jpg")
          .apply(requestOptions)
          .into(dataBinding.ivLeftPai);
      Glide.with(getActivity())
          .load("https://res.tarot-app.example/tarot/tarot-app/images/card/" + fastTestActivity.getCardsBeanResp.getData().get(2).getCard_str() + ".jpg")
          .apply(requestOptions)
          .into(dataBinding.ivBottomPai);
      Glide.with(getActivity())
          .load("https://res.tarot-app.example/tarot/tarot-app/images/card/" + fastTestActivity.getCardsBeanResp.getData().get(3).getCard_str() + ".jpg")
          .apply(requestOptions)
          .into(dataBinding.ivRightPai);
      Glide.with(getActivity())
          .load("https://res.tarot-app.example/tarot/tarot-app/images/card/" + fastTestActivity.getCardsBeanResp.getData().get(4).getCard_str() + ".jpg")
          .apply(requestOptions)
          .into(dataBinding.ivCenterPai);

      dataBinding.tvTopPai.setText(fastTestActivity.getCardsBeanResp.getData().get(0).getQues_dimension());
      dataBinding.tvLeftPai.setText(fastTestActivity.getCardsBeanResp.getData().get(1).getQues_dimension());
      dataBinding.tvBottomPai.setText(fastTestActivity.getCardsBeanResp.getData().get(2).getQues_dimension());
      dataBinding.tvRightPai.setText(fastTestActivity.getCardsBeanResp.getData().get(3).getQues_dimension());
      dataBinding.tvCenterPai.setText(fastTestActivity.getCardsBeanResp.getData().get(4).getQues_dimension());

      // The same dimension labels appear a second time, numbered in draw order.
      dataBinding.tvPai1.setText("牌1：" + fastTestActivity.getCardsBeanResp.getData().get(0).getQues_dimension());
      dataBinding.tvPai2.setText("牌2：" + fastTestActivity.getCardsBeanResp.getData().get(1).getQues_dimension());
      dataBinding.tvPai3.setText("牌3：" + fastTestActivity.getCardsBeanResp.getData().get(2).getQues_dimension());
      dataBinding.tvPai4.setText("牌4：" + fastTestActivity.getCardsBeanResp.getData().get(3).getQues_dimension());
      dataBinding.tvPai5.setText("牌5：" + fastTestActivity.getCardsBeanResp.getData().get(4).getQues_dimension());

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setViewsClick() {
    dataBinding.ivBack.setOnClickListener(this);
    dataBinding.layoutGoAskFastTest.setOnClickListener(this);
  }

  private void showPayDialog() {
    // Opening a popup replaces any previous one in the field, and onDestroy dismisses only the one
    // stored there.
    directPayPopupWindow = new DirectPayPopupWindow(getActivity(), false, "0");
    directPayPopupWindow.setOnClickPayMethodListener(new DirectPayPopupWindow.OnClickPayMethodListener() {
      public void clickWhichPay(String payMethod) {
        // The popup is closed before dispatching. Any method other than the three listed is
        // ignored.
        directPayPopupWindow.dismiss();
        switch (payMethod) {
          case "WECHATAPP":
            payWithWeChat();
            break;

          case "ALIAPP":
            payWithAliPay();
            break;

          case "WALLET":
            payWithWallet();
            break;

          default:
            break;
        }
      }

      public void onFinish() {
        directPayPopupWindow.dismiss();
      }
    });
    directPayPopupWindow.showAtLocation(dataBinding.rootLayout, Gravity.CENTER, 0, 0);
  }

  @Override public void onClick(View v) {
    // Taps that Global.isFastClick flags within its 1000 window are dropped, so a double tap
    // cannot start two payments.
    if (Global.isFastClick(1000)) {
      return;
    }
    switch (v.getId()) {
      case R.id.iv_back:
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
        break;

      case R.id.layout_go_ask_fast_test:
        if (getActivity() == null) return;
        /*------点击按钮神策事件统计------*/
        SensorsDataAnalysis.Companion.ButtonClick_CreateOrder(pageName, "button_consult_emotion_report");
        FastTestActivity fastTestActivity = (FastTestActivity) getActivity();
        gotoPay();
        break;

    }
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The view is inflated without attaching it to the container, since the fragment manager
    // attaches the returned root itself.
    dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ft_result, container, false);
    rootView = dataBinding.getRoot();
    getActivity().setTitle(pageName);
    setViewsClick();
    // Must run after dataBinding is assigned, because it writes straight into the bound views.
    setPageInfo();
    return rootView;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The guard matches the conditional register in onStart.
    if (EventBus.getDefault()
        .isRegistered(this)) {
      EventBus.getDefault()
          .unregister(this);
    }
    // Dismissed so the popup window does not outlive the fragment.
    if (directPayPopupWindow != null) {
      directPayPopupWindow.dismiss();
    }
  }

  @Subscribe public void onEvent(AnyEvent event) {
    // Only states 1001, 1002 and 1003 are handled; every other AnyEvent state passes through
    // unused.
    switch (event.state) {
      case 1001:
        Logger.d("Constants.EVENT_PAY_SUCC:1001");
        // Relies on the fragment still being attached, since the activity is cast and read
        // directly.
        checkFTOrder(((FastTestActivity) getActivity()).createOrderBeanResp, "WECHATAPP", 1001);
        break;

      case 1002:
        Logger.d("Constants.EVENT_PAY_CANCEL:1002");
        checkFTOrder(((FastTestActivity) getActivity()).createOrderBeanResp, "WECHATAPP", 1002);
        break;

      case 1003:
        Logger.d("Constants.EVENT_PAY_FAIL:1003");
        checkFTOrder(((FastTestActivity) getActivity()).createOrderBeanResp, "WECHATAPP", 1003);
        break;
    }
  }

  /*-----------------神策方法-----------------*/
  @Override public void onPause() {
    super.onPause();
    /*-----------------------------------
     *                        神策事件
     * -----------------------------------*/
    SensorsDataAnalysis.Companion.trackTimerEnd(pageName, referrer);
  }

  @Override public void onResume() {
    super.onResume();
    // The referrer is fetched again on each resume, so a page reached from somewhere new reports
    // its new source.
    referrer = SensorsDataManager.Companion.getReferrer();
    SensorsDataAnalysis.Companion.PageView_PaymentTrack(pageName, referrer, null);
  }

  @Override public void onStart() {
    super.onStart();
    // The check prevents a second registration when the fragment restarts, which EventBus would
    // reject with an exception.
    if (!EventBus.getDefault()
        .isRegistered(this)) {
      EventBus.getDefault()
          .register(this);
    }
  }
}
