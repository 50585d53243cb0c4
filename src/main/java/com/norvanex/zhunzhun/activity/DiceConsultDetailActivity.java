/*
 * Shows the detail of one dice consultation order and lets the user listen to expert answers, rate
 * them, send a flower and start chat. Each onResume calls sendRequest, which clears the shared
 * dataLists and refills it from the order detail response. The adapter reads that list and sends
 * row clicks back through ClickWhich. A voice click first checks the audio URL on a single
 * background thread. MyHandler then moves the result back to the main thread, where one shared
 * MediaPlayer plays it. The playback fields (currentPos, isVoicePause, playingProgress,
 * currentVoiceId, voicePlayStartTime) are kept in step by the click handler, the pause/resume
 * helpers, onPause and onDestroy, and each played segment is reported once through
 * reportListenDuration.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager;
import com.norvanex.zhunzhun.adapter.DiceConsultDetailRecyclerViewAdapter;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.NewUserStateBean;
import com.norvanex.zhunzhun.bean.UnLoginBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean;
import com.norvanex.zhunzhun.bean.indentdetail.FlowerBannerBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean;
import com.norvanex.zhunzhun.customview.SendFlowerConfirmDialog;
import com.norvanex.zhunzhun.databinding.ActivityConsultDetailBinding;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.DialogUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;
import com.willy.ratingbar.RotationRatingBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiceConsultDetailActivity extends BaseActivity {

    private static final String TAG = DiceConsultDetailActivity.class.getSimpleName();
    /**
     * The adapter holds this same list object, so every rebuild clears and refills it in place and
     * then calls notifyDataSetChanged. It never hands the adapter a new list.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private DiceConsultDetailRecyclerViewAdapter adapter;
    /**
     * Order id from the launching intent. It is sent with the detail request, the flower update
     * and the listen analytics, and stays null if the extra is absent.
     */
    private String order_id;
    private ActivityConsultDetailBinding dataBinding;
    /**
     * Set to true only by stopPlayVoice and onPause. A second click on the same row uses it to
     * choose resuming over reloading.
     */
    private boolean isVoicePause = false;
    private AnimationDrawable animationDrawable;
    /**
     * Playback position in milliseconds saved at pause time and passed to seekTo when playback
     * resumes.
     */
    private int playingProgress;
    private MediaPlayer mMediaPlayer;
    /**
     * Adapter position of the row whose voice was last requested. It starts at -1, so the first
     * voice click always takes the new-voice branch.
     */
    private int currentPos = -1;
    /**
     * Created on first use and shut down in onDestroy. Having a single thread means reachability
     * checks run one after another in click order.
     */
    private ExecutorService executorService;
    /**
     * Written by the background check just before it posts 2001. MyHandler reads it, together with
     * iv_voice, on the main thread to start playback.
     */
    private String voiceUrl;
    private ImageView iv_voice;
    private MyHandler myHandler;
    /**
     * Static, so it is shared by every instance. It is overwritten from the intent in each
     * initView.
     */
    public static int from = 0;

    /**
     * Item type from the last successful detail response. It is 0 until the first response
     * arrives, and it goes into analytics events and the comment screen launch.
     */
    public int item_type = 0;

    // 语音播放上报相关：voiceUrl -> voiceId 映射，及当前播放状态
    private HashMap<String, Integer> voiceUrlToIdMap = new HashMap<>();
    /**
     * Set when a clip finishes preparing, by looking up its URL in voiceUrlToIdMap. It is 0 when
     * the URL is not in the map, and then reportListenDuration sends nothing.
     */
    private int currentVoiceId = 0;
    /**
     * Start time of the current playback segment. reportListenDuration sets it back to 0, so a
     * segment is reported at most once even if several paths call it.
     */
    private long voicePlayStartTime = 0;

    /**
     * 构建 voiceUrl -> voiceId 的映射
     */
    private void buildVoiceUrlToIdMap(IndentDetailResponseBean.DataBean dataBean) {
        // When two entries share a URL, the later put wins. sendRequestSuccess clears the map
        // before calling this, so ids from an earlier response do not survive a reload.
        for (IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean item : dataBean.getAnswerVoiceInfo()) {
            if (!TextUtils.isEmpty(item.getVoice_url())) {
                voiceUrlToIdMap.put(item.getVoice_url(), item.getVoice_id());
            }
            // 追问语音也一并纳入映射
            if (item.getReask_voice_info() != null && !TextUtils.isEmpty(item.getReask_voice_info().getVoice_url())) {
                voiceUrlToIdMap.put(item.getReask_voice_info().getVoice_url(), item.getReask_voice_info().getVoice_id());
            }
        }
    }

    /**
     * Holds the activity only through a weak reference. Messages that arrive after the activity is
     * collected are ignored instead of keeping it alive.
     */
    public static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (reference != null && reference.get() != null) {
                DiceConsultDetailActivity activity = (DiceConsultDetailActivity) reference.get();
                switch (msg.what) {
                    // Message 2001 means the URL answered HTTP 200, so playback starts here on the
                    // main thread. Message 2002 means the check failed and only a toast is shown.
                    case 2001:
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
    public void initView(Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_consult_detail);
        myHandler = new MyHandler(this);
        StatusBarUtils.setImmersiveStatusBar(this);

        dataBinding.ivBack.setOnClickListener(this);

        // The adapter, the click callbacks and every request use this id. The list itself is only
        // filled later, by onResume.
        this.order_id = this.getIntent().getStringExtra("order_id");

        from = this.getIntent().getIntExtra("from", 0);
        // Only a launch with from equal to 1 sets the title, and it uses PayResultActivity's TAG
        // string.
        if (from == 1) {
            setTitle(PayResultActivity.TAG);
        }

        getNewUserState();
        initRecyclerView();
    }

    /**
     * Does nothing when the expert id is empty or the voice id is not positive. After confirmation
     * it shows a loading dialog and posts the order id and voice id. On success it reloads the
     * detail, so every row recomputes its flower state from the new flower_voice_id. Every failure
     * path dismisses the loading dialog.
     */
    private void handleSendFlowerClick(String expertId, String expertName, int voiceId) {
        if (TextUtils.isEmpty(expertId) || voiceId <= 0) {
            return;
        }
        SendFlowerConfirmDialog.show(DiceConsultDetailActivity.this,
                expertName, new SendFlowerConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        DialogUtils.Companion.showLoadingDialog(DiceConsultDetailActivity.this);
                        RetrofitUtils.Companion.updateOrderFlower(order_id, voiceId,
                                new HttpUtils.HttpCallbackNew() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        runOnUiThread(() -> {
                                            DialogUtils.Companion.dismissLoadingDialog();
                                            AbScreenUtils.showToast(DiceConsultDetailActivity.this,
                                                    getString(R.string.str_flower_success));
                                            DiceConsultDetailActivity.this.sendRequest();
                                        });
                                    }

                                    @Override
                                    public void onFail() {
                                        runOnUiThread(() -> {
                                            DialogUtils.Companion.dismissLoadingDialog();
                                            AbScreenUtils.showToast(DiceConsultDetailActivity.this,
                                                    getString(R.string.str_flower_failed));
                                        });
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        runOnUiThread(() -> {
                                            DialogUtils.Companion.dismissLoadingDialog();
                                            AbScreenUtils.showToast(DiceConsultDetailActivity.this,
                                                    TextUtils.isEmpty(msg) ? getString(R.string.str_flower_failed) : msg);
                                        });
                                    }

                                    @Override
                                    public void onLoginExpired() {
                                        // An expired login only closes the loading dialog; no
                                        // toast or login prompt is shown here.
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
     * Skipped entirely for users who are not logged in. Otherwise the stored and returned
     * chat_state are compared as strings, all rows are refreshed only when they differ, and both
     * chat_state and the new-user state are then written to Global.
     */
    private void getNewUserState() {
        if (!Global.isLogin(Global.getContext())) {
            return;
        }
        HttpUtils.getNewUserStateRequest(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String oldState = String.valueOf(Global.chat_state);
                NewUserStateBean.Data userStateBean = (NewUserStateBean.Data) data;
                String newState = String.valueOf(userStateBean.getChat_state());
                if (!TextUtils.equals(oldState, newState)) {
                    adapter.notifyDataSetChanged();
                }
                Global.chat_state = userStateBean.getChat_state();
                Global.isNewUser = userStateBean.getState();
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onLoginExpired() {

            }
        });
    }

    private void initRecyclerView() {
        // Until the first detail response replaces the list, it holds a single UnLoginBean row.
        UnLoginBean bean = new UnLoginBean();
        dataLists.add(bean);
        adapter = new DiceConsultDetailRecyclerViewAdapter(dataLists, new DiceConsultDetailRecyclerViewAdapter.TipsCallback() {
            @Override
            public void onSubmit(int score, int voice_id, RotationRatingBar rotationRatingBar, String expert_id, String expert_avatar, String expert_name, String answer_time, String answer_voice, String voice_time) {
                SensorsDataAnalysis.Companion.ButtonClick_Expert(TAG, "button_evaluate", expert_id);
                SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_evaluate", item_type);
                NewCommentActivity.Companion.launch(DiceConsultDetailActivity.this, item_type, voice_id, expert_id, expert_avatar, expert_name, answer_time, answer_voice, voice_time, rotationRatingBar.getRating(), TAG);
            }

            @Override
            public void onTipsShow() {
                showSubmitTipDialog(DiceConsultDetailActivity.this, false);
            }
        });

        adapter.setClickWhich(new DiceConsultDetailRecyclerViewAdapter.ClickWhich() {
            @Override
            public void clickItem(int type, String voiceUrl, ImageView iv_voice, int position, String expert_id, String expert_avatar, String expert_name, int chat_open, int chat_price, int voice_id) {
                // Clicks inside the 1000 ms throttle window are dropped entirely, and so is a
                // click with position -1.
                if (!Global.isFastClick(1000)) {
                    if (position == -1) {
                        return;
                    }
                    switch (type) {
                        case 0: //0是播放语音，
                            SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_listen", item_type);
                            SensorsDataAnalysis.Companion.ButtonClick_Listen_Expert(TAG, expert_id.toString(), order_id, String.valueOf(item_type), false, "", "");
                            // Clicking a different row first closes the old clip's listening
                            // segment. It then resets that clip's animation to frame 0 and resets
                            // the player before the new URL check starts, so the old audio does
                            // not keep playing during the check.
                            if (currentPos != position) {
                                currentPos = position;
                                isVoicePause = false;
                                if (mMediaPlayer != null) {
                                    reportListenDuration();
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
                                Toast.makeText(DiceConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                                checkIfStartPlayVoice(voiceUrl, iv_voice);
                            } else {
                                // Clicking the same row again pauses when playing and resumes when
                                // paused. In any other state, such as finished, still loading or
                                // failed, it requests the clip again from the start.
                                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                    stopPlayVoice();
                                } else if (mMediaPlayer != null && isVoicePause) {
                                    continuePlayVoice();
                                } else {
                                    Toast.makeText(DiceConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                                    checkIfStartPlayVoice(voiceUrl, iv_voice);
                                }
                            }
                            break;

                        case 1: //1是重新请求详情，
                            sendRequest();
                            break;

                        case 2: //2是立即登录，
                            LoginParamsBean loginParamsBean = new LoginParamsBean();
                            loginParamsBean.setChannel("DiceConsultDetailActivity");
                            LoginActivity.launch(DiceConsultDetailActivity.this, (new Gson()).toJson(loginParamsBean));
                            break;

                        case 3: //3是联系达人
                            ExpertDetailActivity.Companion.launch(DiceConsultDetailActivity.this, expert_id, expert_avatar, chat_open, 3);
                            break;

                        case 4: //4是语音聊天，
                            SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_voice_chat", item_type);
                            SensorsDataAnalysis.Companion.ButtonClick_Expert(TAG, "button_voice_chat", expert_id.toString());
                            // 问题详情页语音聊天点击
                            SensorsABTestingManager.Companion.QuestionDetailABTest(s -> {
                                if (s.equals("question_detail_0")) {
                                    VoiceChatManager.Companion.expertVoiceProcess(DiceConsultDetailActivity.this, expert_id, expert_avatar, chat_open);

                                } else {
                                    ChatActivity.Companion.launch(DiceConsultDetailActivity.this, expert_id, expert_avatar, 0, 0L);
                                }
                            });
                            break;
                        // Click types not listed in this switch, such as 5, do nothing.
                        case 6: //6是送花
                            handleSendFlowerClick(expert_id, expert_name, voice_id);
                            break;
                    }
                }
            }

        });

        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * 在子线程检测语音地址是否可访问
     *
     * @param url
     * @param iv_voice
     */
    private void checkIfStartPlayVoice(final String url, final ImageView iv_voice) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Both fields are set before the message is posted, so the handler reads this
                // click's URL and view.
                voiceUrl = url;
                DiceConsultDetailActivity.this.iv_voice = iv_voice;
                if (getUrlConnectionState(url)) {
                    myHandler.sendEmptyMessage(2001);
                } else {
                    myHandler.sendEmptyMessage(2002);
                }
            }
        });
    }

    /**
     * Returns true only for an HTTP 200 reply within the 2 s connect and 2 s read timeouts. Any
     * other status, a malformed URL or any thrown exception gives false. The connection is
     * disconnected in finally on every path.
     */
    private boolean getUrlConnectionState(String url_string) {
        boolean result = false;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(url_string);
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.connect();
            int resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Opens a new timing segment so that the paused gap is not counted. It seeks to the saved
     * position before starting. It relies on animationDrawable having been set when this clip was
     * first prepared.
     */
    private void continuePlayVoice() {
        isVoicePause = false;
        voicePlayStartTime = System.currentTimeMillis();
        mMediaPlayer.seekTo(playingProgress);
        mMediaPlayer.start();
        animationDrawable.start();
    }

    /**
     * Reports the segment before pausing, so that the time already played is sent. It also saves
     * the position for continuePlayVoice.
     */
    private void stopPlayVoice() {
        reportListenDuration();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        playingProgress = mMediaPlayer.getCurrentPosition();//获取当前播放的位置，以便在不播放语音的时候暂停使用
        isVoicePause = true;
        mMediaPlayer.pause(); //暂停播放
    }

    /**
     * The rows are cleared at once, so the list is empty while loading. Each callback moves to the
     * main thread before touching dataLists or the adapter.
     */
    private void sendRequest() {
        dataLists.clear();
        adapter.notifyDataSetChanged();

        HttpUtils.getIndentDetail(DiceConsultDetailActivity.this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                DiceConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IndentDetailResponseBean.DataBean dataBean = (IndentDetailResponseBean.DataBean) data;
                        sendRequestSuccess(dataBean);
                    }
                });
            }

            @Override
            public void onFail() {
                DiceConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForConnect();
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                DiceConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForUnlogin();
                    }
                });
            }
        });
    }

    /**
     * Rows are rebuilt in this order: question header, a flower banner for assessment orders only,
     * the answer title, one row per answer voice, and a footer when the counts below match.
     */
    private void sendRequestSuccess(IndentDetailResponseBean.DataBean dataBean) {
        voiceUrlToIdMap.clear();
        buildVoiceUrlToIdMap(dataBean);
        try {
            item_type = dataBean.getItem_type();

            QuestionBean questionBean = new QuestionBean();
            questionBean.setQuestion(dataBean.getQuestion_des());

            List<IndentDetailResponseBean.DataBean.CardInfoBean> card_info_bean = dataBean.getCard_info();

            // The first three card_info entries become the left, middle and right images and
            // texts. Each image path ends in the entry's card_str plus ".png", so fewer than three
            // entries throw and land in the catch below.
            questionBean.setLeftImg("https://res.example/tarot/tarot-app/images/dice/" + card_info_bean.get(0).getCard_str() + ".png");
            questionBean.setMiddleImg("https://res.example/tarot/tarot-app/images/dice/" + dataBean.getCard_info().get(1).getCard_str() + ".png");
            questionBean.setRightImg("https://res.example/tarot/tarot-app/images/dice/" + dataBean.getCard_info().get(2).getCard_str() + ".png");


            questionBean.setLeftTxt(dataBean.getCard_info().get(0).getCard_des());
            questionBean.setMiddleTxt(dataBean.getCard_info().get(1).getCard_des());
            questionBean.setRightTxt(dataBean.getCard_info().get(2).getCard_des());
            questionBean.setConfirm_remain(dataBean.getConfirm_remain());
            questionBean.setCreated_time(DateUtils.Companion.getInternal(dataBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
            dataLists.add(questionBean);

            boolean isAssessmentOrder = dataBean.isIs_assessment_order();
            if (isAssessmentOrder) {
                dataLists.add(new FlowerBannerBean());
            }

            dataLists.add(new TitleAnswerBean());

            int currentFlowerVoiceId = dataBean.getFlower_voice_id();
            List<IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean> answerVoiceInfo = dataBean.getAnswerVoiceInfo();
            for (int i = 0; i < answerVoiceInfo.size(); i++) {
                IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = answerVoiceInfo.get(i);
                AnswerConsultBean answerConsultBean = new AnswerConsultBean();
                answerConsultBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
                answerConsultBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
                answerConsultBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
                answerConsultBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
                // The duration in seconds gets an "s" suffix; for example, 42 becomes "42s".
                answerConsultBean.setVoiceTime(answerVoiceInfoBean.getDuration() + "s");
                answerConsultBean.setVoice_id(answerVoiceInfoBean.getVoice_id());
                answerConsultBean.setScore(answerVoiceInfoBean.getScore());
                answerConsultBean.setIs_overtime(answerVoiceInfoBean.isIs_overtime());
                answerConsultBean.setExpert_id(answerVoiceInfoBean.getExpert_id());
                answerConsultBean.setReask_status(answerVoiceInfoBean.getReask_status());
                answerConsultBean.setReask_voice_info(answerVoiceInfoBean.getReask_voice_info());
                answerConsultBean.setChat_open(answerVoiceInfoBean.getChat_open());
                answerConsultBean.setChat_price(answerVoiceInfoBean.getChat_price());
                answerConsultBean.setSex(answerVoiceInfoBean.getSex());
                answerConsultBean.setExpert_label(answerVoiceInfoBean.getExpert_label());
                answerConsultBean.setExpert_nickname(answerVoiceInfoBean.getExpert_nickname());
                answerConsultBean.setExpert_des(answerVoiceInfoBean.getExpert_des());
                answerConsultBean.setAssessmentOrder(isAssessmentOrder);
                // 非测评订单为 -1，否则按 flower_voice_id 与当前条目的 voiceId 比对得出送花状态
                int isFlower = !isAssessmentOrder
                        ? -1
                        : resolveFlowerState(answerVoiceInfoBean.getVoice_id(), currentFlowerVoiceId);
                answerConsultBean.setIs_flower(isFlower);
                dataLists.add(answerConsultBean);
            }

            // The footer row and the voice room dialog are added only when confirm_remain equals
            // voice_num. For example, 3 and 3 add both, while 2 and 3 add neither.
            if (dataBean.getConfirm_remain() == dataBean.getVoice_num()) {
                dataLists.add(new ConsultDetailFooterBean());
                AnswerDetailsManager.Companion.showVoiceRoomDialogForNoAnswer(DiceConsultDetailActivity.this);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * Replaces all rows with a single error row. Its retry click (type 1) calls sendRequest again.
     */
    private void sendRequestFailForConnect() {
        try {
            dataLists.clear();
            ErrorIndentDetailBean bean = new ErrorIndentDetailBean();
            dataLists.add(bean);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces all rows with a single UnLoginBean row. Its login click (type 2) opens the login
     * screen.
     */
    private void sendRequestFailForUnlogin() {
        try {
            dataLists.clear();
            UnLoginBean bean = new UnLoginBean();
            dataLists.add(bean);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Uses a 500 ms throttle; the back button is the only view handled here.
        if (!Global.isFastClick(500)) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * A score of 0 leaves the bar clickable and scrollable for a first rating, and every other
     * score locks it. A score of 13 is reduced by 10, so it shows 3 stars with the label for 3.
     * The label depends on the score after that reduction: 1 or 2, 3, 4 or 5, and anything else,
     * including 0 and 10, falls back to the default text.
     */
    public static void showRating(int score, RotationRatingBar rotationRatingBar, LinearLayout ll_comment, TextView tv_level) {
        if (score == 0) {
            rotationRatingBar.setClickable(true);
            rotationRatingBar.setScrollable(true);
        } else if (score == 10) {
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        } else if (score == 13) {
            score -= 10;
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        } else {
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        }

        rotationRatingBar.setRating(score);

        if (score == 1 || score == 2) {
            tv_level.setText("不满意");
        } else if (score == 3) {
            tv_level.setText("还行");
        } else if (score == 4 || score == 5) {
            tv_level.setText("棒棒哒");
        } else {
            tv_level.setText("评价");
        }
    }

    /**
     * On success the bar is locked through showRating(10, ...) and the success dialog appears. An
     * expired login clears stored user data and opens the login prompt.
     */
    private void submitRatingReq(final int score, int currentPos, final RotationRatingBar rotationRatingBar, final LinearLayout ll_comment) {
        HttpUtils.submitRating(score, currentPos, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                DiceConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRating(10, rotationRatingBar, ll_comment, null);
                        showSubmitTipDialog(DiceConsultDetailActivity.this, true);
                    }
                });
            }

            @Override
            public void onFail() {
                DiceConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbScreenUtils.showToast(DiceConsultDetailActivity.this, "提交评价失败！");
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                DiceConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Global.clearUserData(DiceConsultDetailActivity.this);
                        AbScreenUtils.showToast(DiceConsultDetailActivity.this, "登录信息过期，请登录");
                        Global.goToLoginDialog(DiceConsultDetailActivity.this);
                    }
                });
            }
        });
    }

    /**
     * With isFinish true the dialog shows the success text; with false it asks the user to pick
     * stars. Back and outside touches cannot close it, so the close icon is the only way out.
     * setCustomAttribute is applied after show.
     */
    public static void showSubmitTipDialog(Activity activity, boolean isFinish) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_tips, null);
        final AlertDialog submitTopDialog = new AlertDialog.Builder(activity).setView(mView).create();
        ImageView iv_close = mView.findViewById(R.id.iv_close);
        TextView tv_up = mView.findViewById(R.id.tv_up);
        TextView tv_content = mView.findViewById(R.id.tv_content);

        if (isFinish) {
            tv_up.setText("提交成功~");
            tv_content.setText("你的反馈是达人前进的动力");
        } else {
            tv_up.setText("请选择星星");
            tv_content.setText("为达人打上你心中的分数");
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

    public static void start(Context context, String order_id, int from) {
        Intent intent = new Intent(context, DiceConsultDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("from", from);
        // FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        // Returns the same layout that initView inflates through DataBindingUtil.
        return R.layout.activity_consult_detail;
    }

    @Override
    public void initData() {
    }


    /**
     * Resets the shared player and loads the new URL. When preparation completes, it starts the
     * row animation, looks up the voice id (0 if unknown), opens a timing segment and starts
     * playback. On completion it reports the segment and stops the animation. An IOException
     * releases the player and sets it to null, so the next play creates a new one.
     */
    private void playVoice(String voiceUrl, ImageView iv_voice) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(voiceUrl);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startVoiceAnimation(iv_voice);
                    // getOrDefault returns 0 for URLs missing from the map, which keeps
                    // reportListenDuration from sending anything for this clip.
                    currentVoiceId = voiceUrlToIdMap.getOrDefault(voiceUrl, 0);
                    voicePlayStartTime = System.currentTimeMillis();
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    reportListenDuration();
                    Toast.makeText(DiceConsultDetailActivity.this, "语音播放完毕！", Toast.LENGTH_SHORT).show();
                    stopVoiceAnimation(iv_voice);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            Toast.makeText(DiceConsultDetailActivity.this, "语音播放失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops any running animation first, which may belong to another row's icon, before taking
     * over this row's drawable. The cast requires play_voice_animation to be an AnimationDrawable.
     */
    private void startVoiceAnimation(ImageView iv_voice) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        iv_voice.setImageResource(R.drawable.play_voice_animation);
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.start();
    }

    /**
     * Sets the animation resource on the icon again and stops the new drawable, so the field
     * tracks this icon.
     */
    private void stopVoiceAnimation(ImageView iv_voice) {
        iv_voice.setImageResource(R.drawable.play_voice_animation);
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports an open segment if audio is still playing. stop and reset are wrapped because
        // MediaPlayer throws IllegalStateException when they are called in a state that does not
        // allow them; release runs either way.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    reportListenDuration();
                }
            } catch (IllegalStateException ignored) {
            }
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        // shutdown lets a check already running finish. Its message then reaches MyHandler, which
        // ignores it only if the activity has been collected.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here sets isVoicePause, so after returning, a tap on the same row resumes from
        // the saved position instead of reloading.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            reportListenDuration();
            playingProgress = mMediaPlayer.getCurrentPosition();
            isVoicePause = true;
            mMediaPlayer.pause();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is reloaded on every resume, so returning from the comment, login or chat
        // screens shows fresh rows and flower state.
        sendRequest();
    }

    /**
     * 根据 flower_voice_id 判断单个条目的送花状态。
     *
     * @return 0 本订单未送花（flower_voice_id==0），1 花送给了该条目，-1 花送给了其他条目
     */
    private int resolveFlowerState(int currentVoiceId, int flowerVoiceId) {
        if (flowerVoiceId == 0) {
            return 0;
        }
        return flowerVoiceId == currentVoiceId ? 1 : -1;
    }

    /**
     * 上报语音播放时长
     */
    private void reportListenDuration() {
        // Reports only when the clip has a known voice id and an open segment. The duration is
        // truncated to whole seconds, so 2.9 s is sent as 2. A segment under 1 s is not sent but
        // is still closed by setting the start time back to 0.
        if (currentVoiceId > 0 && voicePlayStartTime > 0) {
            int duration = (int) ((System.currentTimeMillis() - voicePlayStartTime) / 1000);
            if (duration > 0) {
                RetrofitUtils.Companion.reportListenAnswerAQ(this, currentVoiceId, duration);
            }
            voicePlayStartTime = 0;
        }
    }
}
