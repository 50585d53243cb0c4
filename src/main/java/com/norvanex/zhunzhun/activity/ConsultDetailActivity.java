/*
 * Shows the detail page of one consultation order. OrderManager loads the order, and the result
 * comes back as sticky EventBus events that rebuild a flat list of row beans (question, answers,
 * footers, banners, reports) for a multi-type RecyclerView adapter. Row taps come back through
 * adapter callbacks that play answer audio with one MediaPlayer, open payment dialogs for extra
 * answers or order acceleration, or send a flower. Much state is static (order id, question text,
 * card string, last response), so other screens read whatever the latest load wrote. A delayed
 * acceleration reminder and a delayed AI comfort prompt are posted on views and cancelled in
 * onPause and onDestroy, with their "already shown" flags kept in preferences per order id.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager;
import com.norvanex.zhunzhun.adapter.ConsultDetailRecyclerViewAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.NewUserStateBean;
import com.norvanex.zhunzhun.bean.PayItemListBean;
import com.norvanex.zhunzhun.bean.UnLoginBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.AppendAnswerFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean;
import com.norvanex.zhunzhun.bean.indentdetail.FlowerBannerBean;
import com.norvanex.zhunzhun.bean.indentdetail.LayoutMarginBean;
import com.norvanex.zhunzhun.bean.indentdetail.LucklyButtonBean;
import com.norvanex.zhunzhun.bean.indentdetail.NewUserTipsBean;
import com.norvanex.zhunzhun.bean.indentdetail.OrderAccelerateBean;
import com.norvanex.zhunzhun.bean.indentdetail.OrderBannerBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean;
import com.norvanex.zhunzhun.bean.report.ReportBean;
import com.norvanex.zhunzhun.customview.SendFlowerConfirmDialog;
import com.norvanex.zhunzhun.databinding.ActivityConsultDetailBinding;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.dialog.AdditionalAnswerDialog;
import com.norvanex.zhunzhun.dialog.OrderAcceleratePayDialog;
import com.norvanex.zhunzhun.dialog.OrderAccelerateRemindDialog;
import com.norvanex.zhunzhun.events.AnyEvent;
import com.norvanex.zhunzhun.events.MessageEvent;
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;
import com.norvanex.zhunzhun.function.aiComfort.AiComfortAnalytics;
import com.norvanex.zhunzhun.function.aiComfort.AiComfortApi;
import com.norvanex.zhunzhun.function.aiComfort.AiComfortChatDialog;
import com.norvanex.zhunzhun.function.aiComfort.AiComfortPromptDialog;
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortConfig;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.orderDetail.OrderManager;
import com.norvanex.zhunzhun.pay.PayPopwinBean;
import com.norvanex.zhunzhun.pay.Payment;
import com.norvanex.zhunzhun.pay.TarotAppendBountyDialog;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.AbTestManager;
import com.norvanex.zhunzhun.utils.Constants;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;
import com.willy.ratingbar.RotationRatingBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters. initView sets the layout, reads order_id, registers for events and
 * builds the adapter, and onResume then reloads the order each time the page comes to the front.
 * The static fields below outlive this instance and are overwritten by the next load, including a
 * load made by a different instance of this page.
 */
public class ConsultDetailActivity extends BaseActivity {
  public static final String TAG = ConsultDetailActivity.class.getSimpleName();

  private ActivityConsultDetailBinding dataBinding;
  /**
   * The adapter is built over this same list object, so the list is only ever cleared and
   * refilled, never replaced, and every change must be followed by notifyDataSetChanged for the
   * rows to update.
   */
  private List<MultiItemEntity> dataLists = new ArrayList();
  private ConsultDetailRecyclerViewAdapter adapter;
  /**
   * Set from the intent extra in initView and onNewIntent. It keys the detail request, the flower
   * request, the AI comfort config request and every per-order preference key below.
   */
  public static String order_id;
  public static String father_order_id;
  /**
   * question_des and card_str are filled by sendRequestSuccess and passed on to the append-answer
   * dialog and the A/B test callback, so they always describe the most recently loaded order.
   */
  public static String question_des;
  public static String card_str;
  /**
   * Read from the "from" intent extra, defaulting to 0; FROM_FAST_ANSWER (1) is the only value
   * this page checks.
   */
  public static int from = 0;
  public static int itemId = 0;

  /**
   * Created in initView before any playback can start; checkIfStartPlayVoice posts to it from a
   * worker thread.
   */
  private MyHandler myHandler;

  /**
   * Built on the main thread, so handleMessage runs on the main looper. That lets the result of
   * the background URL check touch views and the MediaPlayer. The WeakReference lets a queued
   * message drop silently once the page has been collected, instead of keeping the activity alive.
   */
  public static class MyHandler extends Handler {
    private WeakReference<Context> reference;

    public MyHandler(Context context) {
      reference = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      if (reference != null && reference.get() != null) {
        // The cast holds because the only construction passes the activity itself.
        ConsultDetailActivity activity = (ConsultDetailActivity) reference.get();
        switch (msg.what) {
          case 2001:
            // Code 2001 means the URL check succeeded. It plays the voiceUrl and iv_voice fields
            // that the worker thread wrote just before posting, so the most recently requested
            // pair is what plays.
            activity.playVoice(activity.voiceUrl, activity.iv_voice);
            break;
          case 2002:
            Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
            break;
        }
      }
    }
  }

  @Override
  public void initData() {

  }

  /**
   * State codes carried by AnyEvent. Every code except CODE_SHOW_NINE_DIALOG triggers work on this
   * page; that one only has its sticky copy cleared.
   */
  public static final int CODE_SHOW_NINE_DIALOG = 1109;
  public static final int CODE_REFRESH_PAGE_DATA = 11101;
  public static final int SEND_REQUEST_SUCCESS = 11102;
  public static final int SEND_REQUEST_FAIL_FOR_CONNECT = 11103;
  public static final int SEND_REQUEST_FAIL_FOR_UNLOGIN = 11104;
  public static final int SEND_REQUEST_DETAIL_SUCCESS = 11105;
  public static final int SEND_REQUEST_REPORT_TEST = 11106;


  /**
   * Each known state code does its work and then passes the event to EventBus.getDefault().removeStickyEvent. Unknown codes are
   * left untouched.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(AnyEvent event) {
    // Because the subscription is sticky, a result posted before register runs is still delivered
    // once initView registers. Removing the sticky copy after handling keeps a stale result from
    // being replayed to a later registration.
    switch (event.state) {
      case CODE_SHOW_NINE_DIALOG:
        EventBus.getDefault().removeStickyEvent(event);
        break;
      case CODE_REFRESH_PAGE_DATA:
        sendRequest();
        EventBus.getDefault().removeStickyEvent(event);
        break;

      case SEND_REQUEST_SUCCESS:
        // The event carries no payload. The response is read back from the OrderManager singleton,
        // which has to hold the new data before the event is posted.
        sendRequestSuccess(OrderManager.Companion.getInstance().getIndentDetailResponseBean());
        EventBus.getDefault().removeStickyEvent(event);
        break;

      case SEND_REQUEST_FAIL_FOR_CONNECT:
        sendRequestFailForConnect();
        EventBus.getDefault().removeStickyEvent(event);
        break;

      case SEND_REQUEST_FAIL_FOR_UNLOGIN:
        sendRequestFailForUnlogin();
        EventBus.getDefault().removeStickyEvent(event);
        break;

      case SEND_REQUEST_REPORT_TEST:
        addThemeTestData();
        EventBus.getDefault().removeStickyEvent(event);
        break;


      default:
        break;
    }
  }

  /**
   * Inserts each report at size() - 1, just before the last row. On the success path that last row
   * is always the LayoutMarginBean. Example: [Question, Title, Answer, Margin] with two reports
   * becomes [Question, Title, Answer, R1, R2, Margin]. The list must not be empty here, since
   * index -1 is not a valid insert position.
   */
  private void addThemeTestData() {
    for (int i = 0; i < OrderManager.Companion.getInstance().getReport_list().size(); i++) {
      ReportBean reportBean = OrderManager.Companion.getInstance().getReport_list().get(i);
      dataLists.add(dataLists.size() - 1, reportBean);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Clears the rows and notifies at once, so the page is blank while loading. OrderManager answers
   * later with one of the SEND_REQUEST_* events handled in onEvent, and that handler fills the
   * list again.
   */
  private void sendRequest() {
    dataLists.clear();
    adapter.notifyDataSetChanged();
    // Uses the static order_id, so after onNewIntent this loads the new order.
    OrderManager.Companion.getInstance().sendRequest(this, order_id);

  }

  /**
   * Replaces all content with a single error row. Tapping reload on that row comes back as click
   * code 1, which calls sendRequest again.
   */
  private void sendRequestFailForConnect() {
    try {
      dataLists.clear();
      dataLists.add(new ErrorIndentDetailBean());
      adapter.notifyDataSetChanged();
    } catch (Exception e) {

    }
  }

  /**
   * Replaces all content with a single not-logged-in row. Its button comes back as click code 2,
   * which opens the login screen.
   */
  private void sendRequestFailForUnlogin() {
    try {
      dataLists.clear();
      dataLists.add(new UnLoginBean());
      adapter.notifyDataSetChanged();
    } catch (Exception e) {

    }
  }


  /**
   * Copied from each response and refreshed again by the accelerate-dialog refetch. It is passed
   * to both accelerate dialogs.
   */
  public static int confirm_remain = 0;


  /**
   * The last loaded response. The append dialog's onDismiss reads its voice_num for analytics and
   * falls back to 0 while this is still null.
   */
  public static IndentDetailResponseBean.DataBean indentDetailResponseBean;
  public static int answer_type = 0;
  public static int item_type = 0;
  /**
   * Recreated in initView and appended as a row only when the order has no original answers and
   * the H5 new-user status is on.
   */
  public static LucklyButtonBean lucklyButtonBean;

  /**
   * Filled asynchronously by getReAskCardsByOrderId; on success only the adapter is refreshed.
   */
  public static AskCardsBeanByOrderId.DataBean.CardInfoBean askCardsDataBeanByOrderId;


  /**
   * Turns one order response into rows. Order: question, optional flower banner, answer title,
   * optional accelerate entry, optional new-user tips, added answers, original answers, at most
   * one footer, optional order banner, optional lucky button, reports, and the margin row last. It
   * only appends, so the list must be cleared first, as sendRequest does before requesting and the
   * accelerate refetch does directly.
   */
  private void sendRequestSuccess(IndentDetailResponseBean.DataBean data) {
    // Starts true. Either answer loop below sets it false as soon as any answer has a reask_status
    // other than 1, so it stays true only when every answer has status 1 or there are no answers.
    ConsultDetailActivity.isReAskCards = true;
    indentDetailResponseBean = data;
    // Both voice collections are rebuilt from scratch on every load, so URLs and entries from a
    // previous order or response cannot linger. allVoiceInfo ends up holding the original answers
    // followed by the added answers.
    allVoiceInfo.clear();
    voiceUrlToIdMap.clear();
    buildVoiceUrlToIdMap(data);
    allVoiceInfo.addAll(indentDetailResponseBean.getAnswerVoiceInfo());
    allVoiceInfo.addAll(indentDetailResponseBean.getAdd_voice_info());
    answer_type = data.getAnswer_type();
    item_type = data.getItem_type();
    confirm_remain = data.getConfirm_remain();
    father_order_id = data.getFather_order_id();
    adapter.setItemId(data.getItem_id());
    // Fetched with the father order id; the reply arrives later and only triggers an adapter
    // refresh.
    getReAskCardsByOrderId(this, father_order_id);
    orderAccelerator = data.getOrder_accelerator();
    try {
      QuestionBean questionBean = new QuestionBean();
      questionBean.setQuestion(data.getQuestion_des());
      question_des = data.getQuestion_des();
      // Joins the first three card strings with '#', for example cards a, b, c give "a#b#c". With
      // fewer than three card entries, get throws, the catch below skips all remaining rows, and
      // the accelerator and AI comfort steps after the try still run.
      card_str = data.getCard_info().get(0).getCard_str() + "#" + data.getCard_info().get(1).getCard_str() + "#" + data.getCard_info().get(2).getCard_str();
      // One card-face choice per item type, applied to all three image URLs below.
      boolean isZhunCardFaceTE = AbTestManager.useZhunCardFace(data.getItem_type());

      questionBean.setLeftImg(Global.getTarotPaiUrl(data.getCard_info().get(0).getCard_str(), isZhunCardFaceTE));
      questionBean.setMiddleImg(Global.getTarotPaiUrl(data.getCard_info().get(1).getCard_str(), isZhunCardFaceTE));
      questionBean.setRightImg(Global.getTarotPaiUrl(data.getCard_info().get(2).getCard_str(), isZhunCardFaceTE));
      questionBean.setLeftTxt(data.getCard_info().get(0).getCard_des());
      questionBean.setMiddleTxt(data.getCard_info().get(1).getCard_des());
      questionBean.setRightTxt(data.getCard_info().get(2).getCard_des());
      questionBean.setConfirm_remain(data.getConfirm_remain());
      questionBean.setCreated_time(DateUtils.Companion.getInternal(data.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
      questionBean.setItem_type(data.getItem_type());
      questionBean.setCard_info(data.getCard_info());
      if (!TextUtils.isEmpty(data.getCard_result_img())) {
        questionBean.setCard_result_img(data.getCard_result_img());
      }
      dataLists.add(questionBean);

      // Assessment orders are the only ones that get the flower banner, the new-user tips row and
      // live flower states on the answers.
      boolean isAssessmentOrder = data.isIs_assessment_order();
      if (isAssessmentOrder) {
        dataLists.add(new FlowerBannerBean());
      }

      dataLists.add(new TitleAnswerBean());

      // 加速卡入口条目（已购买或可展示时显示）
      if (orderAccelerator != null && (orderAccelerator.isPurchased() || orderAccelerator.isCan_show())) {
        // The row is built from the same accelerator object that later drives the popup
        // scheduling, so the row and the reminder agree.
        dataLists.add(OrderAccelerateBean.from(orderAccelerator));
      }

      // The tips row needs both an assessment order and a nonzero reward count.
      if (isAssessmentOrder && data.getReward_voice_num() != 0) {
        NewUserTipsBean newUserTipsBean = new NewUserTipsBean();
        newUserTipsBean.setReward_voice_num(data.getReward_voice_num());
        dataLists.add(newUserTipsBean);
      }

      // A single flower id per order; 0 means no flower has been sent yet.
      int flowerVoiceId = data.getFlower_voice_id();
      // Added answers are converted before the original answers, so they appear above them. This
      // loop maps the same fields as the second loop except expert_des.
      for (int i = 0; i < data.getAdd_voice_info().size(); i++) {
        IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = data.getAdd_voice_info().get(i);
        AnswerConsultBean answerConsultBean = new AnswerConsultBean();
        answerConsultBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
        answerConsultBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
        answerConsultBean.setExpert_nickname(answerVoiceInfoBean.getExpert_nickname());
        answerConsultBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
        answerConsultBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
        answerConsultBean.setVoiceTime(answerVoiceInfoBean.getDuration() + "s");
        answerConsultBean.setVoice_id(answerVoiceInfoBean.getVoice_id());
        answerConsultBean.setScore(answerVoiceInfoBean.getScore());
        answerConsultBean.setIs_overtime(answerVoiceInfoBean.isIs_overtime());
        answerConsultBean.setExpert_id(answerVoiceInfoBean.getExpert_id());
        answerConsultBean.setReask_status(answerVoiceInfoBean.getReask_status()); // 重提状态
        answerConsultBean.setReask_voice_info(answerVoiceInfoBean.getReask_voice_info());
        answerConsultBean.setChat_open(answerVoiceInfoBean.getChat_open());
        answerConsultBean.setChat_price(answerVoiceInfoBean.getChat_price());
        answerConsultBean.setAccel_gifted_minutes(answerVoiceInfoBean.getAccel_gifted_minutes());
        answerConsultBean.setSex(answerVoiceInfoBean.getSex());
        answerConsultBean.setExpert_label(answerVoiceInfoBean.getExpert_label());
        answerConsultBean.setIs_add(answerVoiceInfoBean.isIs_add());
        answerConsultBean.setShowDivider(true);
        answerConsultBean.setAssessmentOrder(isAssessmentOrder);
        // 0：尚无送花记录，1：本条已送花，-1：花已送给其他回答
        int currentFlowerState;
        // Same rule as resolveFlowerState. Example: with flowerVoiceId 12, the answer whose
        // voice_id is 12 gets 1 and every other answer gets -1; with flowerVoiceId 0, all answers
        // get 0.
        if (flowerVoiceId == 0) {
          currentFlowerState = 0;
        } else if (flowerVoiceId == answerVoiceInfoBean.getVoice_id()) {
          currentFlowerState = 1;
        } else {
          currentFlowerState = -1;
        }
        // On non-assessment orders the state is forced to -1 whatever flowerVoiceId holds.
        answerConsultBean.setIs_flower(isAssessmentOrder ? currentFlowerState : -1);

        dataLists.add(answerConsultBean);

        // A single answer outside reask status 1 is enough to clear the re-ask flag for the whole
        // order.
        if (answerVoiceInfoBean.getReask_status() != 1) {
          ConsultDetailActivity.isReAskCards = false;
        }
      }


      // Original answers are placed after the added ones. They additionally carry expert_des.
      for (int i = 0; i < data.getAnswerVoiceInfo().size(); i++) {
        IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = data.getAnswerVoiceInfo().get(i);
        AnswerConsultBean answerConsultBean = new AnswerConsultBean();
        answerConsultBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
        answerConsultBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
        answerConsultBean.setExpert_nickname(answerVoiceInfoBean.getExpert_nickname());
        answerConsultBean.setExpert_des(answerVoiceInfoBean.getExpert_des());
        answerConsultBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
        answerConsultBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
        answerConsultBean.setVoiceTime(answerVoiceInfoBean.getDuration() + "s");
        answerConsultBean.setVoice_id(answerVoiceInfoBean.getVoice_id());
        answerConsultBean.setScore(answerVoiceInfoBean.getScore());
        answerConsultBean.setIs_overtime(answerVoiceInfoBean.isIs_overtime());
        answerConsultBean.setExpert_id(answerVoiceInfoBean.getExpert_id());
        answerConsultBean.setReask_status(answerVoiceInfoBean.getReask_status()); // 重提状态
        answerConsultBean.setReask_voice_info(answerVoiceInfoBean.getReask_voice_info());// 重新录制的贴签
        answerConsultBean.setChat_open(answerVoiceInfoBean.getChat_open());
        answerConsultBean.setChat_price(answerVoiceInfoBean.getChat_price());
        answerConsultBean.setAccel_gifted_minutes(answerVoiceInfoBean.getAccel_gifted_minutes());
        answerConsultBean.setSex(answerVoiceInfoBean.getSex());
        answerConsultBean.setExpert_label(answerVoiceInfoBean.getExpert_label());
        answerConsultBean.setIs_add(answerVoiceInfoBean.isIs_add());
        answerConsultBean.setShowDivider(true);
        answerConsultBean.setAssessmentOrder(isAssessmentOrder);
        // Delegates to resolveFlowerState; the result matches the inline branch in the loop above.
        answerConsultBean.setIs_flower(isAssessmentOrder ? resolveFlowerState(answerVoiceInfoBean.getVoice_id(), flowerVoiceId) : -1);

        dataLists.add(answerConsultBean);

        if (answerVoiceInfoBean.getReask_status() != 1) {
          ConsultDetailActivity.isReAskCards = false;
        }
      }

      // Footer choice. If confirm_remain is 0 or any added answers were bought, two cases follow.
      // With addable_times above 0 and no H5 new-user status, the append footer is shown only when
      // the ZCC order list is empty and the item type is none of the three excluded types;
      // otherwise no footer is added. With no addable times or H5 new-user status on, the default
      // footer is shown unless the type is customized-questions or OH card.
      if (data.getConfirm_remain() == 0 || data.getTotal_add_num() != 0) {
        if (data.getAddable_times() > 0 && !H5NewUserDialogManager.Companion.isH5NewUserStatus()) {

          if (ActivityConfigManager.Companion.getInstance().ZCCOrderList.size() == 0 && item_type != Constants.ItemTypeConstants.THEME_TEST && item_type != Constants.ItemTypeConstants.OH_CARD_VOICE_TYPE && item_type != Constants.ItemTypeConstants.NEW_CUSTOMIZED_QUESTIONS) {
            AppendAnswerFooterBean appendAnswerFooterBean = new AppendAnswerFooterBean();
            // Remaining added answers = total purchased minus those already delivered. For
            // example, a total of 3 with 1 delivered gives 2.
            appendAnswerFooterBean.setRemain_voice_num(data.getTotal_add_num() - data.getAdd_voice_info().size());
            dataLists.add(appendAnswerFooterBean);
          }
        } else if (item_type != Constants.ItemTypeConstants.NEW_CUSTOMIZED_QUESTIONS && item_type != Constants.ItemTypeConstants.OH_CARD_VOICE_TYPE) {

          dataLists.add(new ConsultDetailFooterBean());
        }
      } else {
        // Reached only when confirm_remain is nonzero and no added answers exist. When voice_num
        // equals confirm_remain, the default footer is added and the no-answer voice room dialog
        // is requested, once per load.
        if (data.getVoice_num() == data.getConfirm_remain()) {
          dataLists.add(new ConsultDetailFooterBean());
          AnswerDetailsManager.Companion.showVoiceRoomDialogForNoAnswer(this);
        }
      }
      // Depends on the same ZCC order list that, when non-empty, keeps the append footer out
      // above.
      if (!Global.isShopRisk() && ActivityConfigManager.Companion.getInstance().ZCCOrderList.size() > 0) {
        OrderBannerBean orderBannerBean = new OrderBannerBean();
        dataLists.add(orderBannerBean);
      }

      // The lucky button needs both no original answers and the H5 new-user status.
      if (data.getAnswerVoiceInfo().isEmpty() && H5NewUserDialogManager.Companion.isH5NewUserStatus()) {
        dataLists.add(ConsultDetailActivity.lucklyButtonBean);
      }

      // Reports are appended after the footers and banners. addThemeTestData later inserts more
      // reports in the same region, before the margin row.
      for (int i = 0; i < OrderManager.Companion.getInstance().getReport_list().size(); i++) {
        ReportBean reportBean = OrderManager.Companion.getInstance().getReport_list().get(i);
        dataLists.add(reportBean);
      }


      // Always the last row on the success path; addThemeTestData depends on that when it inserts
      // at size() - 1.
      dataLists.add(new LayoutMarginBean());

      adapter.notifyDataSetChanged();

    } catch (Exception e) {

    }

    // 加速卡：首次可展示时记录基准时间并安排延时弹窗
    if (isAccelerateRemindEligible(orderAccelerator) && !isAcceleratePopupShown()) {
      // Records the base time only once per order. The helper returns early when a time is already
      // stored, and this call is skipped entirely once the popup has been shown.
      markAccelerateFirstEnterIfNeeded();
    }
    // Runs after the base time is recorded, because scheduling returns early when no base time
    // exists. When the accelerator is missing or not eligible, this only cancels any pending
    // runnable.
    scheduleOrderAcceleratePopup(orderAccelerator);
    // Runs after item_type has been updated from this response, since the config request is
    // limited to one item type.
    loadAiComfortConfig();
  }


  /**
   * Wires every adapter callback to this page and attaches the adapter. Called from initView after
   * data binding is set up, because it uses the binding's views.
   */
  private void initRecyclerView() {


    // A placeholder row shown until the first load. onResume's sendRequest clears it.
    dataLists.add(new UnLoginBean());

    // onSubmit increments clickNums, logs analytics and opens the comment screen with the current
    // star rating. onTipsShow shows the "please pick stars" variant of the tip dialog.
    adapter = new ConsultDetailRecyclerViewAdapter(dataLists, new ConsultDetailRecyclerViewAdapter.TipsCallback() {
      @Override
      public void onSubmit(int item_type, int score, int voice_id, RotationRatingBar rotationRatingBar, String expert_id, String expert_avatar, String expert_name, String answer_time, String answer_voice, String voice_time) {
        clickNums++;
        SensorsDataAnalysis.Companion.ButtonClick_Expert(TAG, "button_evaluate", expert_id);
        SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_evaluate", item_type);
        NewCommentActivity.Companion.launch(ConsultDetailActivity.this, item_type, voice_id, expert_id, expert_avatar, expert_name, answer_time, answer_voice, voice_time, rotationRatingBar.getRating(), TAG);
      }

      @Override
      public void onABTestShow(List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean> data, String card_str_info, String expert_id, int item_type, int item_group, boolean isChatChannel) {
        // Passes the static father_order_id, isReAskCards and question_des exactly as the latest
        // load left them.
        AskTalentPuzzleActivity.Companion.checkSsdABTest(ConsultDetailActivity.this, dataBinding.llRoot, data, card_str_info, expert_id, father_order_id, isReAskCards, question_des, item_type, isChatChannel, item_group);

      }

      @Override
      public void onTipsShow() {
        showSubmitTipDialog(ConsultDetailActivity.this, false);
      }


    });
    // Click codes from answer and status rows: 0 play or pause, 1 reload, 2 login, 3 expert
    // profile, 4 voice chat, 5 home, 6 flower. Any code outside these does nothing.
    adapter.setClickWhich(new ConsultDetailRecyclerViewAdapter.ClickWhich() {
      @Override
      public void clickItem(int which, String voiceUrl, ImageView iv_voice, int position, String expertId, String expert_avatar, String expert_nickname, int chat_open, int chat_price, boolean isReAsk, int voiceId) {

        // A 1000 ms guard covers every click code, and a position of -1 is ignored.
        if (!Global.isFastClick(1000L)) {
          if (position == -1) {
            return;
          }
          switch (which) {
            case 0:// 播放或暂停语音
              SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_listen", item_type);
              SensorsDataAnalysis.Companion.ButtonClick_Listen_Expert(TAG, expertId.toString(), order_id, String.valueOf(item_type), isReAsk, "", "");

              // Tapping a different URL switches tracks. The listen time of the previous voice is
              // reported, its animation is reset to the first frame, the player is reset, and a
              // new URL check starts. Example: A playing, tap B → report A, reset, check B. The
              // same URL toggles pause and resume; if it is neither playing nor paused (finished
              // or failed), it restarts.
              if (!TextUtils.equals(ConsultDetailActivity.this.voiceUrl, voiceUrl)) {
                ConsultDetailActivity.this.voiceUrl = voiceUrl;
                isVoicePause = false;
                if (mMediaPlayer != null) {// 切换对象重置之前的数据，防止重叠
                  reportListenDuration();// 切换声音时上报上一段音频的AQ
                  // Frame 0 is selected in both branches so the previous row's icon shows its idle
                  // frame.
                  if (animationDrawable != null) {
                    if (animationDrawable.isRunning()) {
                      animationDrawable.stop();
                      animationDrawable.selectDrawable(0);
                    } else {
                      animationDrawable.selectDrawable(0);
                    }
                  }
                  mMediaPlayer.reset();
                }
                Toast.makeText(ConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                checkIfStartPlayVoice(voiceUrl, iv_voice);
              } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {// 处于播放状态下，点击声音，暂停
                stopPlayVoice();
              } else if (mMediaPlayer != null && isVoicePause) {// 暂停状态下，点击继续播放
                continuePlayVoice();
              } else {
                Toast.makeText(ConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                checkIfStartPlayVoice(voiceUrl, iv_voice);// 否则启动播放声音线程
              }
              break;
            case 1: // 重新加载
              sendRequest();
              break;

            case 2:// 去登录
              LoginParamsBean loginParamsBean = new LoginParamsBean();
              loginParamsBean.setChannel("ConsultDetailActivity");
              LoginActivity.launch(ConsultDetailActivity.this, new Gson().toJson(loginParamsBean));
              break;

            case 3://查看人物详情
              // 进入专家详情
              ExpertDetailActivity.Companion.launch(ConsultDetailActivity.this, expertId, expert_avatar, chat_open, 2);
              break;

            case 4:
              SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_voice_chat", item_type);
              String chat_openStr = String.valueOf(chat_price);
              SensorsDataAnalysis.Companion.ButtonClick_Expert(TAG, "button_voice_chat", expertId.toString());
              // The A/B result picks the chat path: "question_detail_0" keeps the voice chat
              // process, and any other value opens the chat screen.
              SensorsABTestingManager.Companion.QuestionDetailABTest(abTest -> {
                if (abTest.equals("question_detail_0")) {
                  VoiceChatManager.Companion.expertVoiceProcess(ConsultDetailActivity.this, expertId, expert_avatar, chat_open);
                } else {
                  // 跳转到新聊天页面
                  ChatActivity.Companion.launch(ConsultDetailActivity.this, expertId, expert_avatar, 0, 0L);

                }

              });

              break;

            case 5:// 首页按钮
              MainActivity.launch(ConsultDetailActivity.this, 1001);
              break;

            case 6: // 送小红花
              handleSendFlowerClick(expertId, expert_nickname, voiceId);
              break;
          }

        }
      }
    });

    // A 500 ms guard. The analytics timer is ended before the append dialog opens.
    adapter.setClickAppendBtn(new ConsultDetailRecyclerViewAdapter.ClickAppendBtn() {
      @Override
      public void clickBtn() {
        if (!Global.isFastClick(500L)) {
          SensorsDataAnalysis.Companion.ButtonClick_DetailPage(ConsultDetailActivity.TAG, "button_detail_add_voice", item_type);
          SensorsDataAnalysis.Companion.trackTimerEnd();
          showAppendPayItemDialog();
        }
      }
    });

    // Opens the accelerate payment flow, which first re-fetches the order (see
    // showOrderAcceleratePayDialog).
    adapter.setClickOrderAccelerate(new ConsultDetailRecyclerViewAdapter.ClickOrderAccelerate() {
      @Override
      public void clickAccelerate() {
        if (Global.isFastClick(500L)) {
          return;
        }
        SensorsDataAnalysis.Companion.Universal_Click(ConsultDetailActivity.TAG, "button_OrderAccelerator");
        showOrderAcceleratePayDialog();
      }
    });

    dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    dataBinding.recyclerView.setAdapter(adapter);

  }

  /**
   * Ignores clicks with an empty expert id or a voice id of 0 or less. After the user confirms, a
   * loading dialog covers the request, and every callback hops to the UI thread and dismisses it.
   */
  private void handleSendFlowerClick(String expertId, String expertName, int voiceId) {
    if (TextUtils.isEmpty(expertId) || voiceId <= 0) {
      return;
    }
    SendFlowerConfirmDialog.show(this, expertName, new SendFlowerConfirmDialog.Callback() {
      @Override
      public void onConfirm() {
        DialogUtils.Companion.showLoadingDialog(ConsultDetailActivity.this);
        RetrofitUtils.Companion.updateOrderFlower(order_id, voiceId, new HttpUtils.HttpCallbackNew() {
          @Override
          public void onSuccess(Object data) {
            runOnUiThread(() -> {
              DialogUtils.Companion.dismissLoadingDialog();
              AbScreenUtils.showToast(ConsultDetailActivity.this, getString(R.string.str_flower_success));
              // Reloading recomputes every answer's flower state from the new flower_voice_id.
              sendRequest();
            });
          }

          @Override
          public void onFail() {
            runOnUiThread(() -> {
              DialogUtils.Companion.dismissLoadingDialog();
              AbScreenUtils.showToast(ConsultDetailActivity.this, getString(R.string.str_flower_failed));
            });
          }

          @Override
          public void onFail(int status, String msg) {
            runOnUiThread(() -> {
              DialogUtils.Companion.dismissLoadingDialog();
              // The server message is shown when present, otherwise the generic failure string.
              AbScreenUtils.showToast(ConsultDetailActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.str_flower_failed) : msg);
            });
          }

          @Override
          public void onLoginExpired() {
            runOnUiThread(() -> DialogUtils.Companion.dismissLoadingDialog());
          }
        });
      }

      @Override
      public void onCancel() {
      }
    });
  }


  /**
   * Kept so onPaySuccess and onDestroy can dismiss the dialog.
   */
  private TarotAppendBountyDialog tarotAppendBountyDialog;
  /**
   * The last order-and-item pair whose half-screen exposure was reported. Reopening the pay dialog
   * for the same pair is not reported again while this instance lives.
   */
  private String orderAccelerateHalfScreenExposedKey;

  /**
   * Builds a new append dialog on each call, using the static father_order_id, card_str and
   * question_des from the latest load. Any exception while building it shows a network toast,
   * reloads the pay item list and dismisses the loading dialog if one exists.
   */
  private void showAppendPayItemDialog() {
    try {
      AstrologicalQuestionsActivity.Companion.showloadingDialog(ConsultDetailActivity.this);
      if (tarotAppendBountyDialog != null) {
        tarotAppendBountyDialog = null;
      }

      tarotAppendBountyDialog = new TarotAppendBountyDialog(ConsultDetailActivity.this,
          dataBinding.llRoot, ConsultDetailActivity.this, father_order_id, card_str, question_des, R.style.TrasnsparentNoBackDimBgDialog);

      tarotAppendBountyDialog.setOnPayCallback(new TarotAppendBountyDialog.OnPayCallback() {
        @Override
        public void onPayCancel() {

        }

        @Override
        public void onPayFail() {

        }

        @Override
        public void onPaySuccess() {
          // A successful purchase closes the dialog and reloads, so the new added-answer count
          // drives the footer.
          tarotAppendBountyDialog.dismiss();

          sendRequest();
        }

        @Override
        public void onBack() {
          // Back rebuilds the dialog from scratch, behind a 500 ms guard.
          if (!Global.isFastClick(500L)) {
            showAppendPayItemDialog();
          }
        }

        @Override
        public void onDismiss() {
          // Analytics are sent only while the page is still usable; the voice count falls back to
          // 0 before the first load.
          if (Global.isActivityEnable(ConsultDetailActivity.this)) {
            // 神策
            SensorsDataAnalysis.Companion.questionDetailPageViewReport(ConsultDetailActivity.this, item_type, orderAccelerator != null && orderAccelerator.isCan_show(), order_id, indentDetailResponseBean != null ? indentDetailResponseBean.getVoice_num() : 0);
          }
        }

        @Override
        public void onCreateOrderFail() {

        }

        @Override
        public void onLoginExpired() {

        }
      });

      tarotAppendBountyDialog.show();

      // The loading dialog is dismissed right after the append dialog is shown.
      AstrologicalQuestionsActivity.Companion.getLoadingDialog().dismiss();
    } catch (Exception e) {
      ToastUtils.showInCenter(ConsultDetailActivity.this, "网络异常，请检查网络后重试！");
      SplashActivity.getAppPayItemListData();
      if (AstrologicalQuestionsActivity.Companion.getLoadingDialog() != null) {
        AstrologicalQuestionsActivity.Companion.getLoadingDialog().dismiss();
      }
    }
  }

  /**
   * Static so other screens can show it. isSuccess picks the thank-you text, otherwise the "pick
   * stars" prompt. Back presses and outside taps are disabled, so only the close icon dismisses
   * it, and custom window attributes are applied after show.
   */
  public static void showSubmitTipDialog(Activity activity, boolean isSuccess) {
    View inflateTips = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_tips, null);
    final AlertDialog submitTopDialog = new AlertDialog.Builder(activity).setView(inflateTips).create();
    ImageView iv_close = inflateTips.findViewById(R.id.iv_close);
    TextView tv_up = inflateTips.findViewById(R.id.tv_up);
    TextView tv_des = inflateTips.findViewById(R.id.tv_des);

    if (isSuccess) {
      tv_up.setText("提交成功~");
      tv_des.setText("你的反馈是达人前进的动力");
    } else {
      tv_up.setText("请选择星星");
      tv_des.setText("为达人打上你心中的分数");
    }
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitTopDialog.dismiss();
      }
    });
    submitTopDialog.setCancelable(false);
    submitTopDialog.setCanceledOnTouchOutside(false);
    submitTopDialog.show();
    AskQuestionsActivity.setCustomAttribute(submitTopDialog, activity);
  }

  public static final int FROM_FAST_ANSWER = 1;

  /**
   * FLAG_ACTIVITY_NEW_TASK lets callers start the page from a non-activity context.
   */
  public static void start(Context context, String order_id, int from) {
    Intent intent = new Intent(context, ConsultDetailActivity.class);
    intent.putExtra("order_id", order_id);
    intent.putExtra("from", from);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Refilled on every load with the original answers followed by the added answers.
   */
  public static ArrayList<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean> allVoiceInfo = new ArrayList<>();


  /**
   * Recomputed on each load (see sendRequestSuccess) and read by the A/B test callback.
   */
  public static boolean isReAskCards = true;

  /**
   * The parameter shadows the static order_id; the caller passes the father order id. Only success
   * has an effect: on the UI thread it stores the cast card info in the static field and refreshes
   * the adapter. Failure and login expiry post empty runnables.
   */
  public void getReAskCardsByOrderId(Activity activity, String order_id) {
    HttpUtils.getReAskCardsByOrderId(order_id, new HttpUtils.HttpCallback() {
      @Override
      public void onSuccess(final Object data) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            askCardsDataBeanByOrderId = (AskCardsBeanByOrderId.DataBean.CardInfoBean) data;
            adapter.notifyDataSetChanged();
            ConsultDetailActivity.askCardsDataBeanByOrderId.toString();

          }
        });
      }

      @Override
      public void onFail() {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {

          }
        });
      }

      @Override
      public void onLoginExpired() {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {

          }
        });
      }
    });
  }


  /**
   * 播放声音动画
   */
  private void startVoiceAnimation(ImageView iv_voice) {
    // Stops the previous animation first, which may belong to another row's icon, then makes this
    // view's drawable the one the field tracks, so later pauses and resumes act on it.
    if (animationDrawable != null && animationDrawable.isRunning()) {
      animationDrawable.stop();
    }
    iv_voice.setImageResource(R.drawable.play_voice_animation);
    animationDrawable = (AnimationDrawable) (iv_voice).getDrawable();
    animationDrawable.start();
  }

  /**
   * 停止播放声音动画
   */
  private void stopVoiceAnimation(ImageView iv_voice) {
    // Setting the resource again gives a fresh drawable; stopping it leaves the icon idle. The
    // field then points at that stopped drawable.
    iv_voice.setImageResource(R.drawable.play_voice_animation);
    animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
    animationDrawable.stop();
  }

  /**
   * One player serves the whole page. voiceUrl and iv_voice identify the current track and its
   * icon.
   */
  private MediaPlayer mMediaPlayer;
  private ImageView iv_voice;
  private String voiceUrl;
  /**
   * Millisecond position saved on pause and sought back to on resume.
   */
  private int playingProgress;
  private AnimationDrawable animationDrawable;
  private boolean isVoicePause = false;
  private ExecutorService executorService;
  // voiceUrl -> voiceId 映射，用于播放时获取对应的 voiceId
  private HashMap<String, Integer> voiceUrlToIdMap = new HashMap<>();
  // 当前正在播放的 voiceId
  private int currentVoiceId = 0;
  // 语音开始播放时间戳（毫秒）
  private long voicePlayStartTime = 0;

  /**
   * 播放声音
   *
   * @param voiceUrl 声音地址
   */
  private void playVoice(final String voiceUrl, final ImageView iv_voice) {

    // An existing player is stopped, released and replaced rather than reused. Preparation is
    // asynchronous; onPrepared starts the animation, resolves the voice id, records the start time
    // and begins playback.
    try {
      if (null == mMediaPlayer) {
        mMediaPlayer = new MediaPlayer();
      } else {
        try {
          mMediaPlayer.stop();
          mMediaPlayer.release();
        } catch (IllegalArgumentException | IllegalStateException e) {

        }
        mMediaPlayer = new MediaPlayer();
      }
      mMediaPlayer.reset();
      mMediaPlayer.setDataSource(voiceUrl);
      mMediaPlayer.prepareAsync();
      mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          startVoiceAnimation(iv_voice);
          // 根据 voiceUrl 获取对应的 voiceId
          Integer voiceIdObj = voiceUrlToIdMap.get(voiceUrl);
          // A URL missing from the map gives id 0, which makes reportListenDuration skip this
          // track.
          currentVoiceId = voiceIdObj != null ? voiceIdObj : 0;
          // 记录播放开始时间
          voicePlayStartTime = System.currentTimeMillis();
          mMediaPlayer.start();
        }
      });

      // Completion reports the listened time before the animation is stopped.
      mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          // 播放完成时上报AQ
          reportListenDuration();
          Toast.makeText(ConsultDetailActivity.this, "语音播放完毕！", Toast.LENGTH_SHORT).show();
          stopVoiceAnimation(iv_voice);
        }
      });
    } catch (IOException e) {
      // setDataSource failed. The player is released and set to null so the next tap creates a new
      // one; stop and reset errors during cleanup are ignored.
      e.printStackTrace();
      try {

        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
      } catch (IllegalArgumentException | IllegalStateException ex) {

      }
      mMediaPlayer = null;
      Toast.makeText(this, "语音播放失败！", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 检查voiceUrl地址并且启动播放线程
   *
   * @param voiceUrl
   * @param iv_voice
   */
  private void checkIfStartPlayVoice(final String voiceUrl, final ImageView iv_voice) {
    // Each call creates a new single-thread executor and shuts down the previous one, letting its
    // pending check finish. The field keeps only the latest one, which onDestroy shuts down.
    if (executorService != null) {
      executorService.shutdown();
    }
    executorService = Executors.newSingleThreadExecutor();
    executorService.execute(new Runnable() {
      @Override
      public void run() {
        // The fields are written on the worker thread before the handler message is posted, so the
        // main thread reads the pair for this request.
        ConsultDetailActivity.this.voiceUrl = voiceUrl;
        ConsultDetailActivity.this.iv_voice = iv_voice;
        // A blocking network check, so it runs on the executor and never on the main thread.
        boolean urlConnectionState = getUrlConnectionState(voiceUrl);
        if (urlConnectionState) {
          myHandler.sendEmptyMessage(2001);
        } else {
          myHandler.sendEmptyMessage(2002);
        }
      }
    });
  }

  /**
   * 连接声音地址，是否连接成功
   *
   * @param voiceUrl
   * @return
   */
  public static boolean getUrlConnectionState(String voiceUrl) {
    // Only status 200 counts as reachable; for example 206 or 404 give false. Any exception,
    // including a malformed URL, also returns false. The connection is disconnected in finally on
    // every path.
    URL url = null;
    HttpURLConnection connection = null;
    int state = HttpURLConnection.HTTP_NOT_FOUND;
    try {
      url = new URL(voiceUrl);
      connection = (HttpURLConnection) url.openConnection();
      // Connect and read timeouts of 2000 ms each bound how long a tap waits before the failure
      // toast.
      connection.setUseCaches(false);
      connection.setConnectTimeout(2000);
      connection.setReadTimeout(2000);
      connection.connect();
      state = connection.getResponseCode();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    if (state == HttpURLConnection.HTTP_OK) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 停止播放语音
   */
  private void stopPlayVoice() {
    // 暂停前上报AQ
    reportListenDuration();

    // Reached only when the player exists and is playing. Listen time is reported first so it
    // covers play up to the pause; the report also zeroes the start time, so a later report cannot
    // count this stretch twice.
    if (animationDrawable != null && animationDrawable.isRunning()) {
      animationDrawable.stop();
    }
    // The position is saved before pausing so continuePlayVoice can seek back to it.
    playingProgress = mMediaPlayer.getCurrentPosition();
    isVoicePause = true;
    mMediaPlayer.pause();// 暂停
  }

  /**
   * 继续播放
   */
  private void continuePlayVoice() {
    // Requires a paused, non-null player. The clock restarts so the next report counts only time
    // after the resume.
    isVoicePause = false;
    // 继续播放时重置开始时间
    voicePlayStartTime = System.currentTimeMillis();
    mMediaPlayer.seekTo(playingProgress);
    mMediaPlayer.start();
    // Restarts the drawable tracked by the field, which startVoiceAnimation set for this track's
    // icon.
    animationDrawable.start();// 播放帧动画
  }

  /**
   * 上报听答案AQ数据
   * 在停止/切换音频时调用
   */
  private void reportListenDuration() {
    // Reports only when a voice id was resolved (above 0) and a start time is set. Example:
    // started 12,500 ms ago → 12 seconds are reported; under 1000 ms rounds down to 0 and nothing
    // is sent, but the start time is still cleared.
    if (currentVoiceId > 0 && voicePlayStartTime > 0) {
      // 计算播放时长（秒）
      long playDuration = (System.currentTimeMillis() - voicePlayStartTime) / 1000;
      if (playDuration > 0) {
        RetrofitUtils.Companion.reportListenAnswerAQ(this, currentVoiceId, (int) playDuration);
      }
      voicePlayStartTime = 0;
    }
  }

  private int currentPos = -1;
  /**
   * Incremented on each evaluation submit.
   */
  public int clickNums = 0;

  public static ConsultDetailActivity getInstance() {
    if (instance == null) {
      synchronized (ConsultDetailActivity.class) {
        if (instance == null) {
          instance = new ConsultDetailActivity();
        }
      }
    }
    return instance;
  }

  /**
   * Set in initView and cleared in onDestroy only when it still points at the page being
   * destroyed.
   */
  private static ConsultDetailActivity instance = null;

  /**
   * 获取新用户状态
   */
  private void getNewUserState() {
    // Runs only for logged-in users; failure and login expiry change nothing.
    if (!Global.isLogin(Global.getContext())) {
      return;
    }
    HttpUtils.getNewUserStateRequest(new HttpUtils.HttpCallback() {
      @Override
      public void onSuccess(Object data) {
        // The old chat state is captured before Global.chat_state is overwritten below; comparing
        // after the write would always match and never refresh.
        String oldChatState = String.valueOf(Global.chat_state);

        NewUserStateBean.Data bean = (NewUserStateBean.Data) data;

        // state 一如果有变化,刷新recyclerView
        if (!TextUtils.equals(oldChatState, String.valueOf(bean.getChat_state()))) {
          adapter.notifyDataSetChanged();
        }

        Global.chat_state = bean.getChat_state();
        Global.isNewUser = bean.getState();
      }

      @Override
      public void onFail() {

      }

      @Override
      public void onLoginExpired() {

      }
    });
  }

  @Override
  public int getContentView() {
    return R.layout.activity_consult_detail;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // elapsedRealtime is used so the AI prompt delay counts from page entry and is not affected by
    // wall-clock changes.
    aiComfortPageEnteredAt = SystemClock.elapsedRealtime();
    instance = this;
    dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_consult_detail);
    lucklyButtonBean = new LucklyButtonBean();

    // Registration comes before any load so sticky result events reach this page.
    registerEventBus();
    myHandler = new MyHandler(this);
    dataBinding.ivBack.setOnClickListener(this);
    // order_id and from are read before the H5 and coupon calls and before onResume's first
    // reload.
    order_id = getIntent().getStringExtra("order_id");
    from = getIntent().getIntExtra("from", 0);
    if (from == FROM_FAST_ANSWER) {
      setTitle(PayResultActivity.TAG);
    }


    // getInstance returns this page here, since instance was set just above.
    H5NewUserDialogManager.Companion.getH5NewUserStateData(getInstance(), "", "", null);
    H5NewUserDialogManager.Companion.getCouponBySceneData(this);
    getNewUserState();
    // Runs after the binding exists, because it attaches the adapter to the binding's
    // RecyclerView.
    initRecyclerView();

    // The "entry" source also logs an entry click inside openAiComfortDialog.
    dataBinding.aiComfortFloatingEntry.setOnClickListener(view -> {
      openAiComfortDialog("entry");
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Posted after the back press has been handled by the superclass.
    EventBus.getDefault().post(new MessageEvent(2001));
  }

  @Override
  public void onClick(View view) {

    // A 500 ms guard; the back icon is the only view handled.
    if (!Global.isFastClick(500L)) {
      switch (view.getId()) {
        case R.id.iv_back:
          onBackPressed();
          break;
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    // The pending acceleration and AI prompt runnables are removed before teardown so neither
    // fires on a destroyed page.
    PermissionFlowCoordinator.clear(this);
    cancelOrderAcceleratePopup();
    cancelAiComfortPrompt();
    super.onDestroy();
    // If audio is still playing, its listen time is reported before the player is stopped and
    // released. When stop or reset throws, the player is still released.
    if (null != mMediaPlayer) {
      try {
        if (mMediaPlayer.isPlaying()) {
          reportListenDuration();
        }
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
      } catch (IllegalArgumentException | IllegalStateException ex) {
        mMediaPlayer.release();
      }
    }
    if (animationDrawable != null && animationDrawable.isRunning()) {
      animationDrawable.stop();
    }
    animationDrawable = null;
    if (executorService != null) {
      executorService.shutdown();
      executorService = null;
    }
    if (tarotAppendBountyDialog != null) {
      tarotAppendBountyDialog.dismiss();
      tarotAppendBountyDialog = null;
    }
    if (aiComfortChatDialog != null) {
      aiComfortChatDialog.dismiss();
      aiComfortChatDialog = null;
    }
    unregisterEventBus();
    // Only cleared when it still refers to this page, so a newer page that already registered
    // stays reachable.
    if (instance == this) {
      instance = null;
    }
  }

  @Override
  public void onPause() {
    // Clearing isActivityResumed also makes any runnable that still runs return early, on top of
    // the explicit cancels.
    cancelOrderAcceleratePopup();
    isActivityResumed = false;
    cancelAiComfortPrompt();
    super.onPause();

    // Pauses playback in the same way as stopPlayVoice, so returning to the page can resume from
    // playingProgress with one tap.
    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
      // 切入后台时暂停前上报AQ
      reportListenDuration();

      playingProgress = mMediaPlayer.getCurrentPosition();
      isVoicePause = true;
      mMediaPlayer.pause();// 暂停
      if (animationDrawable != null && animationDrawable.isRunning()) {
        animationDrawable.stop();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults
  ) {
    // Results are forwarded to the permission coordinator, which onDestroy clears for this page.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionFlowCoordinator.onRequestPermissionsResult(
        this,
        requestCode,
        permissions,
        grantResults
    );
  }

  @Override
  public void onResume() {
    super.onResume();
    // Must be set before scheduling, because scheduleOrderAcceleratePopup returns early when the
    // page is not resumed.
    isActivityResumed = true;
    // Uses the accelerator from the previous load; the reload below schedules again once the fresh
    // response arrives.
    scheduleOrderAcceleratePopup(orderAccelerator);
    if (aiComfortChatDialog != null && aiComfortChatDialog.isShowing()) {
      aiComfortChatDialog.refreshMessages();
    }
    // Every resume reloads the order, including the first one after initView.
    sendRequest();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the intent makes the getIntent reads below see the new extras. The new order is
    // loaded by the onResume that follows.
    this.setIntent(intent);
    cancelAiComfortPrompt();
    // Restarts the AI prompt delay for the new order.
    aiComfortPageEnteredAt = SystemClock.elapsedRealtime();
    order_id = getIntent().getStringExtra("order_id");
    from = getIntent().getIntExtra("from", 0);
    if (from == FROM_FAST_ANSWER) {
      setTitle(PayResultActivity.TAG);
    }
  }

  /**
   * Counted from page entry, not from when the config arrives.
   */
  private static final long AI_COMFORT_PROMPT_DELAY_MS = 2000L;

  private OrderAccelerateRemindDialog orderAccelerateRemindDialog;
  private OrderAcceleratePayDialog orderAcceleratePayDialog;
  private AiComfortChatDialog aiComfortChatDialog;
  private AdditionalAnswerDialog additionalAnswerDialog;
  private IndentDetailResponseBean.DataBean.OrderAcceleratorBean orderAccelerator;
  private AiComfortConfig aiComfortConfig;
  private long aiComfortPageEnteredAt;
  private Runnable aiComfortPromptRunnable;
  /**
   * Keeps overlapping config requests from being sent; cleared on every callback path.
   */
  private boolean aiComfortConfigLoading;
  /**
   * Counts system-busy retries, at most 2; reset on success.
   */
  private int aiComfortConfigRetryCount;
  /**
   * Only true between onResume and onPause; both delayed runnables check it before showing
   * anything.
   */
  private boolean isActivityResumed;
  /**
   * A final field so removeCallbacks can find the same instance. It re-checks everything when it
   * runs, because purchase state or the shown flag may have changed during the delay.
   */
  private final Runnable orderAcceleratePopupRunnable = new Runnable() {
    @Override
    public void run() {
      if (!isActivityResumed || !Global.isActivityEnable(ConsultDetailActivity.this)) {
        return;
      }
      if (!isAccelerateRemindEligible(orderAccelerator) || isAcceleratePopupShown()) {
        return;
      }
      showOrderAccelerateRemindDialog();
    }
  };

  private void cancelOrderAcceleratePopup() {
    // Removes from llRoot, the same view the runnable is posted on.
    if (dataBinding != null && dataBinding.llRoot != null) {
      dataBinding.llRoot.removeCallbacks(orderAcceleratePopupRunnable);
    }
  }

  private void scheduleOrderAcceleratePopup(IndentDetailResponseBean.DataBean.OrderAcceleratorBean accelerator) {
    // Cancelling first keeps at most one reminder pending.
    cancelOrderAcceleratePopup();
    // can_show=false 时重置首次进入时间，保证下次解锁后重新计时
    if (accelerator != null && !accelerator.isCan_show()) {
      clearAccelerateFirstEnterIfUnshown();
      return;
    }
    if (!isAccelerateRemindEligible(accelerator) || isAcceleratePopupShown()) {
      return;
    }
    // The base time comes from preferences, so the wait continues across leaving and re-entering
    // the page. With no stored time, nothing is scheduled.
    long enterAt = getAccelerateFirstEnterAt();
    if (enterAt <= 0 || !isActivityResumed || dataBinding == null || dataBinding.llRoot == null) {
      return;
    }
    // Negative minutes count as 0. Example: 3 minutes → 180,000 ms; entered 50,000 ms ago → posted
    // with a 130,000 ms delay; entered 4 minutes ago → the remainder is negative and the runnable
    // is posted at once.
    long waitMs = Math.max(accelerator.getPopup_wait_minutes(), 0) * 60L * 1000L;
    long elapsedMs = System.currentTimeMillis() - enterAt;
    long remainMs = waitMs - elapsedMs;
    if (remainMs <= 0) {
      dataBinding.llRoot.post(orderAcceleratePopupRunnable);
      return;
    }
    dataBinding.llRoot.postDelayed(orderAcceleratePopupRunnable, remainMs);
  }

  private void loadAiComfortConfig() {
    // Only tarot voice orders with a known order id get the AI entry; all others hide it.
    if (TextUtils.isEmpty(order_id) || item_type != Constants.ItemTypeConstants.TAROT_VOICE_TYPE) {
      setAiComfortEntryVisible(false);
      return;
    }
    if (aiComfortConfigLoading) {
      return;
    }
    aiComfortConfigLoading = true;
    AiComfortApi.getConfig(order_id, new HttpUtils.HttpCallbackNew() {
      @Override
      public void onSuccess(Object data) {
        // Data of another type goes through the failure path with status -1.
        if (!(data instanceof AiComfortConfig)) {
          onFail(-1, "empty data");
          return;
        }
        AiComfortConfig config = (AiComfortConfig) data;
        // The loading flag and retry count are reset before the finishing check, so a later call
        // is not blocked even if this page is closing.
        aiComfortConfigLoading = false;
        aiComfortConfigRetryCount = 0;
        if (isFinishing() || isDestroyed()) {
          return;
        }
        // A session id of 0 or less means no chat. The stored config is cleared, which also makes
        // openAiComfortDialog return early.
        if (config.getSession_id() <= 0) {
          aiComfortConfig = null;
          setAiComfortEntryVisible(false);
          return;
        }
        aiComfortConfig = config;
        // Entry text falls back from fixed_entry_text to the popup copy's fixed entry, then to a
        // built-in default.
        String entryText = config.getFixed_entry_text();
        if (TextUtils.isEmpty(entryText) && config.getPopup_copy() != null) {
          entryText = config.getPopup_copy().getFixed_entry();
        }
        setAiComfortEntryVisible(true, TextUtils.isEmpty(entryText) ? "和准小鲸聊聊" : entryText);

        // Stored per order in the "ai_comfort" preferences; once set, the prompt is never
        // scheduled again for that order.
        String popupShownKey = "ai_comfort_popup_shown_" + order_id;
        boolean popupShown = getSharedPreferences("ai_comfort", MODE_PRIVATE).getBoolean(popupShownKey, false);
        if (config.getShow_popup() && !popupShown) {
          scheduleAiComfortPrompt(config, popupShownKey);
        }
      }

      @Override
      public void onFail(int status, String msg) {
        aiComfortConfigLoading = false;
        // Only the system-busy status retries, up to twice, after 1200 ms and then 2400 ms. Other
        // failures just clear the loading flag.
        if (status == RetrofitUtils.Companion.getSYSTEM_BUSY()
            && aiComfortConfigRetryCount < 2) {
          aiComfortConfigRetryCount++;
          dataBinding.recyclerView.postDelayed(
              ConsultDetailActivity.this::loadAiComfortConfig,
              aiComfortConfigRetryCount * 1200L
          );
        }
      }

      @Override
      public void onFail() {
        // A failure without a status is treated as status -1.
        onFail(-1, "");
      }

      @Override
      public void onLoginExpired() {
        aiComfortConfigLoading = false;
      }
    });
  }

  private void setAiComfortEntryVisible(boolean visible) {
    setAiComfortEntryVisible(visible, null);
  }

  private void setAiComfortEntryVisible(boolean visible, String entryText) {
    if (dataBinding != null) {
      // The content description changes only when text is given; hiding keeps the previous
      // description.
      dataBinding.aiComfortFloatingEntry.setVisibility(visible ? View.VISIBLE : View.GONE);
      if (!TextUtils.isEmpty(entryText)) {
        dataBinding.aiComfortFloatingEntry.setContentDescription(entryText);
      }
    }
    if (adapter != null) {
      // The adapter receives false together with the text on every call.
      adapter.updateAiComfortEntry(false, entryText);
    }
  }

  private void scheduleAiComfortPrompt(AiComfortConfig config, String popupShownKey) {
    // Replaces any pending prompt, so at most one is queued.
    cancelAiComfortPrompt();
    String orderId = order_id;
    // Example: config arriving 600 ms after entry gives a 1400 ms delay; arriving after 3 seconds
    // gives 0.
    long elapsedMs = SystemClock.elapsedRealtime() - aiComfortPageEnteredAt;
    long delayMs = Math.max(0, AI_COMFORT_PROMPT_DELAY_MS - elapsedMs);
    aiComfortPromptRunnable = () -> {
      // Cleared first so a later cancelAiComfortPrompt does not try to remove a runnable that
      // already ran.
      aiComfortPromptRunnable = null;
      if (!isActivityResumed || isFinishing() || isDestroyed()
          || !TextUtils.equals(orderId, order_id)) {
        return;
      }
      // Preferences are read again because the flag may have been written while the prompt was
      // waiting; the captured order id check above stops a prompt meant for an order replaced by
      // onNewIntent.
      boolean popupShown = getSharedPreferences("ai_comfort", MODE_PRIVATE)
          .getBoolean(popupShownKey, false);
      if (!config.getShow_popup() || popupShown) {
        return;
      }
      // The flag is written before the dialog opens, so the prompt counts as shown even if it is
      // dismissed at once.
      getSharedPreferences("ai_comfort", MODE_PRIVATE).edit().putBoolean(popupShownKey, true).apply();
      // Accepting the prompt opens the chat with source "popup".
      AiComfortPromptDialog.showPrompt(
          this,
          orderId,
          config.getPopup_copy(),
          () -> openAiComfortDialog("popup")
      );
    };
    dataBinding.recyclerView.postDelayed(aiComfortPromptRunnable, delayMs);
  }

  private void cancelAiComfortPrompt() {
    if (aiComfortPromptRunnable != null && dataBinding != null) {
      dataBinding.recyclerView.removeCallbacks(aiComfortPromptRunnable);
      aiComfortPromptRunnable = null;
    }
  }

  private void openAiComfortDialog(String entrySource) {
    // Needs a loaded config with a positive session id.
    if (aiComfortConfig == null || aiComfortConfig.getSession_id() <= 0 || isFinishing()) {
      return;
    }
    if ("entry".equals(entrySource)) {
      AiComfortAnalytics.trackEntryClick(order_id);
    }
    // An open dialog is only refreshed, with no new exposure event; otherwise a new dialog is
    // created and its exposure logged.
    if (aiComfortChatDialog != null && aiComfortChatDialog.isShowing()) {
      aiComfortChatDialog.refreshMessages();
      return;
    }
    AiComfortAnalytics.trackChatExposure(order_id, entrySource);
    aiComfortChatDialog = new AiComfortChatDialog(
        this,
        order_id,
        aiComfortConfig.getSession_id(),
        aiComfortConfig.getSession_status()
    );
    aiComfortChatDialog.show();
  }

  /**
   * 构建 voiceUrl 到 voiceId 的映射
   */
  private void buildVoiceUrlToIdMap(IndentDetailResponseBean.DataBean dataBean) {
    // 处理原始回答
    for (IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean bean : dataBean.getAnswerVoiceInfo()) {
      // Empty URLs are skipped. Because later puts overwrite earlier ones, an added answer wins
      // over an original answer that shares its URL.
      if (!TextUtils.isEmpty(bean.getVoice_url())) {
        voiceUrlToIdMap.put(bean.getVoice_url(), bean.getVoice_id());
      }
      // 处理重录语音
      if (bean.getReask_voice_info() != null && !TextUtils.isEmpty(bean.getReask_voice_info().getVoice_url())) {
        // Re-recorded voices map to their own voice id, so listen time on a re-recorded file is
        // reported against that id.
        voiceUrlToIdMap.put(bean.getReask_voice_info().getVoice_url(), bean.getReask_voice_info().getVoice_id());
      }
    }
    // 处理追加回答
    for (IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean bean : dataBean.getAdd_voice_info()) {
      if (!TextUtils.isEmpty(bean.getVoice_url())) {
        voiceUrlToIdMap.put(bean.getVoice_url(), bean.getVoice_id());
      }
      // 处理重录语音
      if (bean.getReask_voice_info() != null && !TextUtils.isEmpty(bean.getReask_voice_info().getVoice_url())) {
        voiceUrlToIdMap.put(bean.getReask_voice_info().getVoice_url(), bean.getReask_voice_info().getVoice_id());
      }
    }
  }

  private void showOrderAcceleratePayDialog() {
    if (!Global.isActivityEnable(this)) {
      return;
    }
    // An open pay dialog is not stacked.
    if (orderAcceleratePayDialog != null && orderAcceleratePayDialog.isShowing()) {
      return;
    }
    // The order is fetched again first, so an accelerator that was bought or withdrawn since the
    // last load is caught before payment.
    HttpUtils.getIndentDetail(
        this,
        Global.USER_ID,
        order_id,
        new HttpUtils.HttpCallback() {
          @Override
          public void onSuccess(Object data) {
            runOnUiThread(() -> {
              if (!Global.isActivityEnable(ConsultDetailActivity.this)) {
                return;
              }
              if (!(data instanceof IndentDetailResponseBean.DataBean)) {
                return;
              }
              IndentDetailResponseBean.DataBean dataBean = (IndentDetailResponseBean.DataBean) data;
              orderAccelerator = dataBean.getOrder_accelerator();
              confirm_remain = dataBean.getConfirm_remain();
              // Only an accelerator that is shown and not yet bought opens the pay dialog;
              // otherwise the user is told it is unavailable and the page is rebuilt from the
              // fresh data.
              if (orderAccelerator != null && !orderAccelerator.isPurchased() && orderAccelerator.isCan_show()) {
                doShowOrderAcceleratePayDialog();
              } else {
                ToastUtils.showInCenter(ConsultDetailActivity.this, getString(R.string.ORDER_ACCELERATE_UNAVAILABLE));
                // Cleared first because sendRequestSuccess only appends rows.
                dataLists.clear();
                sendRequestSuccess(dataBean);
              }
            });
          }

          @Override
          public void onFail() {
            runOnUiThread(() -> {
              if (Global.isActivityEnable(ConsultDetailActivity.this)) {
                ToastUtils.showInCenter(ConsultDetailActivity.this, "网络异常，请检查网络后重试！");
              }
            });
          }

          @Override
          public void onLoginExpired() {
          }
        }
    );
  }

  private void doShowOrderAcceleratePayDialog() {
    if (orderAcceleratePayDialog != null && orderAcceleratePayDialog.isShowing()) {
      return;
    }
    // Falls back to 5 minutes when the server value is 0 or less.
    int minutes = orderAccelerator.getVoice_chat_minutes() > 0 ? orderAccelerator.getVoice_chat_minutes() : 5;
    String itemId = orderAccelerator.getItem_id();
    // Prices come from the cached pay item list and are divided by 100. Example: gross "990" →
    // "9.9", original "1990" → "19.9"; "#.##" drops trailing zeros, so "1000" → "10". The defaults
    // stay when the item is missing or a value fails to parse.
    PayItemListBean.DataBean.ItemsBean payItem = SplashActivity.getPayInfoItemById(SplashActivity.payItemListBean, itemId);
    String discountPrice = "0.0";
    String originPrice = "0.00";
    if (payItem != null) {
      try {
        DecimalFormat df = new DecimalFormat("#.##");
        discountPrice = df.format(Double.parseDouble(payItem.getGross())/100);
        originPrice = df.format(Double.parseDouble(payItem.getOriginal_gross())/100);
      } catch (Exception ignored) {
      }
    }
    orderAcceleratePayDialog = new OrderAcceleratePayDialog(
        this, R.style.TrasnsparentNoBackDimBgDialog,
        confirm_remain, discountPrice, originPrice, minutes);
    orderAcceleratePayDialog.setOnActionListener(new OrderAcceleratePayDialog.OnActionListener() {
      @Override
      public void onClickPay() {
        // Posted so payment starts after the dialog's click handling returns.
        dataBinding.llRoot.post(() -> startOrderAcceleratePay());
      }
    });
    // Reported before show, and only once per order and item pair.
    reportOrderAccelerateHalfScreenIfNeeded();
    orderAcceleratePayDialog.show();
  }

  private void startOrderAcceleratePay() {
    // The item id must parse as an integer because the created order carries a numeric id; a
    // non-numeric id returns without paying.
    if (!Global.isActivityEnable(this) || dataBinding == null || dataBinding.llRoot == null) {
      return;
    }
    if (orderAccelerator == null || TextUtils.isEmpty(orderAccelerator.getItem_id())) {
      return;
    }
    int itemType;
    String itemId = orderAccelerator.getItem_id();

    try {
       itemType = Integer.parseInt(itemId);
    }catch (NumberFormatException ex){
      return;
    }

    // Read from the cached pay item list. When it is missing, the fixed type 40 is used and no
    // activity item list is attached.
    PayItemListBean.DataBean.ItemsBean payItem = SplashActivity.getPayInfoItemById(SplashActivity.payItemListBean, itemId);
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("item_id", itemId);

    PayPopwinBean payPopwinBean = new PayPopwinBean();
    payPopwinBean.setItem_type(payItem != null ? payItem.getItem_type() : 40);
    payPopwinBean.setHashMap(hashMap);
    payPopwinBean.setPayPopupSource("PAY_POPUP_ORDER_ACCELERATE_TYPE");
    if (payItem != null) {
      ArrayList<PayItemListBean.DataBean.ItemsBean> activityList = new ArrayList<>();
      activityList.add(payItem);
      payPopwinBean.setActivity(true);
      payPopwinBean.setActivityItemsBean(activityList);
    }

    PayPopwinBean.CreateOrderBean createOrderBean = new PayPopwinBean.CreateOrderBean();
    createOrderBean.setItem_id(itemType);
    createOrderBean.setCard_str("");
    createOrderBean.setQuestion_des("");
    JSONObject params = new JSONObject();
    try {
      // main_order_id ties the accelerator purchase to this order.
      params.put("main_order_id", order_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    createOrderBean.setParams(params);
    payPopwinBean.setCreateOrderBean(createOrderBean);

    Payment.Companion.startPay(this, dataBinding.llRoot, payPopwinBean, new Payment.PayCallBack() {
      @Override
      public void onPaySuccess(String orderId) {
        // Both success and failure reload, so the accelerate row and popup state follow the
        // server.
        sendRequest();
      }

      @Override
      public void onPayFail() {
        sendRequest();
      }

      @Override
      public void onPayCancel() {
      }

      @Override
      public void onBack() {
      }

      @Override
      public void onDismiss() {
      }

      @Override
      public void onLoginExpired() {
        // Login expiry clears the stored user and opens the login prompt.
        Global.clearUserData(ConsultDetailActivity.this);
        Global.goToLoginDialog(ConsultDetailActivity.this);
      }
    });
  }

  private void showOrderAccelerateRemindDialog() {
    if (!Global.isActivityEnable(this)) {
      return;
    }
    // Neither accelerate dialog is shown twice, and the reminder is skipped while the pay dialog
    // is up.
    if (orderAccelerateRemindDialog != null && orderAccelerateRemindDialog.isShowing()) {
      return;
    }
    if (orderAcceleratePayDialog != null && orderAcceleratePayDialog.isShowing()) {
      return;
    }
    // Seconds since the first-eligible time, sent with the exposure event.
    long wait_seconds = getAccelerateWaitedSeconds();
    SensorsDataAnalysis.Companion.PopWindowView_Universal("pop_window_OrderAccelerator", wait_seconds);
    orderAccelerateRemindDialog = new OrderAccelerateRemindDialog(this, R.style.TrasnsparentNoBackDimBgDialog, confirm_remain);
    // Any dismissal marks the reminder as shown for this order, which stops both the scheduler and
    // the runnable from showing it again.
    orderAccelerateRemindDialog.setOnDismissListener(dialog -> markAcceleratePopupShown());
    orderAccelerateRemindDialog.setOnActionListener(new OrderAccelerateRemindDialog.OnActionListener() {
      @Override
      public void onClickAccelerate() {
        if (dataBinding != null && dataBinding.llRoot != null) {
          // Posted so the pay flow starts after the reminder's click handling finishes.
          dataBinding.llRoot.post(new Runnable() {
            @Override
            public void run() {
              showOrderAcceleratePayDialog();
            }
          });
        }
      }
    });
    orderAccelerateRemindDialog.show();
  }

  private void reportOrderAccelerateHalfScreenIfNeeded() {
    if (orderAccelerator == null) {
      return;
    }
    // The key is the order id and item id joined by an underscore.
    String exposureKey = order_id + "_" + orderAccelerator.getItem_id();
    if (TextUtils.equals(exposureKey, orderAccelerateHalfScreenExposedKey)) {
      return;
    }
    orderAccelerateHalfScreenExposedKey = exposureKey;
    SensorsDataAnalysis.Companion.PopWindowView_Universal("pop_window_OrderAcceleratorHalfScreen");
  }

  /**
   * 首次进入页面且可展示加速卡时记录入场时间
   */
  private void markAccelerateFirstEnterIfNeeded() {
    // Never overwrites an existing time, so the wait is measured from the first eligible visit.
    if (TextUtils.isEmpty(order_id) || getAccelerateFirstEnterAt() > 0) {
      return;
    }
    SPUtils.putLong(this, accelerateFirstEnterKey(), System.currentTimeMillis());
  }

  /**
   * 加速卡变为不可展示时，清除尚未弹窗的入场时间
   */
  private void clearAccelerateFirstEnterIfUnshown() {
    if (TextUtils.isEmpty(order_id) || isAcceleratePopupShown()) {
      return;
    }
    // Writing 0 means the next eligible load records a fresh base time, restarting the wait.
    if (getAccelerateFirstEnterAt() > 0) {
      SPUtils.putLong(this, accelerateFirstEnterKey(), 0);
    }
  }

  private long getAccelerateFirstEnterAt() {
    if (TextUtils.isEmpty(order_id)) {
      return 0;
    }
    // Negative stored values read as 0, which every caller treats as "not set".
    return Math.max(0, SPUtils.getLong(this, accelerateFirstEnterKey(), 0));
  }

  private long getAccelerateWaitedSeconds() {
    long enterAt = getAccelerateFirstEnterAt();
    if (enterAt <= 0) {
      return 0;
    }
    // Never negative, even if the clock moved back after the base time was stored.
    return Math.max(0, (System.currentTimeMillis() - enterAt) / 1000);
  }

  private String accelerateFirstEnterKey() {
    // One key per order, so each order has its own wait and its own shown flag.
    return "order_acc_first_can_show_" + order_id;
  }

  private String acceleratePopupShownKey() {
    return "order_acc_popup_shown_" + order_id;
  }

  private boolean isAcceleratePopupShown() {
    return SPUtils.getBoolean(this, acceleratePopupShownKey(), false);
  }

  private boolean isAccelerateRemindEligible(IndentDetailResponseBean.DataBean.OrderAcceleratorBean accelerator) {
    // A null accelerator is never eligible.
    return accelerator != null && accelerator.isCan_show() && !accelerator.isPurchased();
  }

  private void markAcceleratePopupShown() {
    SPUtils.putBoolean(this, acceleratePopupShownKey(), true);
  }

  /**
   * 根据 voiceId 和 flowerVoiceId 计算 is_flower 状态
   * @param voiceId 当前答案的 id
   * @param flowerVoiceId 已点赞的答案 id
   * @return 0=未点赞可点，1=已点赞，-1=置灰不可点
   */
  private int resolveFlowerState(int voiceId, int flowerVoiceId) {
    // Example: flowerVoiceId 7 gives 1 for voiceId 7 and -1 for voiceId 8.
    if (flowerVoiceId == 0) {
      return 0;
    }
    return flowerVoiceId == voiceId ? 1 : -1;
  }

  private void registerEventBus() {
    // EventBus throws when an already-registered subscriber registers again, so registration is
    // guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unregisterEventBus() {
    // Guarded so that calling it when not registered does nothing.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

}
