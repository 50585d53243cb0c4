/*
 * Shows one order's detail. The order id, and an optional from flag, come from the launching
 * intent. sendRequest clears the list, shows a loading dialog and asks HttpUtils for the detail,
 * and each callback then fills the list with a not-logged-in row, an error row, or the question
 * card followed by the voice answers. The adapter reports row taps through ClickWhich with a
 * numeric which code that selects retry, expert detail, chat or login. When from is 1, an ask
 * button posts the question text over EventBus and closes the page.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.norvanex.zhunzhun.adapter.CommunityDetailRecyclerViewAdapter;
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

public class CommunityDetailActivity extends BaseActivity{

    private ActivityCommunityDetailBinding dataBinding;

    /**
     * Passed to the adapter when it is built. Every refresh clears and refills this same instance
     * and then calls notifyDataSetChanged, rather than assigning a new list.
     */
    private List<MultiItemEntity> dataLists = new ArrayList<>();
    private CommunityDetailRecyclerViewAdapter adapter;
    /**
     * Null when the activity is started without the extra; it is passed as is to the detail
     * request.
     */
    private String order_id;
    private NoListeningDialog noListeningDialog;
    /**
     * Set only by a successful load, so it stays null until then and an ask event sent earlier
     * carries null.
     */
    private String questionDes;
    /**
     * Defaults to 0 when the extra is absent. Only the value 1 is tested, and it enables the
     * bottom margin and the ask button.
     */
    private int from = 0;

    public static final String TAG = CommunityDetailActivity.class.getSimpleName();

    @Override
    public void initData() {

    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // Unregistered in onDestroy; the guard in registerEventBus keeps a second call from
        // registering twice.
        registerEventBus();
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_community_detail);

        StatusBarUtils.setImmersiveStatusBar(this);
        dataBinding.ivBack.setOnClickListener(this);

        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getIntExtra("from", 0);

        new StringBuilder().append("----------CommunityDetailActivity-----onCreate: -----order_id-----")
                .append(order_id).append("----------");


        // The order matters: sendRequest calls adapter.notifyDataSetChanged, so initRecyclerView
        // must have created the adapter first.
        initRecyclerView();
        initFastAnswerUI();
        sendRequest();
    }

    /**
     * from==1 时为列表留出底部空间，并设置提问按钮的点击事件
     */
    private void initFastAnswerUI() {
        if (from != 1) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = dataBinding.recyclerView.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).bottomMargin = DpUtils.dp2px(this, 110.0);
        dataBinding.recyclerView.setLayoutParams(layoutParams);

        dataBinding.btnAskQues.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 通过事件带回问题描述并关闭当前页
                EventBus.getDefault().post(new AnyEvent(1605, questionDes));
                // Closing right after posting returns the user to whoever handles the event, with
                // the question text attached.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    private void initRecyclerView() {
        // sendRequest in initView clears this row right away, so it does not remain once loading
        // starts.
        dataLists.add(new UnLoginBean());
        adapter = new CommunityDetailRecyclerViewAdapter(dataLists,from);
        adapter.setClickWhich(new CommunityDetailRecyclerViewAdapter.ClickWhich() {
            @Override
            public void clickItem(int which, String voiceUrl, ImageView iv_voice, int duration,String expert_id,String expert_avatar,int chat_open) {
                // Returns early when Global.isFastClick(500L) is true, so none of the actions run
                // for that tap.
                if (Global.isFastClick(500L)) {
                    return;
                }

                // voiceUrl, iv_voice and duration are not used here. Codes other than 0 to 4 do
                // nothing.
                switch (which) {
                    case 0:
                        // 语音未收听提示
                        showNoListeningDialog();
                        break;
                    case 1:
                        // 重新请求
                        sendRequest();
                        break;
                    case 3:
                        // 大师详情
                        ExpertDetailActivity.Companion.launch( CommunityDetailActivity.this,expert_id,expert_avatar,chat_open,1);
                        break;
                    case 4:
                        // 与大师聊天，未登录时先登录
                        if (Global.isLogin( CommunityDetailActivity.this)){
                            SensorsDataAnalysis.Companion.ButtonClick_Expert(CommunityDetailActivity.class.getSimpleName(),"button_chat",expert_id);

                            ChatActivity.Companion.launch(CommunityDetailActivity.this,expert_id,expert_avatar,0,0L);
                        }else {
                            // Unlike case 2, this bean carries no channel.
                            LoginActivity.launch( CommunityDetailActivity.this, Global.gson.toJson(new LoginParamsBean()));
                        }

                        break;
                    case 2:
                        // 未登录，登录后回到本页刷新
                        LoginParamsBean bean = new LoginParamsBean();
                        // This value must match the string onResume compares against, or the page
                        // will not reload after login.
                        bean.setChannel("CommunityDetailActivity");
                        LoginActivity.launch(CommunityDetailActivity.this,  new Gson().toJson(bean));
                        break;
                }
            }
        });
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tracking call below runs even when the tap is dropped as a fast click.
        if (!Global.isFastClick(500L)) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noListeningDialog != null) {
            // Cancelling before destruction keeps the dialog from outliving its window.
            noListeningDialog.cancel();
            noListeningDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 展示未听取收听的警告
     */
    private void showNoListeningDialog() {
        // The field keeps the most recently created dialog, so onDestroy can cancel it.
        noListeningDialog= new NoListeningDialog(this, R.style.TrasnsparentBgDialog);
        noListeningDialog.show();
    }

    /**
     * 携带order_id发起请求获取订单详情及大师的语音回复
     */
    private void sendRequest() {
        // Each of the three result paths dismisses this dialog.
        DialogUtils.Companion.showLoadingDialog(this);

        // Emptying the list first means no stale rows are shown while the request is in flight.
        dataLists.clear();
        adapter.notifyDataSetChanged();

        // Each callback goes through runOnUiThread, so the list and adapter change on the main
        // thread whatever thread HttpUtils calls back on.
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, new HttpUtils.HttpCallback() {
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
            public void onSuccess(Object data) {
               runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast expects HttpUtils to deliver a DataBean here; any other type
                        // throws ClassCastException.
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
        });

    }

    private void sendRequestFailForUnlogin() {
        // Swallowing exceptions makes sure the loading dialog below is still dismissed.
        try {
            dataLists.clear();
            dataLists.add(new UnLoginBean());
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }
        DialogUtils.Companion.dismissLoadingDialog();
    }

    /**
     * 请求失败，提示网络连接失败
     */
    private void sendRequestFailForConnect() {
        try {
            dataLists.clear();
            dataLists.add(new ErrorIndentDetailBean());
            adapter.notifyDataSetChanged();
        }catch (Exception e){

        }
        DialogUtils.Companion.dismissLoadingDialog();
    }

    /**
     * 请求成功
     *
     * @param dataBean 订单详情的DataBean
     */
    private void sendRequestSuccess(IndentDetailResponseBean.DataBean dataBean) {
        // Rows are collected locally and added in one addAll, so the adapter sees a single change.
        List<MultiItemEntity> list = new ArrayList<>();

        final QuestionBean questionBean = new QuestionBean();
        questionBean.setQuestion(dataBean.getQuestion_des());
        questionDes = dataBean.getQuestion_des();
        List<IndentDetailResponseBean.DataBean.CardInfoBean> card_info = dataBean.getCard_info();
        // Indexes 0, 1 and 2 require at least three card_info entries; fewer throws
        // IndexOutOfBoundsException on the UI thread. Each image address is the fixed card path
        // followed by card_str and ".jpg".
        questionBean.setLeftImg("https://res.cards.example/tarot/tarot-app/images/card/" + card_info.get(0).getCard_str() + ".jpg");
        questionBean.setMiddleImg("https://res.cards.example/tarot/tarot-app/images/card/" + dataBean.getCard_info().get(1).getCard_str() + ".jpg");
        questionBean.setRightImg("https://res.cards.example/tarot/tarot-app/images/card/" + dataBean.getCard_info().get(2).getCard_str() + ".jpg");
        questionBean.setLeftTxt(dataBean.getCard_info().get(0).getCard_des());
        questionBean.setMiddleTxt(dataBean.getCard_info().get(1).getCard_des());
        questionBean.setRightTxt(dataBean.getCard_info().get(2).getCard_des());
        questionBean.setConfirm_remain(dataBean.getConfirm_remain());

        questionBean.setCreated_time(DateUtils.Companion.getInternal(dataBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
        questionBean.setCard_info(dataBean.getCard_info());
        list.add(questionBean);

        // The answer header appears only when there are main voice answers. It is tested here but
        // added before the extra answers, so it heads both groups.
        if (!dataBean.getAnswerVoiceInfo().isEmpty()) {
            list.add(new TitleAnswerBean());
        }

        // Extra voice answers come before the main answers. Both loops map fields the same way,
        // and a duration of 42 becomes "42s".
        for (int i = 0; i < dataBean.getAdd_voice_info().size(); i++) {
            IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = dataBean.getAdd_voice_info().get(i);
            AnswerCommunityBean answerCommunityBean = new AnswerCommunityBean();
            answerCommunityBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
            answerCommunityBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
            answerCommunityBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
            answerCommunityBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
            answerCommunityBean.setVoiceTime(answerVoiceInfoBean.getDuration() + "s");
            answerCommunityBean.setExpert_id(answerVoiceInfoBean.getExpert_id());
            answerCommunityBean.setChat_open(answerVoiceInfoBean.getChat_open());
            answerCommunityBean.setExpert_des(answerVoiceInfoBean.getExpert_des());
            list.add(answerCommunityBean);
        }

        for (int i = 0; i < dataBean.getAnswerVoiceInfo().size(); i++) {
            IndentDetailResponseBean.DataBean.AnswerVoiceInfoBean answerVoiceInfoBean = dataBean.getAnswerVoiceInfo().get(i);
            AnswerCommunityBean answerCommunityBean = new AnswerCommunityBean();
            answerCommunityBean.setAvatar(answerVoiceInfoBean.getExpert_avatar());
            answerCommunityBean.setAuthor(answerVoiceInfoBean.getExpert_nickname());
            answerCommunityBean.setVoiceUrl(answerVoiceInfoBean.getVoice_url());
            answerCommunityBean.setTime(DateUtils.Companion.getInternal(answerVoiceInfoBean.getUpload_time(), "yyyy-MM-dd HH:mm:ss"));
            answerCommunityBean.setVoiceTime(answerVoiceInfoBean.getDuration() + "s");
            answerCommunityBean.setExpert_id(answerVoiceInfoBean.getExpert_id());
            answerCommunityBean.setChat_open(answerVoiceInfoBean.getChat_open());
            answerCommunityBean.setExpert_des(answerVoiceInfoBean.getExpert_des());
            list.add(answerCommunityBean);
        }

        // Example: with 2 extra answers and 3 main answers, the rows are question, header, the 2
        // extra answers and the 3 main answers, 7 in all. With no main answers, the rows are
        // question, the extra answers and this footer.
        if (dataBean.getAnswerVoiceInfo().isEmpty()) {
            list.add(new CommunityDetailFooterBean());
        }

        dataLists.addAll(list);
        adapter.notifyDataSetChanged();
        DialogUtils.Companion.dismissLoadingDialog();
        // The ask button is shown only for from == 1, and only after a successful load.
        dataBinding.btnAskQues.setVisibility(from == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_community_detail;
    }

    /**
     * 启动订单详情页
     */
    public static void start(Context context, String order_id) {
        // Omits from, so the page reads 0 and hides the ask features.
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }

    /**
     * 启动订单详情页，from 标记来源
     */
    public static void start(Context context, String order_id,int from) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    /**
     * isRegistered avoids the duplicate registration error EventBus raises when the same
     * subscriber is registered twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(AnyEvent anyEvent) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // LoginActivity.channel is a static field. It is reset to an empty string before
        // reloading, so a single return from login refreshes the page only once, and
        // TextUtils.equals tolerates a null channel.
        if (TextUtils.equals(LoginActivity.channel,"CommunityDetailActivity")){
            LoginActivity.channel = "";
            sendRequest();
        }
    }
}
