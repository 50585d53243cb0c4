/*
 * Shows one dice reading order as a list: a question card with three dice images and texts, then
 * an answer title and expert voice answers, or a footer when there are no answers. initView reads
 * the order id and mode from the intent, builds the adapter over the shared dataLists, wires the
 * ask button when from is 1, and fetches the detail. Each network outcome hops to the UI thread,
 * replaces the list with an error row, a login-prompt row or the built content, then dismisses the
 * loading dialog. When this screen has launched login with its own channel tag, onResume fetches
 * the detail again.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.adapter.DiceCommunityDetailRecyclerViewAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.UnLoginBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;
import com.norvanex.zhunzhun.bean.indentdetail.CommunityDetailFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean;
import com.norvanex.zhunzhun.customview.NoListeningDialog;
import com.norvanex.zhunzhun.databinding.ActivityCommunityDetailBinding;
import com.norvanex.zhunzhun.events.AnyEvent;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

import com.norvanex.zhunzhun.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class DiceCommunityDetailActivity extends BaseActivity {

    public static final String TAG = DiceCommunityDetailActivity.class.getSimpleName();
    /**
     * Bound views from DataBindingUtil; set first in initView, before any other setup touches
     * views.
     */
    private ActivityCommunityDetailBinding dataBinding;
    /**
     * One list instance shared with the adapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps pointing at the same list.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private DiceCommunityDetailRecyclerViewAdapter adapter;
    /**
     * Taken from the "order_id" extra and sent with every detail request.
     */
    private String order_id;
    //0正常社区详情，1快速测试添加了一个问题的详情
    private int from = 0;
    /**
     * Question text from the last successful response; null until one arrives, and it is what the
     * ask button posts.
     */
    private String questionDes;
    /**
     * Held so onDestroy can cancel the dialog if it is still showing.
     */
    private NoListeningDialog noListeningDialog;

    /**
     * Acts only in mode 1: it raises the list 110 dp off the bottom so the ask button does not
     * cover it, and wires that button to post questionDes and close this screen.
     */
    private void initFastAnswerUI() {
        if (from != 1) {
            return;
        }
        // The cast assumes the list sits in a LinearLayout; the params are edited and set back so
        // the new margin is applied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataBinding.recyclerView.getLayoutParams();
        layoutParams.bottomMargin = DpUtils.dpToPx(this, 110.0);
        dataBinding.recyclerView.setLayoutParams(layoutParams);
        dataBinding.btnAskQues.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The event is posted before finish, so subscribers receive questionDes while this
                // screen still exists.
                EventBus.getDefault().post(new AnyEvent(1605, questionDes));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }


    /**
     * Seeds one UnLoginBean row so the list is not empty before the first response; the adapter
     * also receives the mode value.
     */
    private void initRecyclerView() {
        dataLists.add(new UnLoginBean());
        adapter = new DiceCommunityDetailRecyclerViewAdapter(dataLists, from);
        adapter.setClickWhich(new DiceCommunityDetailRecyclerViewAdapter.ClickWhich() {
            /**
             * @param which 0 弹出不可收听提示 1 重新请求 2 去登录 3 专家详情 4 私聊
             * */
            @Override
            public void clickItem(int which, final String voiceUrl, final ImageView iv_voice,
                                  int position, String expert_id,
                                  String expert_avatar, int is_voice_open) {
                // Clicks within 500 ms of the previous one are dropped, so a double tap cannot
                // open two screens or send two requests.
                if (Global.isFastClick(500)) {
                    return;
                }
                switch (which) {
                    case 0:
                        showNoListeningDialog();
                        break;
                    case 1:
                        sendRequest();
                        break;
                    case 2:
                        LoginParamsBean loginParamsBean = new LoginParamsBean();
                        // The channel is this class's TAG, which onResume compares with
                        // LoginActivity.channel to refetch after login.
                        loginParamsBean.setChannel(TAG);
                        LoginActivity.launch(DiceCommunityDetailActivity.this, new Gson().toJson(loginParamsBean));
                        break;
                    case 3:
                        ExpertDetailActivity.Companion.launch(DiceCommunityDetailActivity.this, expert_id, expert_avatar, is_voice_open,1);
                        break;
                    case 4:
                        // Chat needs a login; unlike case 2, the login launched here sets no
                        // channel tag.
                        if (Global.isLogin(DiceCommunityDetailActivity.this)) {
                            SensorsDataAnalysis.Companion.ButtonClick_Expert(DiceCommunityDetailActivity.class.getSimpleName(), "button_chat", expert_id);
                            ChatActivity.Companion.launch(DiceCommunityDetailActivity.this, expert_id, expert_avatar, 0, 0);
                        } else {
                            LoginActivity.launch(DiceCommunityDetailActivity.this, Global.gson.toJson(new LoginParamsBean()));
                        }
                        break;
                }
            }
        });
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
    }


    /**
     * The isRegistered check stops a second call from registering twice, which EventBus rejects.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Subscribe
    public void onEventMainThread(AnyEvent anyEvent) {

    }

    /**
     * Shows the loading dialog and empties the list before the call. Each of the three callback
     * outcomes runs on the UI thread, because the adapter and views may only be touched there.
     */
    private void sendRequest() {
        DialogUtils.Companion.showLoadingDialog(this);
        dataLists.clear();
        // Sends the global user id together with this screen's order id.
        HttpUtils.getIndentDetail(DiceCommunityDetailActivity.this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                //1连接服务器失败，2未登录，3请求成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast assumes the success payload is a DataBean.
                        IndentDetailResponseBean.DataBean dataBean = (IndentDetailResponseBean.DataBean) data;
                        sendRequestSuccess(dataBean);
                    }
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForConnect();
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForUnlogin();
                    }
                });
            }
        });

    }


    /**
     * Replaces the list with a single error row, whose click 1 in the adapter retries. The catch
     * lets an exception during the update pass, so the loading dialog is still dismissed.
     */
    private void sendRequestFailForConnect() {
        try {
            dataLists.clear();
            dataLists.add(new ErrorIndentDetailBean());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        DialogUtils.Companion.dismissLoadingDialog();
    }

    /**
     * Same pattern with the login-prompt row, whose click 2 leads to login.
     */
    private void sendRequestFailForUnlogin() {
        try {
            dataLists.clear();
            dataLists.add(new UnLoginBean());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        DialogUtils.Companion.dismissLoadingDialog();
    }


    /**
     * Builds the rows in a local list, which shadows the field, and appends them to the shared
     * list in one addAll. Order: question, a title only if answers exist, one row per answer, and
     * a footer only if there are none. For example, two answers give question, title, answer,
     * answer; zero answers give question, footer.
     */
    private void sendRequestSuccess(IndentDetailResponseBean.DataBean dataBean) {
        List<MultiItemEntity> dataLists = new ArrayList<>();
        QuestionBean questionBean = new QuestionBean();
        questionBean.setQuestion(dataBean.getQuestion_des());
        // Kept for the ask button in mode 1.
        questionDes = dataBean.getQuestion_des();
        List<IndentDetailResponseBean.DataBean.CardInfoBean> cardInfos = dataBean.getCard_info();
        // Assumes at least three card entries: indices 0, 1 and 2 map to left, middle and right,
        // and each image path ends in card_str plus ".png".
        questionBean.setLeftImg("https://toolres.example/tarot/tarot-app/images/dice/" + cardInfos.get(0).getCard_str() + ".png");
        questionBean.setMiddleImg("https://toolres.example/tarot/tarot-app/images/dice/" + dataBean.getCard_info().get(1).getCard_str() + ".png");
        questionBean.setRightImg("https://toolres.example/tarot/tarot-app/images/dice/" + dataBean.getCard_info().get(2).getCard_str() + ".png");
        questionBean.setLeftTxt(dataBean.getCard_info().get(0).getCard_des());
        questionBean.setMiddleTxt(dataBean.getCard_info().get(1).getCard_des());
        questionBean.setRightTxt(dataBean.getCard_info().get(2).getCard_des());
        questionBean.setConfirm_remain(dataBean.getConfirm_remain());
        // Turns the creation time into display text through DateUtils, using this pattern.
        String timeN = DateUtils.Companion.getInternal(dataBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss");
        questionBean.setCreated_time(timeN);

        dataLists.add(questionBean);
        if (!dataBean.getAnswerVoiceInfo().isEmpty()) {
            dataLists.add(new TitleAnswerBean());
        }
        for (int i = 0; i < dataBean.getAnswerVoiceInfo().size(); i++) {
            IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = dataBean.getAnswerVoiceInfo().get(i);
            AnswerCommunityBean answerCommunityBean = new AnswerCommunityBean();
            answerCommunityBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
            answerCommunityBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
            answerCommunityBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
            answerCommunityBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
            // The duration gets an "s" suffix, so 15 shows as "15s".
            answerCommunityBean.setVoiceTime(answerVoiceInfoBean.getDuration() + "s");
            answerCommunityBean.setExpert_id(answerVoiceInfoBean.getExpert_id());
            answerCommunityBean.setChat_open(answerVoiceInfoBean.getChat_open());
            answerCommunityBean.setExpert_des(answerVoiceInfoBean.getExpert_des());
            dataLists.add(answerCommunityBean);
        }
        if (dataBean.getAnswerVoiceInfo().isEmpty()) {
            dataLists.add(new CommunityDetailFooterBean());
        }
        this.dataLists.addAll(dataLists);
        adapter.notifyDataSetChanged();
        DialogUtils.Companion.dismissLoadingDialog();
        // The ask button appears only in mode 1, and only after a successful load.
        dataBinding.btnAskQues.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates a new dialog on each call and overwrites the field, so onDestroy cancels only the
     * latest one.
     */
    private void showNoListeningDialog() {
        noListeningDialog = new NoListeningDialog(this, R.style.TrasnsparentBgDialog);
        noListeningDialog.show();
    }

    /**
     * No "from" extra is set, so initView falls back to 0, the normal detail mode.
     */
    public static void start(Context context, String question_id) {
        Intent intent = new Intent(context, DiceCommunityDetailActivity.class);
        intent.putExtra("order_id", question_id);
        context.startActivity(intent);
    }

    /**
     * Passing 1 as from turns on the fast-test ask button.
     */
    public static void start(Context context, String question_id, int from) {
        Intent intent = new Intent(context, DiceCommunityDetailActivity.class);
        intent.putExtra("order_id", question_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_community_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        registerEventBus();
        dataBinding = DataBindingUtil.setContentView(this, getContentView());
        StatusBarUtils.setImmersiveStatusBar(this);
        // The back arrow is handled by this activity's onClick.
        dataBinding.ivBack.setOnClickListener(this);
        order_id = getIntent().getStringExtra("order_id");
        // A missing extra gives 0.
        from = getIntent().getIntExtra("from", 0);
        // initRecyclerView must run before sendRequest, because the callbacks notify the adapter.
        initRecyclerView();
        initFastAnswerUI();
        sendRequest();
    }

    @Override
    public void initData() {

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Back is ignored on a fast click, but tracking below still runs for every click.
        if (!Global.isFastClick(500)) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cancels any open dialog and unregisters from EventBus, so no events reach this screen after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noListeningDialog != null) {
            noListeningDialog.cancel();
            noListeningDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matches only the channel this screen passes to login in click 2. Resetting it to empty
        // makes the refetch run once per login.
        if (TextUtils.equals(LoginActivity.channel, TAG)) {
            LoginActivity.channel = "";
            sendRequest();
        }
    }
}
