/*
 * Hosts the order tabs: three list fragments (unpaid, awaiting answer, finished) in a ViewPager
 * whose page changes recolor three tab labels, plus a login prompt and a one-time newcomer guide
 * overlay. onCreateView must look up the login button before initView, because setClickListener
 * registers it. Each onResume decides whether the order area or the login prompt is visible, and
 * whether the guide shows, using a flag kept in SPUtils that the highlight tap sets. The class
 * also exposes itself, and a list of membership offers, through static fields filled when the view
 * is created.
 */
package com.norvanex.zhunzhun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter;
import com.norvanex.zhunzhun.bean.AdvisoryOrderBean;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.databinding.FragmentMessageBinding;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Pager pages in tab order. Indexes 0, 1 and 2 must match the cases in selectTab and onClick.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private UnpaidFragment unpaidFragment;
    private WaitAnswerFragment waitAnswerFragment;
    private FinishedAnswerFragment finishedAnswerFragment;
    /**
     * Set to the newest instance in each onCreateView and not cleared anywhere in this class.
     */
    public static MessageFragment instance = null;
    /**
     * Shared across instances. initData creates it on first use and appends three entries every
     * time it runs.
     */
    public static ArrayList<AdvisoryOrderBean> list;
    public FragmentMessageBinding dataBinding;
    /**
     * The included login-prompt layout; loginBtn is looked up inside it.
     */
    private View include;
    private Button loginBtn;

    /**
     * All three entries share the same first argument, 1, and differ only in title, promotion text
     * and price string.
     */
    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new AdvisoryOrderBean(1, "一个月会员", "现在充值可参与95折活动", "189.99"));
        list.add(new AdvisoryOrderBean(1, "三个月会员", "现在充值可参与8折活动,并加赠试用3天", "539.99"));
        list.add(new AdvisoryOrderBean(1, "六个月会员", "现在充值可参与7折活动,并加赠试用15天", "839.99"));
    }

    private void initView() {
        setViewPager();
        setClickListener();
    }

    /**
     * Tab clicks only move the pager; the page-change listener does the recoloring afterwards.
     */
    private void setClickListener() {
        dataBinding.unPaid.setOnClickListener(this);
        dataBinding.waitAnswer.setOnClickListener(this);
        dataBinding.finishedAnswer.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        //新人指引
        dataBinding.tvHighlight.setOnClickListener(this);
        // Giving the overlay a listener makes it clickable, so taps on it are consumed instead of
        // reaching the views beneath it. onClick has no case for it.
        dataBinding.freshmanGuideLayout.setOnClickListener(this);
    }

    /**
     * Builds fresh fragments on every call and clears the list first, so a recreated view never
     * holds the pages twice.
     */
    private void setViewPager() {
        /**创建Fragment集合*/
        unpaidFragment = new UnpaidFragment();
        waitAnswerFragment = new WaitAnswerFragment();
        finishedAnswerFragment = new FinishedAnswerFragment();
        fragmentList.clear();
        fragmentList.add(unpaidFragment);
        fragmentList.add(waitAnswerFragment);
        fragmentList.add(finishedAnswerFragment);

        /**预加载数量设置*/
        dataBinding.viewPager.setOffscreenPageLimit(2);
        /** 设置默认显示页码 */
        dataBinding.viewPager.setCurrentItem(0);
        /** 给ViewPager设置适配器 */
        dataBinding.viewPager.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList));


        // An offscreen limit of 2 covers all three pages, so switching tabs does not rebuild a
        // list fragment. Selection changes from swipes and tab clicks both reach selectTab through
        // this listener.
        dataBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 设置TAB页面
     */
    private void selectTab(int i) {
        // Only indexes 0 to 2 are handled; any other index leaves the colors unchanged. The
        // selected tab turns white and the other two take message_tab_text.
        switch (i) {
            case 0://未支付
                dataBinding.viewPager.setCurrentItem(0);
                dataBinding.unPaid.setTextColor(getResources().getColor(R.color.white));
                dataBinding.waitAnswer.setTextColor(getResources().getColor(R.color.message_tab_text));
                dataBinding.finishedAnswer.setTextColor(getResources().getColor(R.color.message_tab_text));
                break;
            case 1://待解答
                dataBinding.viewPager.setCurrentItem(1);
                dataBinding.unPaid.setTextColor(getResources().getColor(R.color.message_tab_text));
                dataBinding.waitAnswer.setTextColor(getResources().getColor(R.color.white));
                dataBinding.finishedAnswer.setTextColor(getResources().getColor(R.color.message_tab_text));
                break;
            case 2://已解答
                dataBinding.viewPager.setCurrentItem(2);
                dataBinding.unPaid.setTextColor(getResources().getColor(R.color.message_tab_text));
                dataBinding.waitAnswer.setTextColor(getResources().getColor(R.color.message_tab_text));
                dataBinding.finishedAnswer.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.un_paid://未支付
                Logger.i("未支付");
                // The same fast-click check guards all three tab switches; the login button and
                // the guide dismissal have no such check.
                if (!Global.isFastClick(500L)) {
                    dataBinding.viewPager.setCurrentItem(0);
                }
                break;
            case R.id.wait_answer://待解答
                Logger.i("待解答");
                if (!Global.isFastClick(500L)) {
                    dataBinding.viewPager.setCurrentItem(1);
                }
                break;
            case R.id.finished_answer://已解答
                Logger.i("解答完毕");
                if (!Global.isFastClick(500L)) {
                    dataBinding.viewPager.setCurrentItem(2);
                }
                break;
            case R.id.btn_goToLogin://去登录
                Logger.i("去登录");
                // Opens the login screen with a default LoginParamsBean serialized to JSON by
                // Gson.
                LoginActivity.launch(getActivity(), new Gson().toJson(new LoginParamsBean()));
                break;

            case R.id.tv_highlight: //了解指引
                // Hides the guide now and stores the flag that showFreshmanGuideLayout reads, so
                // the guide stays hidden on later resumes.
                dataBinding.freshmanGuideLayout.setVisibility(View.GONE);
                SPUtils.putBoolean(getActivity(), "HAD_SHOW_FRESHMAN_GUIDE", true);//保存标识为true，表示新人指引动画已显示过
                break;

            default:
                break;
        }
        // Every click, including ones no case handles, is reported to both analytics SDKs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = FragmentMessageBinding.inflate(inflater);

        rootView = dataBinding.getRoot();
        // Must be looked up before initView, because setClickListener registers loginBtn.
        include = rootView.findViewById(R.id.un_login);
        loginBtn = include.findViewById(R.id.btn_goToLogin);
        instance = this;
        initData();
        initView();
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so logging in or out elsewhere swaps the order area and the
        // login prompt when the user returns.
        dataBinding.llOrder.setVisibility(Global.isLogin(getActivity()) ? View.VISIBLE : View.GONE);
        dataBinding.unLogin.setVisibility(Global.isLogin(getActivity()) ? View.GONE : View.VISIBLE);

        showFreshmanGuideLayout();

        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    //新人指引
    private void showFreshmanGuideLayout() {
        // Logged-out users never see the guide. Logged-in users see it until the highlight tap has
        // stored the flag.
        if (Global.isLogin(getActivity())) {
            boolean hadShowFreshmanGuide = SPUtils.getBoolean(getActivity(), "HAD_SHOW_FRESHMAN_GUIDE", false);//是否已显示过新人指引动画

            dataBinding.freshmanGuideLayout.setVisibility(hadShowFreshmanGuide ? View.GONE : View.VISIBLE);//未显示过时显示新人指引页面
        } else {
            dataBinding.freshmanGuideLayout.setVisibility(View.GONE);
        }


    }


    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // As in the other lifecycle hooks, super runs first and then the event goes to both
        // analytics SDKs' fragment trackers.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    //用于Fragment自动跟踪功能
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
