/*
 * Runs the personal page of the app, and refreshes it on every resume. showContent fills the
 * header from saved preferences and the shared Global fields. getFollowExpertList loads up to four
 * followed experts into a horizontal list. queryWalletBalance shows the wallet balance. Taps on
 * the page's rows open other screens, some only after a login check. The binding built in
 * onCreateView is reused by all later UI updates, including network callbacks. The expert list
 * object is shared with its adapter, and every lifecycle and click event is also forwarded to two
 * analytics helpers.
 */
package com.norvanex.zhunzhun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.ContactUsActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity;
import com.norvanex.zhunzhun.activity.MyFollowExpertListActivity;
import com.norvanex.zhunzhun.activity.MyStarCoinActivity;
import com.norvanex.zhunzhun.activity.MyTestReportActivity;
import com.norvanex.zhunzhun.activity.NewSettingActivity;
import com.norvanex.zhunzhun.activity.QuestionnaireActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity;
import com.norvanex.zhunzhun.adapter.MyFollowExpertListPersonFragmentAdapter;
import com.norvanex.zhunzhun.bean.ArchiveListBean;
import com.norvanex.zhunzhun.bean.BaseResponse;
import com.norvanex.zhunzhun.bean.ConstellationBean;
import com.norvanex.zhunzhun.bean.GetFollowExpertListBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.databinding.FragmentPersonBinding;
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for its own views (registered in setClick), so onClick
 * dispatches by view id.
 */
public class PersonFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Created in onCreateView before any other method touches the UI; the network callbacks below
     * also write through it, so they rely on the view having been inflated.
     */
    private FragmentPersonBinding dataBinding;

    /**
     * Indexed by month minus one; read only by getConstellationByBirthDay, where a day at or past
     * the entry moves the result to the next name in constellArr.
     */
    private static int[] dayArr = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private int[] qfriendArr = {R.drawable.xing10, R.drawable.xing11, R.drawable.xing12,
            R.drawable.xing01, R.drawable.xing02, R.drawable.xing03,
            R.drawable.xing04, R.drawable.xing05, R.drawable.xing06,
            R.drawable.xing07, R.drawable.xing08, R.drawable.xing09
    };

    private int qfriendResource;
    /**
     * Holds thirteen entries because the first name is repeated at index 12: a late-December date
     * maps to index birthdayMonth, which is 12, and still finds that sign.
     */
    public static String[] constellArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };

    private String constellation;

    //我关注的专家列表里的适配器
    private MyFollowExpertListPersonFragmentAdapter followExpertListPersonFragmentAdapter;
    //我关注的专家列表data
    private List<GetFollowExpertListBeanResp.DataBean> myFollowExpertList = new ArrayList<>();
    //获取我关注的专家列表接口状态，0是空闲，1是正在请求
    private int STATE_GET_FOLLOW_EXPERT_LIST = 0;
    /**
     * Expects birthdayMonth in 1..12; other months throw ArrayIndexOutOfBoundsException, and the
     * day is not range-checked. Example: month 3, day 25 gives dayArr[2] = 21, and 25 is not below
     * 21, so constellArr[3] is returned. Month 1, day 10 is below dayArr[0] = 20 and returns
     * constellArr[0]. Month 12, day 25 is not below dayArr[11] = 22 and returns constellArr[12],
     * the repeated first name.
     */
    public static String getConstellationByBirthDay(int birthdayMonth, int birthdayDay) {

        if (birthdayDay < dayArr[birthdayMonth - 1])
            return constellArr[birthdayMonth - 1];
        else
            return constellArr[birthdayMonth];
    }

    /**
     * 以下为初始化函数
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist first, because setClick and initFollowExpertListRecyclerView both
        // read its views.
        dataBinding = FragmentPersonBinding.inflate(inflater);
        rootView = dataBinding.getRoot();

        setClick();
        initView();
        // Attaches the adapter once; later fetches only refill the list object it already holds.
        initFollowExpertListRecyclerView();

        return rootView;
    }


    /**
     * Each click passes through a throttle, then a switch on the view id that opens the matching
     * screen, then two analytics calls.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Navigation runs only when Global.isFastClick(1000L) returns false, which drops rapid
        // repeat taps; the tracking calls after the switch run for every click, throttled or not.
        if (!Global.isFastClick(1000L)) {
            switch (v.getId()) {
                case R.id.btn_login_person:
                    // An empty LoginParamsBean is serialized with Gson and handed to LoginActivity
                    // as a JSON string.
                    LoginParamsBean paramsBean = new LoginParamsBean();
                    LoginActivity.launch(getActivity(), new Gson().toJson(paramsBean));
                    break;
                case R.id.privacy_agreement:
                    //隐私协议
                    QuestionnaireActivity.start(getActivity(), "https://res.example/app/tmpl/policy.html");
                    break;
                case R.id.terms_of_service:
                    //用户协议
                    QuestionnaireActivity.start(getActivity(), "https://res.example/app/tmpl/terms.html");
                    break;
                case R.id.my_advisory_order:
                    MyAdvisoryOrderActivity.launch(getActivity(), 0);
                    break;
                case R.id.tv_ContactUs:
                    ContactUsActivity.start(getActivity(), Global.CONTACT_US_URL());
                    break;
                case R.id.btn_fill_info:
                    // Opens the profile editor without a login check, unlike iv_editInfo below;
                    // the user's own archive data travels as a JSON string.
                    AstrolabeAddInfoActivity.Companion.launch(getActivity(), new Gson().toJson(ArchiveListBean.getMySelfArchiveData()));
                    break;
                case R.id.tv_applyTarotist:
                    //申请塔罗
                    QuestionnaireActivity.start(getActivity(), "http://forms.example/apply");
                    break;
                case R.id.tv_setting:
                    //新版设置页面
                    NewSettingActivity.launch(getActivity());
                    break;
                case R.id.tv_testIndent:
                    // A logged-out user goes straight to LoginActivity here, while iv_editInfo
                    // shows Global.goToLoginDialog instead.
                    if (Global.isLogin(getActivity())) {
                        //我的测试报告
                        MyTestReportActivity.Companion.launch(getActivity());
                    } else {
                        LoginParamsBean paramsBean2 = new LoginParamsBean();
                        LoginActivity.launch(getActivity(), new Gson().toJson(paramsBean2));
                    }
                    break;
                case R.id.my_star_coin:
                    //我的星币
                    MyStarCoinActivity.launch(getActivity());
                    break;
                case R.id.ll_star_coin:
                    //星币充值
                    NewRechargeStarCoinActivity.Companion.launch(getActivity(), false);
                    break;
                case R.id.iv_editInfo:
                    if (Global.isLogin(getActivity())) {
                        AstrolabeAddInfoActivity.Companion.launch(getActivity(), new Gson().toJson(ArchiveListBean.getMySelfArchiveData()));
                    } else {
                        Global.goToLoginDialog(getActivity());
                    }
                    break;
                case R.id.tv_checkAllFollowExpert:
                    MyFollowExpertListActivity.Companion.launch(getActivity());
                    break;
            }
        }
        // Both tracking helpers receive the view even when the throttle skipped navigation.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * 获取我收藏的专家列表
     */
    private void getFollowExpertList() {
        // A logged-out user gets the empty view with no request. STATE_GET_FOLLOW_EXPERT_LIST
        // works as a busy flag: while it is 1, later calls, such as a second onResume before the
        // reply, are ignored. Each callback sets it back to 0.
        if (Global.isLogin(getActivity())) {
            if (STATE_GET_FOLLOW_EXPERT_LIST == 0) {
                STATE_GET_FOLLOW_EXPERT_LIST = 1;
                HttpUtils.getFollowExpertList(getActivity(), new HttpUtils.HttpCallback() {
                    @Override
                    public void onFail() {
                        Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
                        //获取失败显示空视图
                        dataBinding.followListStatusView.showEmpty();
                        STATE_GET_FOLLOW_EXPERT_LIST = 0;
                    }

                    @Override
                    public void onLoginExpired() {
                        Global.clearUserData(getActivity());
                        Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();
                        //获取失败显示空视图
                        dataBinding.followListStatusView.showEmpty();
                        STATE_GET_FOLLOW_EXPERT_LIST = 0;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The reply is cast to GetFollowExpertListBeanResp and its data is treated
                        // as an ArrayList. An empty reply shows the empty view and leaves the old
                        // items in myFollowExpertList as they were.
                        BaseResponse response = (GetFollowExpertListBeanResp) data;
                        if (((ArrayList<?>) response.getData()).isEmpty()) {
                            dataBinding.followListStatusView.showEmpty();
                        } else {
                            // The list is cleared and refilled in place rather than replaced,
                            // because the adapter holds this same object from
                            // initFollowExpertListRecyclerView; assigning a new list would leave
                            // the adapter showing stale data.
                            myFollowExpertList.clear();
                            //最多展示四个
                            List<GetFollowExpertListBeanResp.DataBean> showList = new ArrayList<>();
                            // Copies at most the first four items. A reply of 6 experts shows
                            // items 0 to 3, and a reply of 2 shows both.
                            if (((ArrayList<?>) response.getData()).size() >= 4) {
                                for (int i = 0; i < 4; i++) {
                                    showList.add(((ArrayList<GetFollowExpertListBeanResp.DataBean>) response.getData()).get(i));
                                }
                            } else {
                                for (int i = 0; i < ((ArrayList<?>) response.getData()).size(); i++) {
                                    showList.add(((ArrayList<GetFollowExpertListBeanResp.DataBean>) response.getData()).get(i));
                                }
                            }
                            myFollowExpertList.addAll(showList);
                            // Called only after addAll, so the adapter redraws from the finished
                            // list.
                            followExpertListPersonFragmentAdapter.notifyDataSetChanged();
                            dataBinding.followListStatusView.showContent();
                        }
                        STATE_GET_FOLLOW_EXPERT_LIST = 0;
                    }
                });
            }
        } else {
            // Logged-out users always see the empty state here, whatever the list held before.
            dataBinding.followListStatusView.showEmpty();
        }
    }

    /**
     * Lays the experts out horizontally and starts in the content state. getFollowExpertList, run
     * from onResume, later switches the status view to empty or content.
     */
    private void initFollowExpertListRecyclerView() {
        followExpertListPersonFragmentAdapter = new MyFollowExpertListPersonFragmentAdapter(myFollowExpertList);
        dataBinding.followListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dataBinding.followListRecyclerView.setAdapter(followExpertListPersonFragmentAdapter);
        dataBinding.followListStatusView.showContent();
    }

    private void requestPersonInfo() {
        //获取生辰信息
        Global.BIRTHDAY_MONTH = SPUtils.getInt(getActivity(), Global.BIRTHDAY_MONTH_KEY, 0);
        Global.BIRTHDAY_DAY = SPUtils.getInt(getActivity(), Global.BIRTHDAY_DAY_KEY, 0);
        constellation = SPUtils.getString(getActivity(), Global.STAR_SIGN_KEY, null);
        //请求个人界面信息
        HttpUtils.getConstellationInfo(constellation, "today", new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ConstellationBean constellationBean = (ConstellationBean) data;
                        //获取配对星座的图片资源
                        for (int i = 0; i < constellArr.length - 1; i++) {
                            if (constellationBean.getQFriend().equals(constellArr[i])) {
                                qfriendResource = qfriendArr[i];
                                break;
                            }
                        }

                        //设置个人界面的基本信息
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBaseInfo(Global.USER_NAME, constellationBean.getAll(), constellation, qfriendResource,
                                        Integer.parseInt(constellationBean.getLove()), Integer.parseInt(constellationBean.getMoney()),
                                        Integer.parseInt(constellationBean.getHealth()));
                            }
                        });
                    }
                });


            }

            @Override
            public void onLoginExpired() {
            }

            @Override
            public void onFail() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //请求失败时设置默认的基本信息
                        setBaseInfo(Global.USER_NAME, "90", constellation, R.drawable.xing01, 89, 90, 87);
                    }
                });
            }
        });
    }

    /**
     * 设置个人头部信息的展示
     */
    private void setBaseInfo(String username, String all, String themeBgResource, int qFriendResource, int love, int money, int health) {
        dataBinding.tvName.setText(username);
        dataBinding.tvFortune.setText(all);
        dataBinding.tvConstellation.setText(themeBgResource);
        dataBinding.ivQFriend.setImageResource(qFriendResource);

        dataBinding.progressLove.setProgress(love);
        dataBinding.progressMoney.setProgress(money);
        dataBinding.progressHealth.setProgress(health);
    }

    /**
     * 设置点击事件
     */
    private void setClick() {
        // Registers this fragment for thirteen views, and each has a matching case in onClick. A
        // new tappable view needs both a line here and a case there, or tapping it only fires the
        // tracking calls.
        dataBinding.myAdvisoryOrder.setOnClickListener(this);
        dataBinding.tvSetting.setOnClickListener(this);
        dataBinding.btnFillInfo.setOnClickListener(this);
        dataBinding.btnLoginPerson.setOnClickListener(this);
        dataBinding.termsOfService.setOnClickListener(this);
        dataBinding.tvApplyTarotist.setOnClickListener(this);
        dataBinding.privacyAgreement.setOnClickListener(this);
        dataBinding.tvContactUs.setOnClickListener(this);
        dataBinding.tvTestIndent.setOnClickListener(this);
        dataBinding.myStarCoin.setOnClickListener(this);
        dataBinding.tvCheckAllFollowExpert.setOnClickListener(this);
        dataBinding.ivEditInfo.setOnClickListener(this);
        dataBinding.llStarCoin.setOnClickListener(this);
    }

    /**
     * Picks one of three header states: logged out shows only llNoLogin; logged in with both a
     * saved birthday and a nickname shows rlUserInfo; logged in with either missing shows
     * llNoInfo. The avatar is set before that check in every state.
     */
    private void showContent() {
        int sex = Global.SEX;
        final String birthday = SPUtils.getString(getActivity(), Global.BIRTHDAY_KEY, null);
        // Refreshes the shared Global.USER_NAME and Global.USER_AVATAR fields from preferences on
        // each call, before they are read below.
        Global.USER_NAME = SPUtils.getString(getActivity(), Global.NICKNAME_KEY, null);
        Global.USER_AVATAR = SPUtils.getString(getActivity(), Global.AVATAR_KEY, null);
        if (!TextUtils.isEmpty(Global.USER_AVATAR)) {
            // Both of Glide's memory and disk caches are skipped, so the avatar is fetched again
            // on every resume instead of being served from a cached copy. A failed load falls back
            // to the default woman avatar whatever the sex.
            Glide.with(PersonFragment.this)
                    .load(Global.USER_AVATAR)
                    .error(R.drawable.icon_avatar_default_woman)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(dataBinding.ivAvatar);
        } else {
            // With no saved avatar, sex value 1 picks the default man avatar; any other value,
            // including 0, picks the woman avatar.
            if (sex == 1) {
                dataBinding.ivAvatar.setImageResource(R.drawable.icon_avatar_default_man);
            } else {
                dataBinding.ivAvatar.setImageResource(R.drawable.icon_avatar_default_woman);
            }
        }
        if (Global.isLogin(getActivity())) {
            dataBinding.llNoLogin.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(Global.USER_NAME)) {
                Logger.i("birthday!=isEmpty()");
                dataBinding.rlUserInfo.setVisibility(View.VISIBLE);
                dataBinding.llNoInfo.setVisibility(View.GONE);
                dataBinding.tvName.setText(Global.USER_NAME);
                // The sign text comes from Global.STAR_SIGN, not from preferences as the name and
                // birthday do.
                dataBinding.tvConstellation.setText(Global.STAR_SIGN);
            } else {
                Logger.i("birthday.isEmpty()");
                dataBinding.rlUserInfo.setVisibility(View.GONE);
                dataBinding.llNoInfo.setVisibility(View.VISIBLE);
            }
        } else {
            dataBinding.llNoLogin.setVisibility(View.VISIBLE);
            dataBinding.llNoInfo.setVisibility(View.GONE);
            dataBinding.rlUserInfo.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Everything here reruns on each resume, so the header, list and balance reflect changes
        // made in the screens opened from onClick. showContent runs first so the Global user
        // fields are fresh.
        super.onResume();
        showContent();
        // The star-coin row is shown only to logged-in users; the balance request below is sent
        // either way.
        dataBinding.llStarCoin.setVisibility(Global.isLogin(getActivity()) ? View.VISIBLE : View.GONE);
        getFollowExpertList();
        queryWalletBalance();
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    private void initView() {

    }

    private void queryUserInfo() {
        HttpUtils.queryUser(getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onLoginExpired() {
                AbScreenUtils.showToast(getContext(), "登录信息过期，请重新登录!");
            }

            @Override
            public void onSuccess(Object data) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    //钱包余额查询
    private void queryWalletBalance() {
        // Each callback first returns when getActivity() is null, which happens once the fragment
        // is detached, because runOnUiThread needs the hosting activity; the UI work then runs on
        // the main thread.
        HttpUtils.queryWalletBalance(new HttpUtils.HttpCallbackNew() {
            @Override
            public void onFail() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onLoginExpired() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the toast before clearing user data, so getActivity() is still
                        // used while the fragment is attached.
                        AbScreenUtils.showToast(getActivity(), "登录过期，请重新登录");
                        Global.clearUserData(getActivity());
                    }
                });
            }

            @Override
            public void onSuccess(final Object data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The amount arrives as a whole number of hundredths and is divided by
                        // 100.00, then formatted with at most two decimals and no trailing zeros.
                        // For example, 12345 becomes "123.45" and 1200 becomes "12".
                        long total_free_amt = (long) data;

                        DecimalFormat df = new DecimalFormat("#.##");


                        dataBinding.tvBalance.setText(df.format(total_free_amt / 100.00));
                    }
                });

            }
        });
    }

    /**
     * Forwards the hidden state to both analytics helpers after the framework has handled it.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Reports the pause to both tracking helpers; unlike onResume, nothing on the page is
     * refreshed.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Gives both tracking helpers the created view, which is the root returned by onCreateView.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Passes the visibility hint to both tracking helpers after the framework call.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
