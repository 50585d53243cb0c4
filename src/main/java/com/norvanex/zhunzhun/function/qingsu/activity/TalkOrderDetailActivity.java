/*
 * Shows one question order as a list of rows: the question, then a header plus one row per voice
 * answer, or a footer when there are none. An error row or a login row replaces them when the
 * request fails. initView reads the intent extras, builds the adapter over dataLists, wires the
 * ask button when from is 1, and then calls sendRequest. Each HTTP callback moves to the UI thread
 * and rewrites dataLists in place. Row taps come back through ClickWhich as type codes 0 to 4.
 * onResume reloads once when LoginActivity.channel equals TAG.
 */
package com.norvanex.zhunzhun.function.qingsu.activity;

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
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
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
import com.norvanex.zhunzhun.function.qingsu.adapter.TalkOrderDetailRecyclerViewAdapter;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

import com.norvanex.zhunzhun.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkOrderDetailActivity extends BaseActivity {
    public static final String TAG = TalkOrderDetailActivity.class.getSimpleName();
    private ActivityCommunityDetailBinding dataBinding;
    /**
     * Rows shown by the adapter: this same list object is handed to the adapter, then cleared,
     * refilled and followed by notifyDataSetChanged on every load.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private String order_id;
    private TalkOrderDetailRecyclerViewAdapter adapter;
    private NoListeningDialog noListeningDialog;
    /**
     * Read from the intent; 1 turns on the ask button and the extra bottom margin, and it is also
     * passed to the adapter.
     */
    private int from = 0;
    /**
     * Set on each successful load and posted with the ask-button event, so it holds the question
     * of the last loaded order.
     */
    private String questionDes = "";//用户的问题


    @Override
    public int getContentView() {
        return R.layout.activity_community_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration is guarded by isRegistered, so calling it again does not register this
        // activity twice.
        registerEventBus();
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_community_detail);
        StatusBarUtils.setImmersiveStatusBar(this);
        dataBinding.ivBack.setOnClickListener(this);

        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getIntExtra("from", 0);

        // Must run before sendRequest, which uses adapter and would hit a null reference if called
        // first.
        initRecyclerView();
        initFastAnswerUI();
        sendRequest();
    }

    @Override
    public void initData() {
    }

    private void initFastAnswerUI() {
        if (from == 1) {
            // The cast requires the RecyclerView's parent to be a LinearLayout; the 110 dp bottom
            // margin leaves room below the list for the ask button.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataBinding.recyclerView.getLayoutParams();
            layoutParams.bottomMargin = DpUtils.dp2px(this, 110.0);
            dataBinding.recyclerView.setLayoutParams(layoutParams);

            dataBinding.btnAskQues.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Posts AnyEvent code 1605 with the current questionDes, then closes this
                    // screen.
                    EventBus.getDefault().post(new AnyEvent(1605, questionDes));
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
        }
    }

    private void initRecyclerView() {
        // A login row is seeded first, but sendRequest clears it straight away, so it shows only
        // until the first response arrives.
        dataLists.add(new UnLoginBean());
        adapter = new TalkOrderDetailRecyclerViewAdapter(dataLists, from);
        adapter.setClickWhich(new TalkOrderDetailRecyclerViewAdapter.ClickWhich() {
            @Override
            public void clickItem(int clickType, String voiceUrl, ImageView iv_voice, int position, String expert_id, String expert_avatar, int chat_open) {
                // Returns early when Global.isFastClick(500) reports a repeated tap, so one tap
                // can't open two screens or send two requests.
                if (Global.isFastClick(500)) {
                    return;
                }

                switch (clickType) {
                    case 0:
                        showNoListeningDialog();
                        break;
                    case 1:
                        //重新加载
                        sendRequest();
                        break;
                    case 2:
                        //重新登录
                        LoginParamsBean bean = new LoginParamsBean();
                        // The channel is set to TAG, the same value onResume compares against
                        // LoginActivity.channel to decide whether to reload.
                        bean.setChannel(TAG);
                        LoginActivity.launch(TalkOrderDetailActivity.this, new Gson().toJson(bean));
                        break;
                    case 3:
                        ExpertDetailActivity.Companion.launch(TalkOrderDetailActivity.this, expert_id, expert_avatar, chat_open, 1);
                        break;
                    case 4:
                        // When logged in, the tap is tracked and chat opens with the expert.
                        // Otherwise login starts with a bean whose channel is left unset.
                        if (Global.isLogin(TalkOrderDetailActivity.this)) {
                            //"button_chat", "聊天按钮"
                            SensorsDataAnalysis.Companion.ButtonClick_Expert(TalkOrderDetailActivity.class.getSimpleName(),"button_chat",expert_id);
                            ChatActivity.Companion.launch(TalkOrderDetailActivity.this, expert_id, expert_avatar, 0, 0);
                        } else {
                            LoginActivity.launch(TalkOrderDetailActivity.this, Global.gson.toJson(new LoginParamsBean()));
                        }
                        break;
                }
            }
        });
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
    }

    private void registerEventBus() {
        // Besides the guard, greenrobot EventBus needs at least one public @Subscribe method on
        // the class to register it, which onEventMainThread provides.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(AnyEvent anyEvent) {
    }

    private void sendRequest() {
        // The loading dialog opens here and is dismissed by whichever of the three result handlers
        // runs.
        DialogUtils.Companion.showLoadingDialog(this);
        // Rows are cleared before the call, so a reload shows an empty list until the response
        // replaces it.
        dataLists.clear();
        adapter.notifyDataSetChanged();
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onLoginExpired() {
                        // Each callback switches to the UI thread before touching dataLists and
                        // views, because the adapter may only be changed there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendRequestFailForUnlogin();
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
                    public void onSuccess(Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cast assumes the success payload is an
                                // IndentDetailResponseBean.DataBean.
                                sendRequestSuccess((IndentDetailResponseBean.DataBean) o);
                            }
                        });
                    }
                });

    }

    private void sendRequestSuccess(IndentDetailResponseBean.DataBean dataBeanList) {
        List<MultiItemEntity> tempLists = new ArrayList<>();
        //question-------------------------------------------------
        QuestionBean questionBean = new QuestionBean();
        // The question row always comes first.
        questionBean.setQuestion(dataBeanList.getQuestion_des());
        questionBean.setItem_type(dataBeanList.getItem_type());
        // Kept for the ask button, which posts it when tapped.
        questionDes=dataBeanList.getQuestion_des();
        questionBean.setConfirm_remain(dataBeanList.getConfirm_remain());
        questionBean.setCreated_time(DateUtils.Companion.getInternal(dataBeanList.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
        tempLists.add(questionBean);

        //answer--------------------------------------------------
        if (!dataBeanList.getAnswerVoiceInfo().isEmpty()) {
            tempLists.add(new TitleAnswerBean());
        }
        for (int i = 0; i < dataBeanList.getAnswerVoiceInfo().size(); i++) {
            IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean bean = dataBeanList.getAnswerVoiceInfo().get(i);
            AnswerCommunityBean communityBean = new AnswerCommunityBean();
            communityBean.setAvatar(bean.getExpert_avatar());
            communityBean.setAuthor(bean.getExpert_nickname());
            communityBean.setVoiceUrl(bean.getVoice_url());
            communityBean.setTime(DateUtils.Companion.getInternal(bean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
            // The duration is shown with an "s" suffix, so a duration of 35 is shown as "35s".
            communityBean.setVoiceTime(bean.getDuration() + "s");
            communityBean.setExpert_id(bean.getExpert_id());
            communityBean.setChat_open(bean.getChat_open());
            communityBean.setExpert_des(bean.getExpert_des());
            tempLists.add(communityBean);
        }
        if (dataBeanList.getAnswerVoiceInfo().isEmpty()) {
            tempLists.add(new CommunityDetailFooterBean());
        }
        // Rows are built in a separate list and replace the old ones in one step, so the adapter
        // gets a single full refresh.
        dataLists.clear();
        dataLists.addAll(tempLists);
        adapter.notifyDataSetChanged();
        DialogUtils.Companion.dismissLoadingDialog();
        // The ask button becomes visible only after a successful load, and only when from is 1.
        dataBinding.btnAskQues.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
    }

    private void sendRequestFailForConnect() {
        try {
            dataLists.clear();
            // The whole list is replaced by a single error row. Type 1 taps from that row call
            // sendRequest again.
            dataLists.add(new ErrorIndentDetailBean());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        // The dismiss sits outside the try, so the loading dialog closes even if the list update
        // throws.
        DialogUtils.Companion.dismissLoadingDialog();

    }

    private void sendRequestFailForUnlogin() {
        try {
            dataLists.clear();
            // The list becomes a single login row. Type 2 taps from it open login with channel
            // TAG.
            dataLists.add(new UnLoginBean());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        DialogUtils.Companion.dismissLoadingDialog();

    }


    private void showNoListeningDialog() {
        // A new dialog is built on each tap and the field keeps the latest one, so onDestroy can
        // cancel it.
        noListeningDialog = new NoListeningDialog(this, R.style.TrasnsparentBgDialog);
        noListeningDialog.show();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the back arrow acts here, and a repeated tap within the isFastClick window is
        // ignored. The click is tracked either way.
        if (!Global.isFastClick(500) && v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the dialog so it doesn't outlive the activity, then unregisters to balance
        // registerEventBus.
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
        // Matches only after a login started with channel TAG. Resetting channel to "" makes the
        // reload happen once rather than on every resume.
        if (TextUtils.equals(LoginActivity.channel, TAG)) {
            LoginActivity.channel = "";
            sendRequest();
        }
    }

    public static void start(Context context, String question_id, int from) {
        Intent intent = new Intent(context, TalkOrderDetailActivity.class);
        intent.putExtra("order_id", question_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Leaves out "from", so getIntExtra falls back to 0: no ask button and no extra margin.
     */
    public static void start(Context context, String question_id) {
        Intent intent = new Intent(context, TalkOrderDetailActivity.class);
        intent.putExtra("order_id", question_id);
        context.startActivity(intent);
    }
}
