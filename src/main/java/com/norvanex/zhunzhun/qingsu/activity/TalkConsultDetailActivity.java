/*
 * Shows the detail of one consult order as a multi-type list: the question, one row per expert
 * voice answer and an optional footer. onResume calls sendRequest, which empties the rows, fetches
 * the order detail and rebuilds the list, or shows a single error or logged-out row instead.
 * Static fields keep the last fetched order, its question, answer type and re-ask card info, and
 * the adapter is static so the static helpers can refresh it. Tapping a voice row probes its URL
 * on a background thread, and MyHandler then starts one shared MediaPlayer on the main thread.
 * Tapping the same row again pauses or resumes using playingProgress and isVoicePause; onPause
 * pauses playback and onDestroy releases the player, pending messages and the executor.
 */
package com.norvanex.zhunzhun.qingsu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.tool.ToolAnalysisSDK;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AskQuestionsActivity;
import com.norvanex.zhunzhun.activity.CommentActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.NewUserStateBean;
import com.norvanex.zhunzhun.bean.UnLoginBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerConsultBean;
import com.norvanex.zhunzhun.bean.indentdetail.ConsultDetailFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.databinding.ActivityConsultDetailBinding;
import com.norvanex.zhunzhun.qingsu.adapter.TalkConsultDetailRecyclerViewAdapter;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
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

public class TalkConsultDetailActivity extends AppCompatActivity {
    private static final String TAG = "Tarot-Android";
    /**
     * Rows backing the adapter. Every rebuild clears and refills this same list and then notifies
     * the adapter, so the list object itself is never replaced.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private ActivityConsultDetailBinding dataBinding;
    /**
     * Written by sendRequestSuccess on each successful fetch. Being static, these values outlive
     * the activity and keep the last order's data until the next fetch.
     */
    public static IndentDetailResponseBean.DataBean indentDetailResponseBean;
    /**
     * Set by getReAskCardsByOrderId when card info for the father order arrives; a failed fetch
     * leaves the previous value in place.
     */
    public static AskCardsBeanByOrderId.DataBean.CardInfoBean askCardsDataBeanByOrderId;
    public static String order_id;
    public static String question_des;
    public static String father_order_id;
    private MediaPlayer mMediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Static so the static getReAskCardsByOrderId can redraw the list. It is only non-null once
     * initRecyclerView has run.
     */
    private static TalkConsultDetailRecyclerViewAdapter adapter;
    /**
     * Playback position in milliseconds, saved when playback pauses and used by continuePlayVoice
     * to seek back to the same spot.
     */
    private int playingProgress;
    /**
     * True only while the player was paused by stopPlayVoice or onPause. The click handler reads
     * it to choose between resuming and loading again.
     */
    private boolean isVoicePause = false;
    public static int answer_type;
    public static int from;
    public static int confirm_remain;
    /**
     * Reset to true before each rebuild and cleared when any answer's reask_status is not 1.
     */
    public static boolean isReAskCards = true;
    private int currentPos = -1;
    /**
     * URL of the last selected voice. A tap compares against it to tell a new voice from the same
     * one, and the handler compares against it to drop stale probe results.
     */
    private String voiceUrl;
    private MyHandler myHandler;
    private ExecutorService executorService;
    /**
     * Icon of the row the pending probe will animate; the handler reads it when message 2001
     * arrives.
     */
    private ImageView iv_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_consult_detail);
        myHandler = new MyHandler(this);
        StatusBarUtils.setImmersiveStatusBar(this);
        // The order_id read here is the one every sendRequest fetches. from defaults to 0 when the
        // extra is missing.
        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getIntExtra("from", 0);
        Log.i(TAG, "----------ConsultDetailActivity-----onCreate: -----order_id-----" + order_id + "----------");
        initTitleBar();
        getNewUserState();

        // The list starts with a single logged-out row until the fetch in onResume replaces it.
        initRecyclerView();
    }

    /**
     * Fetches the user's chat state and new-user flag into Global. If the fetched chat state
     * differs from the stored one, the list is redrawn before Global is updated.
     */
    private void getNewUserState() {
        HttpUtils.getNewUserStateRequest(new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Both values are compared as text, so a stored 1 and a fetched 1 count as equal
                // and cause no redraw.
                String chat_state = String.valueOf(Global.chat_state);
                NewUserStateBean.Data temp = (NewUserStateBean.Data) data;
                if (!TextUtils.equals(chat_state, String.valueOf(temp.getChat_state()))) {
                    adapter.notifyDataSetChanged();
                }
                Global.chat_state = temp.getChat_state();
                Global.isNewUser = temp.getState();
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
        dataLists.add(new UnLoginBean());
        adapter = new TalkConsultDetailRecyclerViewAdapter(dataLists, new TalkConsultDetailRecyclerViewAdapter.TipsCallback() {
            @Override
            public void onSubmit(int item_type, int score, int voice_id, RotationRatingBar rotationRatingBar, TextView tv_comment, String expert_id, String expert_avatar, String expert_name, String answer_time, String answer_voice, String voice_time) {
                // Opens the comment screen with the answer's expert and voice details and this
                // activity's name as the source. The score, rating bar and comment view are not
                // passed on.
                CommentActivity.Companion.launch(TalkConsultDetailActivity.this, item_type, voice_id, expert_id, expert_avatar, expert_name, answer_time, answer_voice, voice_time, "TalkConsultDetailActivity");
            }

            @Override
            public void onTipsShow() {
                // false selects the prompt wording that asks the user to pick stars.
                showSubmitTipDialog(TalkConsultDetailActivity.this, false);
            }
        });
        adapter.setClickWhich(new TalkConsultDetailRecyclerViewAdapter.ClickWhich() {
            @Override
            public void clickItem(int flag, String voiceUrl, ImageView iv_voice, int position, String expert_id, String expert_avatar, String expert_name, int chat_open, int chat_price) {

                //1000ms内不能连续点击，防止重复打开
                if (Global.isFastClick(1000)) {
                    return;
                }
                // A row that reports position -1 is ignored.
                if (position == -1) {
                    return;
                }
                // flag chooses the action: 0 plays or toggles a voice, 1 reloads the order, 2
                // opens login, 3 opens the expert page, 4 opens text chat.
                switch (flag) {
                    case 0://播放声音
                        // A different voice: the old row's icon is set back to its first frame and
                        // the player is reset, so the old audio stops before the new URL is
                        // probed.
                        if (!TextUtils.equals(TalkConsultDetailActivity.this.voiceUrl, voiceUrl)) {
                            TalkConsultDetailActivity.this.voiceUrl = voiceUrl;
                            isVoicePause = false;
                            if (mMediaPlayer != null) {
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
                            Toast.makeText(TalkConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                            checkIfStartPlayVoice(voiceUrl, iv_voice);
                        } else {//同一条语音，
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                stopPlayVoice();
                            } else if (mMediaPlayer != null && isVoicePause) {
                                continuePlayVoice();
                            } else {
                                Toast.makeText(TalkConsultDetailActivity.this, "语音正在加载中~", Toast.LENGTH_SHORT).show();
                                checkIfStartPlayVoice(voiceUrl, iv_voice);
                            }
                        }
                        break;

                    case 1://重新加载

                        sendRequest();
                        break;
                    case 2://点重新登录
                        LoginParamsBean paramsBean = new LoginParamsBean();
                        // The login screen receives its parameters as JSON, with this activity's
                        // name as the channel.
                        paramsBean.setChannel("TalkConsultDetailActivity");
                        LoginActivity.launch(TalkConsultDetailActivity.this, new Gson().toJson(paramsBean));
                        break;
                    case 3://点跳转人头像或名字
                        ToolAnalysisSDK.logCustomEvent("lm-tlwd-darentouxiang", null);
                        Log.i("Superera_Log", "lm-tlwd-darentouxiang");
                        ExpertDetailActivity.Companion.launch(TalkConsultDetailActivity.this, expert_id, expert_avatar, chat_open, 2);
                        break;
                    case 4://点击文字聊
                        // A price of 0 is replaced by 600 before chat opens, so an expert with
                        // chat_price 0 is offered at 600.
                        if (String.valueOf(chat_price) == null || chat_price==0) {
                            chat_price = 600;
                        }
                        ExpertDetailActivity.Companion.getTalentChatStatusOpen(TalkConsultDetailActivity.this, expert_id, expert_avatar, expert_name, (double) chat_price, chat_open);
                        break;
                }
            }
        });

        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * Submits a score for one voice answer. Each callback posts to the UI thread because it
     * touches views. On success showRating(10, ...) hides the comment prompt, locks the bar and
     * leaves its stars as chosen; on expiry user data is cleared and a login dialog is shown.
     */
    private void submitRatingReq(int score, int voice_id, RotationRatingBar rotationRatingBar, TextView tv_comment) {
        HttpUtils.submitRating(score, voice_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                TalkConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRating(10, rotationRatingBar, tv_comment);
                        showSubmitTipDialog(TalkConsultDetailActivity.this, true);
                    }
                });
            }

            @Override
            public void onFail() {
                TalkConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AbScreenUtils.showToast(TalkConsultDetailActivity.this, "提交评价失败！");
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                TalkConsultDetailActivity.this.runOnUiThread(new Runnable() {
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

    /**
     * Every branch makes the bar read-only, and the score picks what is shown. 0 shows the comment
     * prompt and leaves the stars alone, 10 hides the prompt without changing the stars, and 13
     * shows 3 stars (13 - 10). Any other value is set directly, so 4 shows 4 stars.
     */
    public static void showRating(int score, RotationRatingBar rotationRatingBar, TextView tv_comment) {
        if (score == 0) {
            tv_comment.setVisibility(View.VISIBLE);
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        } else if (score == 10) {
            tv_comment.setVisibility(View.GONE);
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        } else if (score == 13) {

            tv_comment.setVisibility(View.GONE);
            rotationRatingBar.setRating(score - 10);
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        } else {
            tv_comment.setVisibility(View.GONE);
            rotationRatingBar.setRating(score);
            rotationRatingBar.setClickable(false);
            rotationRatingBar.setScrollable(false);
        }
    }

    // 停止播放语音
    private void stopPlayVoice() {
        // Callers call this only when the player is non-null and playing. The position is saved
        // and isVoicePause is set, so the next tap on the same voice resumes instead of reloading.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        playingProgress = mMediaPlayer.getCurrentPosition();
        isVoicePause = true;
        mMediaPlayer.pause();
    }

    // 继续播放语音
    private void continuePlayVoice() {
        // Seeks to the position saved when playback paused before starting, then restarts the icon
        // animation that startVoiceAnimation set up.
        isVoicePause = false;
        mMediaPlayer.seekTo(playingProgress);
        mMediaPlayer.start();
        animationDrawable.start();
    }

    private void checkIfStartPlayVoice(final String voiceUrl, final ImageView iv_voice) {
        // The probe runs on a background thread and reports back through myHandler, so playVoice
        // still runs on the main thread.
        // Stored on the activity, on the main thread before the probe starts, because the handler
        // reads voiceUrl and iv_voice from it when message 2001 arrives.
        TalkConsultDetailActivity.this.voiceUrl = voiceUrl;
        TalkConsultDetailActivity.this.iv_voice = iv_voice;
        // Each tap creates a new single-thread executor. Only the latest one is kept, and
        // onDestroy shuts down only that one.
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // On success message 2001 carries the probed URL as obj, so the handler can check
                // it is still the selected voice. Message 2002 only shows a network toast.
                if (getUrlConnectionState(voiceUrl)) {
                    myHandler.obtainMessage(2001, voiceUrl).sendToTarget();
                } else {
                    myHandler.sendEmptyMessage(2002);
                }
            }
        });
    }

    /**
     * Does blocking network I/O, so it must run off the main thread. It returns true only when the
     * server answers 200 within the 2-second connect and read timeouts. Any other code, a
     * malformed or null path, or a non-HTTP URL, which fails the cast, yields false, and the
     * connection is always disconnected in finally.
     */
    public static boolean getUrlConnectionState(String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
            return false;

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void sendRequest() {
        // Shows the loading layer and empties the list first, so the previous order is not shown
        // while the fetch runs.
        dataBinding.loadingLayout.setVisibility(View.VISIBLE);
        dataLists.clear();
        adapter.notifyDataSetChanged();
        // Each outcome is handled on the UI thread: success builds the rows, failure shows an
        // error row, and an expired login shows a logged-out row.
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                TalkConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestSuccess((IndentDetailResponseBean.DataBean) data);
                    }
                });
            }

            @Override
            public void onFail() {
                TalkConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForConnect();
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                TalkConsultDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForUnlogin();

                    }
                });
            }
        });
    }

    private void sendRequestSuccess(IndentDetailResponseBean.DataBean dataBean) {
        // Reset before the loop so each fetch computes the re-ask flag from scratch.
        isReAskCards = true;
        indentDetailResponseBean = dataBean;
        answer_type = dataBean.getAnswer_type();
        confirm_remain = dataBean.getConfirm_remain();
        father_order_id = dataBean.getFather_order_id();
        // The card fetch for the father order runs alongside this rebuild. Its result lands in a
        // static field and redraws the list, either before or after the rows below are built.
        getReAskCardsByOrderId(this, father_order_id);
        // An exception while building, such as a null answer list, is logged and leaves the rows
        // added so far, which are then shown.
        try {
            // Cleared again because rows may have been added since sendRequest emptied the list.
            dataLists.clear();
            QuestionBean questionBean = new QuestionBean();
            questionBean.setQuestion(dataBean.getQuestion_des());
            question_des = dataBean.getQuestion_des();
            questionBean.setItem_type(dataBean.getItem_type());
            // The question row always comes first, followed by the answers in server order.
            dataLists.add(questionBean);
            for (int i = 0; i < dataBean.getAnswerVoiceInfo().size(); i++) {
                IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = dataBean.getAnswerVoiceInfo().get(i);
                AnswerConsultBean answerConsultBean = new AnswerConsultBean();
                answerConsultBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
                answerConsultBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
                answerConsultBean.setExpert_nickname(answerVoiceInfoBean.getExpert_nickname());
                answerConsultBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
                // Upload time is passed to DateUtils together with its text pattern.
                answerConsultBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
                // Duration gets an "s" suffix, so 12 becomes "12s".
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

                dataLists.add(answerConsultBean);

                //循环判断是否是重问
                if (answerVoiceInfoBean.getReask_status() != 1) {
                    isReAskCards = false;
                }
            }
            // The footer is added for any non-zero confirm_remain, negative values included.
            if (dataBean.getConfirm_remain() != 0) {
                ConsultDetailFooterBean footerBean = new ConsultDetailFooterBean();
                dataLists.add(footerBean);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.i(TAG, "----------sendRequestSuccess: -----catch Exception----------");
            adapter.notifyDataSetChanged();
        }
        // The loading layer is hidden whether or not building succeeded.
        dataBinding.loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Replaces every row with a single error row.
     */
    private void sendRequestFailForConnect() {
        try {
            dataLists.clear();
            dataLists.add(new ErrorIndentDetailBean());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.i(TAG, "----------sendRequestFailForConnect: -----catch Exception----------");
        }
        dataBinding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces every row with a single logged-out row.
     */
    private void sendRequestFailForUnlogin() {
        try {
            dataLists.clear();
            dataLists.add(new UnLoginBean());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.i(TAG, "----------sendRequestFailForUnlogin: -----catch Exception----------");
        }
        dataBinding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Static, taking the activity only for runOnUiThread. It stores the card info and redraws the
     * shared adapter. Failure and expiry do nothing, so the previous card info stays.
     */
    public static void getReAskCardsByOrderId(Activity activity, String order_id) {
        HttpUtils.getReAskCardsByOrderId(order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        askCardsDataBeanByOrderId = (AskCardsBeanByOrderId.DataBean.CardInfoBean) data;
                        adapter.notifyDataSetChanged();
                        Log.i("getReAskCardsByOrderId", askCardsDataBeanByOrderId.toString());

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


    private void playVoice(final String voiceUrl, final ImageView iv_voice) {
        try {
            Log.i(TAG, "----------playVoice-----voiceUrl: -----" + voiceUrl + "----------");
            // One player is reused across voices. reset returns it to the idle state, where
            // setDataSource is allowed.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(voiceUrl);
            mMediaPlayer.prepareAsync();
            // The listeners are set after prepareAsync. This method runs on the main thread and
            // the player was created there, so its callbacks cannot run until this method returns.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The icon animates and audio starts only once preparation finishes.
                    startVoiceAnimation(iv_voice);
                    mMediaPlayer.start();
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(TalkConsultDetailActivity.this, "语音播放完毕！", Toast.LENGTH_SHORT).show();
                    // The icon goes back to a still first frame. isVoicePause stays false, so the
                    // next tap on the same voice probes and plays it again from the start.
                    stopVoiceAnimation(iv_voice);
                }
            });
        } catch (IOException e) {
            // setDataSource failed, so the player is stopped, reset and released.
            e.printStackTrace();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // a released player cannot be reused; the next play creates a new one
            mMediaPlayer = null;
            Toast.makeText(TalkConsultDetailActivity.this, "语音播放失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static so adapter callbacks and other screens can use it. isFinish selects the success
     * wording; otherwise the star-prompt wording is used.
     */
    public static void showSubmitTipDialog(Activity activity, boolean isFinish) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_tips, null);
        AlertDialog submitTopDialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        TextView tv_up = dialogView.findViewById(R.id.tv_up);
        TextView tv_content = dialogView.findViewById(R.id.tv_content);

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
        // The dialog ignores back presses and outside touches, so only the close icon dismisses
        // it.
        submitTopDialog.setCancelable(false);
        submitTopDialog.setCanceledOnTouchOutside(false);
        submitTopDialog.show();
        AskQuestionsActivity.setCustomAttribute(submitTopDialog, activity);
    }

    private void stopVoiceAnimation(ImageView iv_voice) {
        // Setting the resource again gives a fresh drawable on its first frame. The field is
        // pointed at it so later stop and start calls act on this row's icon.
        iv_voice.setImageResource(R.drawable.play_voice_animation);
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.stop();
    }

    private void startVoiceAnimation(ImageView iv_voice) {
        // The previous row's animation is stopped first, so only one icon animates at a time.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        iv_voice.setImageResource(R.drawable.play_voice_animation);
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen refetches, so the list reflects the server state, including
        // after the comment or login screens started from here.
        sendRequest();
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the same state as stopPlayVoice. Because voiceUrl is kept and the rebuild in
        // onResume does not clear it, tapping the same voice after returning resumes from the
        // saved spot.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            playingProgress = mMediaPlayer.getCurrentPosition();
            isVoicePause = true;
            mMediaPlayer.pause();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    private void initTitleBar() {
        dataBinding.titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Global.isFastClick(500)) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player and drops the reference, since a released player cannot be
        // reused.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Drops pending 2001 and 2002 messages so none reach a destroyed activity.
        myHandler.removeCallbacksAndMessages(null);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        if (executorService != null) {
            // shutdown lets a probe already running finish but accepts no new tasks.
            executorService.shutdown();
            executorService = null;
        }

    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive. Messages are ignored once the activity is collected or destroyed.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns early when the reference is gone, so nothing runs for a collected activity.
            if (null == reference || reference.get() == null) {
                return;

            }
            TalkConsultDetailActivity activity = (TalkConsultDetailActivity) reference.get();
            if (activity.isDestroyed())
                return;

            switch (msg.what) {
                case 2001:
                    // Plays only if the probed URL is still the selected one.
                    if (TextUtils.equals((String) msg.obj, activity.voiceUrl)) {
                        activity.playVoice(activity.voiceUrl, activity.iv_voice);
                    }
                    break;
                case 2002:
                    Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public static void start(Context context, String order_id,int from) {
        Intent intent = new Intent(context,  TalkConsultDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("from", from);
        // NEW_TASK lets callers start this screen from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Logs a page-view event with a page name and problem type each time the screen becomes
        // visible. The map is built with an anonymous HashMap subclass and an initializer block.
        ToolAnalysisSDK.logCustomEvent("page_view", new HashMap<String,String>(){{
            put("page_name","问答详情页");
            put("problem_type","塔罗");
        }});
        Log.i("Superera_Log_new", "page_view-----问答详情页面-页面到达-----");
    }


}
