/*
 * Shows the detail of one order as a list: a question row, then one row per voice answer, or a
 * footer row when there are no answers. The rows are loaded with HttpUtils.getIndentDetail, keyed
 * on Global.USER_ID and the order_id extra. Each outcome of a load (success, expired login,
 * failure) clears and refills the shared dataLists and then notifies the adapter. Row taps come
 * back from the adapter as a numeric code that opens a dialog, retries the load, starts login or
 * opens an expert page. After a login started here, onResume spots the matching
 * LoginActivity.channel and reloads.
 */
package com.norvanex.zhunzhun.qingsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.tool.ToolAnalysisSDK;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.UnLoginBean;
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean;
import com.norvanex.zhunzhun.bean.indentdetail.CommunityDetailFooterBean;
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean;
import com.norvanex.zhunzhun.bean.indentdetail.QuestionBean;
import com.norvanex.zhunzhun.customview.NoListeningDialog;
import com.norvanex.zhunzhun.databinding.ActivityCommunityDetailBinding;
import com.norvanex.zhunzhun.qingsu.adapter.TalkOrderDetailRecyclerViewAdapter;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkOrderDetailActivity extends AppCompatActivity {
    private static final String TAG = "Tarot-Android";
    private ActivityCommunityDetailBinding dataBinding;
    /**
     * Read once in onCreate from the "order_id" extra that start() puts; getStringExtra yields
     * null when the extra is absent.
     */
    private String order_id;

    /**
     * Handed by reference to the adapter in initRecyclerView, so every result is shown by mutating
     * this list and calling notifyDataSetChanged; assigning a new list here would detach it from
     * the adapter.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private TalkOrderDetailRecyclerViewAdapter adapter;

    private NoListeningDialog noListeningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_community_detail);
        StatusBarUtils.setImmersiveStatusBar(this);
        order_id = getIntent().getStringExtra("order_id");
        Log.i(TAG, "----------TalkOrderDetailActivity-----onCreate: -----order_id-----" + order_id + "----------");
        initTitleBar();
        // Must run before sendRequest, which calls adapter.notifyDataSetChanged and would hit a
        // null adapter otherwise.
        initRecyclerView();
        sendRequest();
    }

    private void sendRequest() {
        // Shows the loading overlay and empties the rows first, so a retry or a reload after login
        // never leaves stale rows under the overlay.
        dataBinding.loadingLayout.setVisibility(View.VISIBLE);
        dataLists.clear();
        adapter.notifyDataSetChanged();
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(final Object data) {
                // Each callback switches to the UI thread with runOnUiThread before any list or
                // view is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestSuccess((IndentDetailResponseBean.DataBean) data);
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

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestFailForConnect();
                    }
                });
            }
        });
    }

    /**
     * Builds the rows in a fresh list and copies them into dataLists in one step. With two answers
     * the result is 3 rows (question, answer, answer); with none it is 2 rows (question, footer).
     */
    private void sendRequestSuccess(IndentDetailResponseBean.DataBean dataBean) {
        List<MultiItemEntity> list = new ArrayList();
        QuestionBean questionBean = new QuestionBean();
        questionBean.setQuestion(dataBean.getQuestion_des());
        questionBean.setItem_type(dataBean.getItem_type());
        list.add(questionBean);
        for (int i = 0; i < dataBean.getAnswerVoiceInfo().size(); i++) {
            IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean bean = dataBean.getAnswerVoiceInfo().get(i);
            AnswerCommunityBean answerCommunityBean = new AnswerCommunityBean();
            answerCommunityBean.setAvatar(bean.getExpert_avatar());
            answerCommunityBean.setAuthor(bean.getExpert_nickname());
            answerCommunityBean.setVoiceUrl(bean.getVoice_url());
            answerCommunityBean.setTime(DateUtils.Companion.getInternal(bean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
            // The duration gets an "s" suffix, so 45 becomes "45s".
            answerCommunityBean.setVoiceTime(bean.getDuration() + "s");
            answerCommunityBean.setExpert_id(bean.getExpert_id());
            answerCommunityBean.setChat_open(bean.getChat_open());
            list.add(answerCommunityBean);
        }
        // The footer row is added only when the answer list is empty, so it never follows answer
        // rows.
        if (dataBean.getAnswerVoiceInfo().isEmpty()) {
            list.add(new CommunityDetailFooterBean());
        }
        dataLists.clear();
        dataLists.addAll(list);
        adapter.notifyDataSetChanged();
        dataBinding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces all rows with a single error row. The overlay is hidden outside the try, so it goes
     * away even if the notify throws.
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
     * Same shape as the connection failure, but the single row is an UnLoginBean.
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

    private void initRecyclerView() {
        // Placeholder row so the adapter starts with one item; the sendRequest call in onCreate
        // clears it right away.
        dataLists.add(new UnLoginBean());
        adapter = new TalkOrderDetailRecyclerViewAdapter(dataLists);
        adapter.setClickWhich(new TalkOrderDetailRecyclerViewAdapter.ClickWhich() {
            @Override
            public void clickItem(final int which, String voiceUrl, final ImageView iv_voice, int position, String expert_id, String expert_avatar, int chat_open) {
                // Acts only when Global.isFastClick(500) returns false, which filters rapid
                // repeated taps.
                if (!Global.isFastClick(500)) {
                    switch (which) {
                        // Code 0 opens the no-listening dialog, 1 reloads, 2 starts login and 3
                        // opens the expert page; any other code is ignored.
                        case 0:
                            showNoListeningDialog();
                            break;
                        case 1:
                            sendRequest();
                            break;
                        case 2:
                            LoginParamsBean bean = new LoginParamsBean();
                            // This channel string is what onResume compares against
                            // LoginActivity.channel to know the login came from this page.
                            bean.setChannel("TalkOrderDetailActivity");
                            LoginActivity.launch(TalkOrderDetailActivity.this, new Gson().toJson(bean));
                            break;
                        case 3:
                            // Logs an analytics event before opening the expert page.
                            ToolAnalysisSDK.logCustomEvent("lm-dj-darentouxiang", null);
                            Log.i("Superera_Log", "lm-dj-darentouxiang");
                            ExpertDetailActivity.Companion.launch(TalkOrderDetailActivity.this, expert_id, expert_avatar, chat_open, 1);
                            break;
                    }
                }
            }
        });
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);
    }

    private void showNoListeningDialog() {
        // Each call creates a new dialog and overwrites the field, so onDestroy can cancel only
        // the most recent one.
        noListeningDialog = new NoListeningDialog(this, R.style.TrasnsparentBgDialog);
        noListeningDialog.show();
    }

    private void initTitleBar() {
        dataBinding.titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Global.isFastClick(500)) {
                    finish();
                }
            }
        });
    }

    /**
     * The question_id argument is stored under the "order_id" key that onCreate reads.
     */
    public static void start(Context context, String question_id) {
        Intent intent = new Intent(context, TalkOrderDetailActivity.class);
        intent.putExtra("order_id", question_id);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-open dialog so it is not left attached to a destroyed activity.
        if (noListeningDialog != null) {
            noListeningDialog.cancel();
            noListeningDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload after returning from a login started on this page
        if (TextUtils.equals(LoginActivity.channel, "TalkOrderDetailActivity")) {
            // Resetting the channel makes the reload happen once per login rather than on every
            // later resume.
            LoginActivity.channel = "";
            sendRequest();
        }
    }
}
