/*
 * Shows one consultation order as a RecyclerView list and plays the expert voice answers inside
 * it. onResume calls sendRequest, which clears the list and fetches the order detail. On success
 * it rebuilds the rows, rebuilds the voice URL to id map and copies several values into static
 * fields; a failure replaces the rows with a single error row or not-logged-in row. A tap on a
 * voice row first probes the URL on one background thread, and MyHandler then starts a shared
 * MediaPlayer on the main thread. Listening time is reported whenever playback is switched,
 * paused, completed or the screen goes away. Other row taps open login, the expert page, chat,
 * commenting or the send-flower flow.
 */
package com.norvanex.zhunzhun.function.qingsu.activity;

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
import com.norvanex.zhunzhun.activity.AskQuestionsActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.NewCommentActivity;
import com.norvanex.zhunzhun.activity.PayResultActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId;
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
import com.norvanex.zhunzhun.function.qingsu.adapter.TalkConsultDetailRecyclerViewAdapter;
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

public class TalkConsultDetailActivity extends BaseActivity {
    private static final String TAG = TalkConsultDetailActivity.class.getSimpleName();
    /**
     * Read from the launch intent in initView, then used by sendRequest, the listen analytics
     * event and the flower request. Because it is static, it keeps the last opened order across
     * instances.
     */
    public static String order_id;
    public static String question_des;
    /**
     * Stays 0 until a detail response arrives, and sendRequestSuccess then overwrites it.
     * clickItem passes it to its analytics events; inside onSubmit the parameter of the same name
     * shadows it.
     */
    public static int item_type = 0;
    public static String father_order_id;
    /**
     * Set by getReAskCardsByOrderId for the father order, and the adapter is notified right after.
     */
    public static AskCardsBeanByOrderId.DataBean.CardInfoBean askCardsDataBeanByOrderId;
    /**
     * Launch source read from the "from" extra, defaulting to 0; the value 1 makes initView set
     * the title to PayResultActivity.TAG.
     */
    public static int from = 0;

    private ActivityConsultDetailBinding dataBinding;
    /**
     * The adapter is built on this same list, so every clear or add here must be followed by
     * notifyDataSetChanged to keep the RecyclerView in step.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private TalkConsultDetailRecyclerViewAdapter adapter;
    private MediaPlayer mMediaPlayer;
    /**
     * URL of the voice last selected. clickItem compares it with the tapped URL to choose between
     * switching tracks and toggling pause and resume on the same track.
     */
    private String voiceUrl;
    /**
     * Set true only when stopPlayVoice or onPause pauses a playing track; continuePlayVoice clears
     * it.
     */
    private boolean isVoicePause = false;
    private ImageView iv_voice;
    /**
     * Player position in milliseconds, saved at pause and sought back to on resume.
     */
    private int playingProgress;
    /**
     * Frame animation of the icon most recently given the animation resource. It is replaced each
     * time startVoiceAnimation or stopVoiceAnimation loads that resource.
     */
    private AnimationDrawable animationDrawable;
    private int currentPos = -1;
    private MyHandler myHandler;
    /**
     * Created on the first probe and shut down and cleared in onDestroy. Its single thread runs
     * probes one at a time in tap order.
     */
    private ExecutorService executorService;
    /**
     * Last successful detail response, kept in a static field so it outlives this instance.
     */
    public static IndentDetailResponseBean.DataBean indentDetailResponseBean;
    /**
     * Reset to true on each successful response and set false by any answer whose reask_status is
     * not 1. It therefore ends true only when every answer has status 1, or when there are no
     * answers.
     */
    public static boolean isReAskCards = true;

    /**
     * Maps each answer URL and re-ask voice URL to its voice id, so playback can report listening
     * time against the right voice. It is cleared and rebuilt on every successful response.
     */
    private HashMap<String, Integer> voiceUrlToIdMap = new HashMap<>();
    /**
     * Id of the voice now playing, or 0 when its URL had no entry in the map; reportListenDuration
     * never reports while it is 0.
     */
    private int currentVoiceId = 0;
    /**
     * Wall-clock millis when the current stretch of playback began. A value of 0 means no stretch
     * is open, which stops the same stretch from being reported twice.
     */
    private long voicePlayStartTime = 0;

    /**
     * answer_type and confirm_remain are overwritten from each successful response.
     */
    public static int answer_type;
    public static int confirm_remain;


    @Override
    public int getContentView() {
        return R.layout.activity_consult_detail;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The binding supplies the content view. myHandler is created here so it already exists
        // before any probe can post to it.
        dataBinding = DataBindingUtil.setContentView(this, getContentView());
        myHandler = new MyHandler(this);
        StatusBarUtils.setImmersiveStatusBar(this);
        dataBinding.ivBack.setOnClickListener(this);
        // sendRequest reads this value, so it must be set before the first request goes out.
        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            setTitle(PayResultActivity.TAG);
        }
        // Its callback notifies the adapter only when the chat state has changed.
        getNewUserState();
        initRecyclerView();
    }

    /**
     * 从 indentDetailResponseBean 中预建 voice_url -> voice_id 的映射
     * 同时处理 AnswerVoiceInfo 和 AddVoiceInfo 两种场景
     */
    private void buildVoiceUrlToIdMap(IndentDetailResponseBean.DataBean data) {
        // URLs that are empty are skipped. Because put overwrites, a URL that appears twice keeps
        // the id seen last.
        for (IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean info : data.getAnswerVoiceInfo()) {
            if (!TextUtils.isEmpty(info.getVoice_url())) {
                voiceUrlToIdMap.put(info.getVoice_url(), info.getVoice_id());
            }
            if (info.getReask_voice_info() != null && !TextUtils.isEmpty(info.getReask_voice_info().getVoice_url())) {
                voiceUrlToIdMap.put(info.getReask_voice_info().getVoice_url(),
                        info.getReask_voice_info().getVoice_id());
            }
        }
        // The additional voice list may be null, in which case only the answer list contributes.
        if (data.getAdd_voice_info() != null) {
            for (IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean info : data.getAdd_voice_info()) {
                if (!TextUtils.isEmpty(info.getVoice_url())) {
                    voiceUrlToIdMap.put(info.getVoice_url(), info.getVoice_id());
                }
                if (info.getReask_voice_info() != null && !TextUtils.isEmpty(info.getReask_voice_info().getVoice_url())) {
                    voiceUrlToIdMap.put(info.getReask_voice_info().getVoice_url(),
                            info.getReask_voice_info().getVoice_id());
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        //防止快速重复点击
        if (Global.isFastClick(500))
            return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initRecyclerView() {
        // Placeholder row that is shown until the first detail response replaces it.
        dataLists.add(new UnLoginBean());
        adapter = new TalkConsultDetailRecyclerViewAdapter(dataLists, new TalkConsultDetailRecyclerViewAdapter.TipsCallback() {
            @Override
            public void onTipsShow() {
                // The adapter calls this to ask the user to pick stars; flag false selects the
                // choose-stars texts.
                showSubmitTipDialog(TalkConsultDetailActivity.this, false);
            }

            @Override
            public void onSubmit(int item_type, int score, int voice_id, RotationRatingBar rb, String expert_id, String expert_avatar, String expert_name, String upload_time, String voice_url, String duration) {
                // Logs two analytics events, then opens the comment screen with the rating bar's
                // current value; this activity submits no rating here.
                SensorsDataAnalysis.Companion.ButtonClick_Expert(TAG, "button_evaluate", expert_id);
                SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_evaluate", item_type);
                NewCommentActivity.Companion.launch(TalkConsultDetailActivity.this, item_type, voice_id, expert_id, expert_avatar, expert_name, upload_time, voice_url, duration, rb.getRating(), TAG);
            }
        }).setClickWhich(new TalkConsultDetailRecyclerViewAdapter.ClickWhich() {

            @Override
            public void clickItem(int layoutPosition, String voice_url, ImageView iv_voice_1, int position, String expert_id, String expert_avatar, String expert_name, int chat_open, int chat_price, int voiceId) {
                // Uses a 1000 ms window, twice the 500 ms window used in onClick.
                if (Global.isFastClick(1000))
                    return;

                // A position of -1 cancels every action, not only playback.
                if (position == -1)
                    return;
                switch (layoutPosition) {
                    case 0://播放语音
                        SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_listen", item_type);
                        SensorsDataAnalysis.Companion.ButtonClick_Listen_Expert(TAG, expert_id.toString(), order_id, String.valueOf(item_type), false, "", "");
                        // A different URL means a track switch: report the old stretch, put the
                        // animation back on its first frame, reset the player, then probe the new
                        // URL. Example: while A plays, a tap on B reports A's listening time,
                        // resets, and probes B.
                        if (!TextUtils.equals(TalkConsultDetailActivity.this.voiceUrl, voice_url)) {
                            TalkConsultDetailActivity.this.voiceUrl = voice_url;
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
                                // Puts the player back to idle. playVoice resets again before
                                // setting the new source.
                                mMediaPlayer.reset();
                            }
                            Toast.makeText(TalkConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                            checkIfStartPlayVoice(voice_url, iv_voice_1);
                        } else {
                            // Same URL: if playing, pause; if paused, resume from playingProgress;
                            // otherwise (finished, still preparing or failed) probe and play again
                            // from the start.
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                stopPlayVoice();
                            } else if (mMediaPlayer != null && isVoicePause) {
                                continuePlayVoice();
                            } else {
                                Toast.makeText(TalkConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                                checkIfStartPlayVoice(voice_url, iv_voice_1);
                            }

                        }

                        break;
                    case 1:
                        // Code 1 reloads the whole detail and rebuilds every row.
                        sendRequest();
                        break;
                    case 2:
                        //跳转登录页
                        LoginParamsBean loginParamsBean = new LoginParamsBean();
                        loginParamsBean.setChannel("TalkConsultDetailActivity");
                        LoginActivity.launch(TalkConsultDetailActivity.this, new Gson().toJson(loginParamsBean));
                        break;
                    case 3:
                        // Code 3 opens the expert page, passing the constant 2 as its last
                        // argument.
                        ExpertDetailActivity.Companion.launch(TalkConsultDetailActivity.this, expert_id, expert_avatar, chat_open, 2);
                        break;
                    case 4:
                        SensorsDataAnalysis.Companion.ButtonClick_DetailPage(TAG, "button_detail_voice_chat", item_type);
                        SensorsDataAnalysis.Companion.ButtonClick_Expert(TAG, "button_voice_chat",expert_id.toString());
                        // The A/B group picks the chat path. Group question_detail_0 goes through
                        // VoiceChatManager, and any other group opens ChatActivity directly.
                        SensorsABTestingManager.Companion.QuestionDetailABTest((groupName) -> {
                            if(groupName.equals("question_detail_0")){
                                VoiceChatManager.Companion.expertVoiceProcess(TalkConsultDetailActivity.this, expert_id, expert_avatar, chat_open);
                            }else{
                                ChatActivity.Companion.launch(TalkConsultDetailActivity.this, expert_id, expert_avatar, 0, 0L);
                            }
                        });
                        break;
                    case 6:
                        // Code 6 starts the flower flow, which validates the expert id and voice
                        // id itself.
                        handleSendFlowerClick(expert_id, expert_name, voiceId);
                        break;
                }
            }
        });
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * Static class holding a weak reference, so queued messages do not keep the activity
     * reachable. Messages for an activity that is collected or finishing are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context mContext) {
            reference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (reference == null || reference.get() == null || ((Activity) reference.get()).isFinishing())
                return;
            TalkConsultDetailActivity mActivity = (TalkConsultDetailActivity) reference.get();
            switch (msg.what) {
                // 2001 is sent only after the URL answered with HTTP 200. It carries the URL and
                // icon that its worker probed.
                case 2001:
                    Object[] probed = (Object[]) msg.obj;
                    mActivity.playVoice((String) probed[0], (ImageView) probed[1]);
                    break;
                // Sent when getUrlConnectionState returned false.
                case 2002:
                    Toast.makeText(mActivity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void checkIfStartPlayVoice(final String voiceUrl, final ImageView iv_voice) {
        // One thread keeps probes in tap order. Their messages are therefore handled in the same
        // order, and the last tapped URL's playVoice runs last.
        if (executorService == null) executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The message also carries this probe's URL and icon, so overlapping probes each
                // play their own row.
                TalkConsultDetailActivity.this.voiceUrl = voiceUrl;
                TalkConsultDetailActivity.this.iv_voice = iv_voice;
                // This is a blocking network call, so it runs off the main thread, and its result
                // reaches the UI only through myHandler.
                if (getUrlConnectionState(voiceUrl)) {
                    myHandler.sendMessage(myHandler.obtainMessage(2001, new Object[]{voiceUrl, iv_voice}));
                } else {
                    myHandler.sendEmptyMessage(2002);
                }
            }
        });
    }

    /**
     * Stops the previous animation before taking over the new icon, so at most one frame animation
     * keeps running.
     */
    private void startVoiceAnimation(ImageView iv_voice) {
        //开始动画
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        iv_voice.setImageResource(R.drawable.play_voice_animation);
        // The cast relies on play_voice_animation being an animation-list drawable.
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.start();
    }

    /**
     * Loads the animation resource onto the icon again, points animationDrawable at it and stops
     * it.
     */
    private void stopVoiceAnimation(ImageView iv_voice) {
        iv_voice.setImageResource(R.drawable.play_voice_animation);
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.stop();
    }

    /**
     * Returns true only when the server answers 200 within a 2 s connect timeout and a 2 s read
     * timeout. A malformed URL, a timeout, an I/O error or any other code, such as 404, gives
     * false.
     */
    public static boolean getUrlConnectionState(String connectionUrl) {
        HttpURLConnection connection = null;
        int responseCode = -1;
        try {
            //Create a new URL and set the connection parameters
            URL url = new URL(connectionUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            //Connect to server
            connection.connect();
            //Read response code from the server before downloading the file
            responseCode = connection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both paths, because the return inside catch still passes through finally.
            if (connection != null) connection.disconnect();
        }
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Runs on the main thread from the handler. It resets first because setDataSource needs the
     * idle state. prepareAsync returns at once, and the prepared listener starts playback later.
     */
    private void playVoice(final String voiceUrl, final ImageView iv_voice) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(voiceUrl);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    startVoiceAnimation(iv_voice);
                    // The id is looked up at start, so the report belongs to the voice that
                    // actually played. An unknown URL yields 0, which is never reported.
                    currentVoiceId = voiceUrlToIdMap.getOrDefault(voiceUrl, 0);
                    voicePlayStartTime = System.currentTimeMillis();
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Closes the stretch at the natural end. The start time then returns to 0, so
                    // a later pause or destroy does not report it again.
                    reportListenDuration();
                    Toast.makeText(TalkConsultDetailActivity.this, "语音播放完毕！", Toast.LENGTH_SHORT).show();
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
            Toast.makeText(TalkConsultDetailActivity.this, "语音播放失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends whole seconds since voicePlayStartTime, truncated: 2.9 s reports 2, and 0.8 s reports
     * nothing. When the id is known, the start time is cleared even for a stretch under one
     * second, so each stretch counts at most once.
     */
    private void reportListenDuration() {
        if (currentVoiceId > 0 && voicePlayStartTime > 0) {
            int listenDuration = (int) ((System.currentTimeMillis() - voicePlayStartTime) / 1000);
            if (listenDuration > 0) {
                RetrofitUtils.Companion.reportListenAnswerAQ(this, currentVoiceId, listenDuration);
            }
            voicePlayStartTime = 0;
        }
    }

    /**
     * Opens a new listening stretch, then seeks back to the saved position and starts. It relies
     * on an earlier pause having created the player and saved playingProgress.
     */
    private void continuePlayVoice() {
        isVoicePause = false;
        voicePlayStartTime = System.currentTimeMillis();
        mMediaPlayer.seekTo(playingProgress);
        mMediaPlayer.start();
        animationDrawable.start();
    }

    /**
     * Reports first while the stretch is still open, then saves the position, sets the pause flag
     * and pauses. clickItem calls it only after isPlaying returned true.
     */
    private void stopPlayVoice() {
        reportListenDuration();
        //暂停动画
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        //获取当前播放的进度播放条
        playingProgress = mMediaPlayer.getCurrentPosition();
        //暂停播放
        isVoicePause = true;
        mMediaPlayer.pause();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context.
     */
    public static void start(Context context, String order_id, int from) {
        Intent intent = new Intent(context, TalkConsultDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports an open stretch only while the track is still playing, then stops, resets and
     * releases the player. IllegalStateException from isPlaying or stop in some player states is
     * swallowed, so release still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    reportListenDuration();
                }
            } catch (IllegalStateException e) {
                // player in an invalid state, ignore
            }
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                // player in an invalid state, ignore
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        // shutdown accepts no new probes. removeCallbacksAndMessages below then drops messages
        // that are already queued.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pauses only a track that is playing. It reports the stretch and saves the position, so a
     * later tap on the same row resumes there; a track still preparing is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                reportListenDuration();
                playingProgress = mMediaPlayer.getCurrentPosition();
                isVoicePause = true;
                mMediaPlayer.pause();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads on every resume, the first one included, so the screen shows fresh data after
     * returning from the comment, login or flower screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendRequest();
    }

    /**
     * Clears and notifies first so old rows disappear during loading. Each outcome is moved to the
     * main thread with runOnUiThread before it touches the list.
     */
    private void sendRequest() {
        dataLists.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        HttpUtils.getIndentDetail(TalkConsultDetailActivity.this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestSuccess((IndentDetailResponseBean.DataBean) object);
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
     * Replaces all rows with a single not-logged-in row; any exception is swallowed and leaves the
     * list as it was.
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
     * 返回错误页面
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
     * The static copies and the voice map are set before the rows are built. The re-ask card
     * request for the father order runs alongside, and its callback notifies the adapter
     * separately.
     */
    private void sendRequestSuccess(IndentDetailResponseBean.DataBean indentDetailResponseBean) {
        isReAskCards = true;
        TalkConsultDetailActivity.indentDetailResponseBean = indentDetailResponseBean;
        voiceUrlToIdMap.clear();
        buildVoiceUrlToIdMap(indentDetailResponseBean);
        answer_type = indentDetailResponseBean.getAnswer_type();
        item_type = indentDetailResponseBean.getItem_type();
        confirm_remain = indentDetailResponseBean.getConfirm_remain();
        father_order_id = indentDetailResponseBean.getFather_order_id();
        getReAskCardsByOrderId(this, TalkConsultDetailActivity.father_order_id);

        try {
            dataLists.clear();
            QuestionBean questionBean = new QuestionBean();
            questionBean.setQuestion(indentDetailResponseBean.getQuestion_des());
            question_des = indentDetailResponseBean.getQuestion_des();
            questionBean.setItem_type(indentDetailResponseBean.getItem_type());
            questionBean.setConfirm_remain(indentDetailResponseBean.getConfirm_remain());
            questionBean.setCreated_time(DateUtils.Companion.getInternal(indentDetailResponseBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
            dataLists.add(questionBean);

            // Only assessment orders get the flower banner row and a flower state for each answer;
            // all other orders use -1.
            boolean isAssessment = indentDetailResponseBean.isIs_assessment_order();
            if (isAssessment) {
                dataLists.add(new FlowerBannerBean());
            }

            dataLists.add(new TitleAnswerBean());
            int flower_voice_id = indentDetailResponseBean.getFlower_voice_id();

            for (int i = 0; i < indentDetailResponseBean.getAnswerVoiceInfo().size(); i++) {

                IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = indentDetailResponseBean.getAnswerVoiceInfo().get(i);
                AnswerConsultBean answerConsultBean = new AnswerConsultBean();
                answerConsultBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
                answerConsultBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
                answerConsultBean.setExpert_nickname(answerVoiceInfoBean.getExpert_nickname());
                answerConsultBean.setExpert_des(answerVoiceInfoBean.getExpert_des());
                answerConsultBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
                answerConsultBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
                // Duration in seconds with an "s" suffix, for example 35 becomes "35s".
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
                answerConsultBean.setAssessmentOrder(isAssessment);
                // Example: flower_voice_id 0 gives every answer 0; flower_voice_id 12 gives voice
                // 12 the value 1 and every other answer -1.
                answerConsultBean.setIs_flower(isAssessment ? resolveFlowerState(answerVoiceInfoBean.getVoice_id(), flower_voice_id) : -1);
                dataLists.add(answerConsultBean);
                // Any answer whose status is not 1 turns the flag off for the whole order.
                if (answerVoiceInfoBean.getReask_status() != 1) {
                    isReAskCards = false;
                }
            }

            // Adds the footer row and shows the voice-room dialog when confirm_remain equals
            // voice_num, for example 3 and 3.
            if (indentDetailResponseBean.getConfirm_remain() == indentDetailResponseBean.getVoice_num()) {
                dataLists.add(new ConsultDetailFooterBean());
                AnswerDetailsManager.Companion.showVoiceRoomDialogForNoAnswer(this);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * flag true shows the submitted texts and false the choose-stars prompt. Back press and
     * outside taps are disabled, so only the close icon dismisses the dialog; setCustomAttribute
     * runs after show.
     */
    public static void showSubmitTipDialog(Activity mainActivity, boolean flag) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_submit_tips, null);
        final AlertDialog submitTopDialog = new AlertDialog.Builder(mainActivity).setView(view).create();
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_up = view.findViewById(R.id.tv_up);
        TextView tv_down = view.findViewById(R.id.tv_down);

        if (flag) {
            tv_up.setText("提交成功~");
            tv_down.setText("你的反馈是达人前进的动力");
        } else {
            tv_up.setText("请选择星星");
            tv_down.setText("为达人打上你心中的分数");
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
        AskQuestionsActivity.setCustomAttribute(submitTopDialog, mainActivity);

    }

    /**
     * On success it stores the card in the static field and refreshes the list. Failure or an
     * expired login leaves the previous value in place.
     */
    public void getReAskCardsByOrderId(Activity mainActivity, String order_id) {
        HttpUtils.getReAskCardsByOrderId(order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        askCardsDataBeanByOrderId = (AskCardsBeanByOrderId.DataBean.CardInfoBean) object;
                        //刷新问答卡片
                        adapter.notifyDataSetChanged();
                        askCardsDataBeanByOrderId.toString();
                    }
                });
            }

            @Override
            public void onFail() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Compares the old and new chat_state as strings and notifies the adapter only when they
     * differ, then updates both globals.
     */
    private void getNewUserState() {
        HttpUtils.getNewUserStateRequest(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                String isChatState = String.valueOf(Global.chat_state);
                NewUserStateBean.Data _newUserStateBean = (NewUserStateBean.Data) object;
                if (!TextUtils.equals(isChatState, String.valueOf(_newUserStateBean.getChat_state()))) {
                    //刷新布局
                    adapter.notifyDataSetChanged();

                }
                Global.chat_state = _newUserStateBean.getChat_state();
                Global.isNewUser = _newUserStateBean.getState();
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onLoginExpired() {
            }
        });
    }

    /**
     * @return -1 不可送花 / 0 可送花 / 1 当前回答已被送花
     */
    private int resolveFlowerState(int voiceId, int flowerVoiceId) {
        // 0 means no flower has been sent yet, so every answer may receive one; otherwise only the
        // matching voice gets 1.
        if (flowerVoiceId == 0) {
            return 0;
        }
        return flowerVoiceId == voiceId ? 1 : -1;
    }

    /**
     * 确认后调用送花接口，成功后刷新详情。
     */
    private void handleSendFlowerClick(String expertId, String expertName, int voiceId) {
        if (TextUtils.isEmpty(expertId) || voiceId <= 0) {
            return;
        }
        SendFlowerConfirmDialog.show(this, expertName, new SendFlowerConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                DialogUtils.Companion.showLoadingDialog(TalkConsultDetailActivity.this);
                RetrofitUtils.Companion.updateOrderFlower(order_id, voiceId, new HttpUtils.HttpCallbackNew() {
                    @Override
                    public void onSuccess(Object data) {
                        runOnUiThread(() -> {
                            DialogUtils.Companion.dismissLoadingDialog();
                            AbScreenUtils.showToast(TalkConsultDetailActivity.this,
                                    getString(R.string.str_flower_success));
                            sendRequest();
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        runOnUiThread(() -> {
                            DialogUtils.Companion.dismissLoadingDialog();
                            AbScreenUtils.showToast(TalkConsultDetailActivity.this,
                                    TextUtils.isEmpty(msg) ? getString(R.string.str_flower_failed) : msg);
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            DialogUtils.Companion.dismissLoadingDialog();
                            AbScreenUtils.showToast(TalkConsultDetailActivity.this,
                                    getString(R.string.str_flower_failed));
                        });
                    }

                    @Override
                    public void onLoginExpired() {
                        // An expired login only closes the loading dialog, with no toast or login
                        // prompt.
                        runOnUiThread(() -> {
                            DialogUtils.Companion.dismissLoadingDialog();
                        });
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Submits the score for one voice. Success shows the submitted dialog; an expired login clears
     * user data, shows a toast and opens the login dialog.
     */
    private void submitRatingReq(int score, int voice_id, RotationRatingBar rb, LinearLayout view) {
        HttpUtils.submitRating(score, voice_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSubmitTipDialog(TalkConsultDetailActivity.this, true);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbScreenUtils.showToast(TalkConsultDetailActivity.this, "提交评价失败！");
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Global.clearUserData(TalkConsultDetailActivity.this);
                        AbScreenUtils.showToast(TalkConsultDetailActivity.this, "登录信息过期，请登录");
                        Global.goToLoginDialog(TalkConsultDetailActivity.this);
                    }
                });
            }
        });
    }

}
