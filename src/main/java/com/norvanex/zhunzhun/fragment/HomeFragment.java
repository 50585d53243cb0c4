/*
 * Builds the home tab: one RecyclerView backed by dataList shows a check-in card, an optional
 * banner, the user's first in-progress consultation and pages of community orders, or a single
 * error or login-prompt row. A refresh is a strict chain in which refreshData clears the list,
 * then requestDailyAttendanceData, requestBannerData, requestMyConsultations (logged in only) and
 * getCommunityIndents each append to one shared result list before handing it on.
 * requestCommunityDataSuccess or a failure handler then copies result into dataList, ends the
 * refresh UI and reopens the HttpState gate. Load-more raises currentPageNum and enters the chain
 * at getCommunityIndents with an empty result. Network callbacks reach the UI thread through
 * runOnUiIfAttached, which still rolls state back when the fragment is detached.
 */
package com.norvanex.zhunzhun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ViewUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.AskQuestionsActivity;
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity;
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity;
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity;
import com.norvanex.zhunzhun.activity.CommunityDetailActivity;
import com.norvanex.zhunzhun.activity.ConsultDetailActivity;
import com.norvanex.zhunzhun.activity.DailyAttendanceActivity;
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity;
import com.norvanex.zhunzhun.activity.DiceConsultDetailActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.MajorFestivalActivity;
import com.norvanex.zhunzhun.activity.MyTestReportActivity;
import com.norvanex.zhunzhun.activity.TarotistPactActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity;
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity;
import com.norvanex.zhunzhun.adapter.HomeFragmentRecyclerViewAdapter;
import com.norvanex.zhunzhun.bean.ArchiveListBean;
import com.norvanex.zhunzhun.bean.CommunityResponseBean;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.GetDailyAttendanceInfoBeanResp;
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp;
import com.norvanex.zhunzhun.bean.HomeFragmentBannerBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp;
import com.norvanex.zhunzhun.bean.UnLoginBean;
import com.norvanex.zhunzhun.bean.homefragment.AskTarotBean;
import com.norvanex.zhunzhun.bean.homefragment.CommunityBean;
import com.norvanex.zhunzhun.bean.homefragment.ErrorBean;
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean;
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback;
import com.norvanex.zhunzhun.customview.CatchExceptionLayoutManager;
import com.norvanex.zhunzhun.customview.FirstGuideDialog;
import com.norvanex.zhunzhun.customview.MajorFestivalActivityDialog;
import com.norvanex.zhunzhun.customview.TarotH5ReportDialog;
import com.norvanex.zhunzhun.databinding.FragmentHomeBinding;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager;
import com.norvanex.zhunzhun.function.versionUpdate.VersionManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.DateUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;


import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the refresh gate, page counter, scroll memory and dialog references below; every list
 * change goes through dataList followed by an adapter notify call.
 */
@Deprecated
public class HomeFragment extends Fragment {
    private View rootView;
    private FragmentHomeBinding dataBinding;
    /**
     * Created in initRecyclerView over dataList itself, so clearing or adding to dataList changes
     * what the adapter shows once it is notified.
     */
    private HomeFragmentRecyclerViewAdapter adapter;//Fragment的recyclerView的适配器
    /**
     * Every refresh ends by replacing or appending to this list on the UI thread; a
     * CopyOnWriteArrayList lets the adapter iterate while a callback swaps its contents.
     */
    private List<MultiItemEntity> dataList = new CopyOnWriteArrayList<>();//Fragment的recyclerView的数据源
    /**
     * Page index sent to both getMyConsultations and getCommunities; reset to 0 by clearOldData,
     * raised by loadMoreData and lowered again through minusPageNumSafely when a page comes back
     * empty or fails.
     */
    private int currentPageNum = 0;//当前请求的评论的页数

    private FirstGuideDialog firstGuideDialog;//首次使用引导蒙层
    /**
     * Screen y of the first visible row, captured when scrolling stops and passed to
     * scrollToPositionWithOffset after a refresh.
     */
    private int offset;//移动到的订单页偏移量
    /**
     * Adapter position of the first attached child when scrolling last stopped; starts at 0, so a
     * refresh before any scroll returns to the top.
     */
    private int currentPosition;//移动到的订单位置
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    private int[] outLocation = new int[2];//坐标点信息，用于初始化移动到的订单页偏移量
    /**
     * Gate for the refresh chain. refreshData starts only while this is idle, and only the refresh
     * branches of requestCommunityDataSuccess, requestDataFailForConnect,
     * requestDataFailForUnlogin and runOnUiIfAttached set it back. Any new way of ending a refresh must reset it too, or
     * every later refresh, including the one in onResume, is silently dropped.
     */
    private int HttpState_IDEL = 0;//空闲状态，可以发起请求
    private int HttpState_LOADING = 1;//正在加载状态，禁止发起请求
    private int HttpState = HttpState_IDEL;//当前状态，默认为空闲
    /**
     * Paired with mTask: startTimer creates both only while both are null, and cancelTimer nulls
     * both.
     */
    private Timer mTimer;//定时器
    private TimerTask mTask;//定时任务
    private TarotH5ReportDialog tarotH5ReportDialog;//占卜H5报告弹窗
    private MajorFestivalActivityDialog majorFestivalActivityDialog;//重大节日活动弹窗

    /**
     * Needs both mTimer and mTask non-null, as left by startTimer; calling it twice in a row
     * dereferences null.
     */
    private void cancelTimer() {
        mTimer.cancel();
        mTimer = null;
        mTask.cancel();
        mTask = null;
    }

    /**
     * The old size is read before clear() because notifyItemRangeRemoved needs the count removed;
     * after clear() size() is 0. Example: 8 rows gives notifyItemRangeRemoved(0, 8).
     */
    private void clearOldData() {
        currentPageNum = 0;
        int oldDataSize = dataList.size();
        dataList.clear();
        adapter.notifyItemRangeRemoved(0, oldDataSize);
    }

    /**
     * 判断是否需要展示重大节日活动弹窗
     */
    private void getMajorFestivalInfo() {
        //获取当前的日期
        String currentTime = DateUtils.Companion.getCurrentTime("yyyy-MM-dd");
        // The key joins today's date and the user id, so the flag is kept per user per day: the
        // same user sees the dialogs again the next day, and another user on the same device sees
        // them on the same day.
        String keyName = "HAD_SHOW_MAJOR_FESTIVAL_DIALOG_" + currentTime + "_" + Global.USER_ID;
        // Missing key reads as false, so the first visit of the day continues to the config check.
        boolean hadShowMajorFestivalDialog = SPUtils.getBoolean(getActivity(), keyName, false);
        new StringBuilder().append("----------getMajorFestivalInfo: -----hadShowMajorFestivalDialog-----")
                .append(hadShowMajorFestivalDialog).append("----------");
        if (!hadShowMajorFestivalDialog) {
            new StringBuilder()
                    .append("----------getMajorFestivalInfo: -----ActivityConfigManager.Companion.getInstance().ZCCDialogList-----")
                    .append(ActivityConfigManager.Companion.getInstance().ZCCDialogList.size()).append("----------");
            // The flag is written only when there is at least one dialog config, and before
            // showing, so a day with no config does not block a later visit once config arrives.
            if (!ActivityConfigManager.Companion.getInstance().ZCCDialogList.isEmpty()) {
                new StringBuilder().append("----------getMajorFestivalInfo: -----getZCCActivityConfigBeanResp.size-----")
                        .append(ActivityConfigManager.Companion.getInstance().getZCCActivityConfigBeanResp.getData().size())
                        .append("----------");
                SPUtils.putBoolean(getActivity(), keyName, true);
                // Starts the chain at index 0; each dismissal in showMajorFestivalDialog moves to
                // the next index.
                showMajorFestivalDialog(0);
            }
        }
    }

    /**
     * 初始化RV
     */
    private void initRecyclerView() {
        //设置首页RecyclerView
        dataList.add(new ErrorBean());
        //设置RecyclerView的适配器
        adapter = new HomeFragmentRecyclerViewAdapter(dataList);
        // One dispatcher for all child clicks; viewId picks the case and bean is cast to the row
        // type each case expects.
        adapter.setOnCLickChildItemListener(new HomeFragmentRecyclerViewAdapter.OnCLickChildItemListener() {
            @Override
            public void clickItem(int viewId, Object bean) {
                //防快速点击
                if (!Global.isFastClick(500)) {
                    // Reached only when isFastClick(500) reports no tap in the last 500 ms, so a
                    // double tap acts once.
                    switch (viewId) {
                        // Reload from the error row goes through refreshData, so it is ignored
                        // while another refresh holds the gate.
                        case R.id.layout_error://重新加载
                            refreshData();
                            break;
                        case R.id.rl_dailyAttendance:
                        case R.id.iv_notDailyAttendance:
                            // The check-in screen needs a login; guests go to the login screen
                            // with a default LoginParamsBean serialized to JSON.
                            if (Global.isLogin(getActivity())) {
                                DailyAttendanceActivity.Companion.launch(getActivity());
                            } else {
                                //跳转到登录页面
                                LoginActivity.launch(getActivity(), new Gson().toJson(new LoginParamsBean()));
                            }
                            break;
                        case R.id.tv_rule:
                        case R.id.iv_rule:
                            Intent intentTarotistPact = new Intent(getActivity(), TarotistPactActivity.class);
                            startActivity(intentTarotistPact);
                            break;
                        case R.id.rl_root_consult://跳转到对应的占卜订单详情页
                            MyConsultationBean myConsultationBean = (MyConsultationBean) bean;
                            // item_type 1 or 31 opens ConsultDetailActivity, 2 the dice detail, 7
                            // or 8 the astro detail; any other value only shows a toast asking the
                            // user to pull to refresh.
                            if (myConsultationBean.getItem_type() == 1 || myConsultationBean.getItem_type() == 31) {
                                ConsultDetailActivity.start(getActivity(), myConsultationBean.getQuestion_id(), 0);
                            } else if (myConsultationBean.getItem_type() == 2) {
                                DiceConsultDetailActivity.start(getActivity(), myConsultationBean.getQuestion_id(), 0);
                            } else if (myConsultationBean.getItem_type() == 8 || myConsultationBean.getItem_type() == 7) {
                                AstroConsultDetailActivity.Companion.start(getActivity(), myConsultationBean.getQuestion_id(), 0);
                            } else {
                                Toast.makeText(getActivity(), "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.rl_root_community://跳转到对应的占星订单详情页
                            CommunityBean communityBean = (CommunityBean) bean;
                            // Same item_type mapping as the consultation row, but the community
                            // detail screens take the order id and no second argument.
                            if (communityBean.getItem_type() == 1 || communityBean.getItem_type() == 31) {
                                CommunityDetailActivity.start(getActivity(), communityBean.getOrder_id());
                            } else if (communityBean.getItem_type() == 2) {
                                DiceCommunityDetailActivity.start(getActivity(), communityBean.getOrder_id());
                            } else if (communityBean.getItem_type() == 8 || communityBean.getItem_type() == 7) {
                                AstroCommunityDetailActivity.Companion.start(getActivity(), communityBean.getOrder_id());
                            } else {
                                Toast.makeText(getActivity(), "服务器出现异常，请下拉刷新后重试！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_checkForAll://查看全部订单
                            //跳转到我的订单fragment
                            ((MainActivity) getActivity()).mainBinding.viewPager.setCurrentItem(1);
                            ((MainActivity) getActivity()).changeTab(1);
                            break;
                        case R.id.btn_goToLogin:
                            //跳转到登录页面
                            LoginActivity.launch(getActivity(), new Gson().toJson(new LoginParamsBean()));
                            break;
                        case R.id.btn_askTarot:
                        // Each named button id shares a branch with a numeric literal id; the
                        // checks below treat the pair alike, so both must change together.
                        case 2131298017:
                        case R.id.btn_astro:
                        case 2131298020:
                        case R.id.btn_askTouzi:
                        case 2131298019:
                            if (Global.isLogin(getActivity())) {//已经登录
                                if (viewId == R.id.btn_askTarot || viewId == 2131298017) {//跳转到提问塔罗页面
                                    // The tarot path goes through queryUserReq, which opens the
                                    // question screen on success or failure and the login screen
                                    // only when the login has expired.
                                    queryUserReq();
                                } else if (viewId == R.id.btn_astro || viewId == 2131298020) {
                                    // Users missing profile data are sent to the add-info screen,
                                    // pre-filled with their own archive serialized by Gson; the
                                    // rest go straight to the single chart screen.
                                    if (!Global.hadAllInfo(getActivity())) {
                                        //跳转到完善主图信息页面
                                        AstrolabeAddInfoActivity.Companion.launch(getActivity(), new Gson().toJson(ArchiveListBean.getMySelfArchiveData()));
                                    } else {
                                        AstrolabeSingleActivity.Companion.launch(getActivity());
                                    }
                                } else if (viewId == R.id.btn_askTouzi || viewId == 2131298019) {
                                    //跳转到我有问题页面
                                    AstrologicalQuestionsActivity.Companion.launch(getActivity());
                                }
                            } else {
                                //跳转到登录页面
                                LoginActivity.launch(getActivity(), new Gson().toJson(new LoginParamsBean()));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // scrollToLastPosition casts the layout manager back to this type; any other manager makes
        // that cast throw, which its catch turns into a jump to the top.
        CatchExceptionLayoutManager layoutManager = new CatchExceptionLayoutManager(getActivity());
        dataBinding.recyclerView.setLayoutManager(layoutManager);
        dataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动状态发生改变回调
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    //屏幕空闲
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // getChildAt(0) is the first attached child, which may be only partly
                        // visible; it is null when the list is empty, and then the last saved
                        // position is kept.
                        View itemView = recyclerView.getChildAt(0);
                        if (itemView == null) {
                            return;
                        }
                        //获取当前屏幕内第一个Item的偏移量
                        currentPosition = recyclerView.getLayoutManager().getPosition(itemView);
                        // Stores an absolute screen coordinate, so offset includes everything
                        // above the RecyclerView on screen.
                        itemView.getLocationOnScreen(outLocation);
                        offset = outLocation[1];
                        new StringBuilder().append("----------onScrollStateChanged: -----当前的订单位置-----")
                                .append(currentPosition).append("----------");
                    }
                }
            }
        });
        // The adapter is attached after the layout manager and scroll listener are in place.
        dataBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化刷新布局
     */
    private void initSmartRefreshLayout() {
        // Touches on the list are blocked while a refresh is running, since the list is being
        // cleared and rebuilt.
        dataBinding.refreshLayout.setDisableContentWhenRefresh(true);
        dataBinding.refreshLayout.setEnableAutoLoadMore(false);
        // Load-more stays off until a refresh returns at least one community row, where it is
        // switched on.
        dataBinding.refreshLayout.setEnableLoadMore(false);
        //下拉刷新
        dataBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh and the error-row reload share refreshData and its gate.
                refreshData();
            }
        });
        //上拉加载更多
        dataBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page loads skip the check-in, banner and consultation steps and fetch community
                // rows only.
                loadMoreData();
            }
        });
    }

    /**
     * 判断是否存在塔罗H5占卜报告，如果有弹窗展示
     */
    private void judgeIfHaveTarotH5Report() {
        //已经登录
        if (Global.isLogin(getActivity())) {
            // This flag is one global key, not per user or per day; it is set true only when
            // reports are found and reset false on empty, expired or failed results, so checking
            // resumes after any of those.
            boolean hadShowTarotH5Report = SPUtils.getBoolean(getActivity(), "HAD_SHOW_TAROT_H5_REPORT", false);
            new StringBuilder().append("----------judgeIfHaveTarotH5Report: -----hadShowTarotH5Report-----")
                    .append(hadShowTarotH5Report).append("----------");
            //没有弹出过，直接请求数据
            if (!hadShowTarotH5Report) {
                HttpUtils.getTarotH5Reports(getActivity(), new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The callback may arrive after the fragment left its activity or the
                        // activity began finishing; both cases drop the result and leave the flag
                        // unchanged.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TarotH5IndentBeanResp tarotH5IndentBeanResp = (TarotH5IndentBeanResp) data;
                                    //只要有新报告就展示一次
                                    if (!tarotH5IndentBeanResp.getData().isEmpty()) {
                                        SPUtils.putBoolean(getActivity(), "HAD_SHOW_TAROT_H5_REPORT", true);
                                        tarotH5ReportDialog = new TarotH5ReportDialog(getActivity(), R.style.TrasnsparentBgDialog);
                                        tarotH5ReportDialog.setOnClickItemListener(new TarotH5ReportDialog.OnClickItemListener() {
                                            @Override
                                            public void clickItem(int index) {
                                                if (!Global.isFastClick(500)) {
                                                    tarotH5ReportDialog.dismiss();
                                                    // Index 1 opens the report list screen after
                                                    // dismissing; any other index only dismisses.
                                                    if (index == 1) {
                                                        MyTestReportActivity.Companion.launch(getActivity());
                                                    }
                                                }
                                            }
                                        });
                                        tarotH5ReportDialog.show();
                                    } else {
                                        SPUtils.putBoolean(getActivity(), "HAD_SHOW_TAROT_H5_REPORT", false);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        // An expired login or a failed request clears the flag so the next check
                        // asks the server again.
                        SPUtils.putBoolean(getActivity(), "HAD_SHOW_TAROT_H5_REPORT", false);
                    }

                    @Override
                    public void onFail() {
                        SPUtils.putBoolean(getActivity(), "HAD_SHOW_TAROT_H5_REPORT", false);
                    }
                });
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {//处理上拉加载更多
        new StringBuilder().append("----------loadMoreData: -----当前页数为-----").append(currentPageNum)
                .append("-----即将加 1----------");
        // Raised before the request so both network calls use the new page; empty or failed pages
        // lower it again through minusPageNumSafely.
        currentPageNum++;
        //当前的返回结果
        List<MultiItemEntity> result = new ArrayList<>();
        if (Global.isLogin(getActivity())) {
            //登录了
            getCommunityIndents(true, false, result);
        } else {
            //游客的数据
            getCommunityIndents(false, false, result);
        }
    }

    /**
     * Lowers the page by one but never below 0. Example: page 0 after a failed refresh becomes -1
     * and is clamped back to 0, so the next load asks for page 1.
     */
    private void minusPageNumSafely() {
        //处理请求失败回退处理
        currentPageNum--;
        if (currentPageNum < 0) {
            currentPageNum = 0;
        }
    }

    /**
     * Posts the runnable when attached; otherwise ends the pending request state.
     */
    private void runOnUiIfAttached(boolean isRefresh, Runnable runnable) {
        // A null activity means the fragment is detached; the UI work is dropped but the
        // bookkeeping still runs, so a refresh reopens the gate and a page load gives its page
        // number back.
        Activity activity = getActivity();
        if (activity == null) {
            if (isRefresh) {
                HttpState = HttpState_IDEL;
            } else {
                minusPageNumSafely();
            }
            return;
        }
        // runOnUiThread runs the runnable at once when already on the UI thread, otherwise posts
        // it.
        activity.runOnUiThread(runnable);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Only one refresh chain runs at a time; a call while LOADING returns without doing
        // anything, as happens when onResume fires during a refresh.
        if (HttpState == HttpState_IDEL) {
            HttpState = HttpState_LOADING;
            //显示加载旋转
            dataBinding.loadingLayout.setVisibility(View.VISIBLE);
            //刷新的时候禁止下拉刷新加载更多，避免同时刷新
            dataBinding.refreshLayout.setEnableRefresh(false);
            //清除旧数据
            clearOldData();
            // Load-more is off for the length of the refresh, so a page load cannot run with the
            // page counter being reset.
            dataBinding.refreshLayout.setEnableLoadMore(false);
            // First link of the chain; each step appends to one result list and hands it to the
            // next.
            requestDailyAttendanceData();
        }

    }

    /**
     * 请求Banner数据
     */
    private void requestBannerData(List<MultiItemEntity> result) {
        new StringBuilder()
                .append("-----requestBannerData: -----ActivityConfigManager.Companion.getInstance().ZCCBannerList-----")
                .append(ActivityConfigManager.Companion.getInstance().getShouldShowBanner().size()).append("---");
        // The banner row is added only when the config manager has banners to show, and always
        // after the check-in card that the previous step added.
        if (!ActivityConfigManager.Companion.getInstance().getShouldShowBanner().isEmpty()) {//符合展示条件的Banner不为空
            HomeFragmentBannerBeanResp homeFragmentBannerBeanResp = new HomeFragmentBannerBeanResp();
            homeFragmentBannerBeanResp.setData(ActivityConfigManager.Companion.getInstance().getShouldShowBanner());
            result.add(homeFragmentBannerBeanResp);
        }
        // Passes the same result list on so the consultation row follows the check-in card and
        // banner.
        requestMyConsultations(result);
    }

    /**
     * 处理我的订单数据刷新成功后的回调
     */
    private void requestConsultDataSuccess(ConsultResponseBean.DataBean dataBean, List<MultiItemEntity> result) {
        //有解答中的订单时添加第一条
        List<ConsultResponseBean.DataBean.AnsweringBean> answering = dataBean.getAnswering();
        // Only the first answering order becomes a row, marked first; an empty list adds nothing
        // and the chain continues unchanged.
        if (!answering.isEmpty()) {
            ConsultResponseBean.AnswerBean consultBean = answering.get(0);
            MyConsultationBean myConsultationBean = new MyConsultationBean();
            myConsultationBean.setQuestion_id(consultBean.getOrder_id());
            myConsultationBean.setFirst(true);
            // Answered count is voice_num minus confirm_remain, wrapped in a font tag for the
            // adapter to render. Example: voice_num 3 and confirm_remain 1 give
            // "已解答：<font…>2</font>/3".
            myConsultationBean.setAnswerNum("已解答：<font color = \"#FFFBBD\">" + (consultBean.getVoice_num() - consultBean.getConfirm_remain()) + "</font>"
                    + "/" + consultBean.getVoice_num());
            myConsultationBean.setItem_id(consultBean.getItem_id());
            myConsultationBean.setContent(consultBean.getQuestion_des());
            myConsultationBean.setVoice_num(consultBean.getVoice_num());
            myConsultationBean.setItem_type(consultBean.getItem_type());
            // Creation time is converted by DateUtils.getInternal from the given date-time format
            // into the shown date text.
            myConsultationBean.setDate(DateUtils.Companion.getInternal(consultBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss"));
            result.add(myConsultationBean);
        }
    }

    /**
     * 请求今日签到是否完成
     */
    private void requestDailyAttendanceData() {
        // The same AskTarotBean is added on success and on every failure path, so the check-in
        // card is always the first row of a refreshed list.
        List<MultiItemEntity> result = new ArrayList<>();
        AskTarotBean askTarotBean = new AskTarotBean();
        if (Global.isLogin(getActivity())) {
            RetrofitUtils.Companion.getDailyAttendanceInfo(getActivity(), 0, new RetrofitHttpCallback() {
                @Override
                public void onSuccess(@Nullable Object data) {
                    GetDailyAttendanceInfoBeanResp getDailyAttendanceInfoBeanResp = (GetDailyAttendanceInfoBeanResp) data;
                    // The card counts as checked in only when sign_status equals 1; any other
                    // value leaves it unchecked.
                    askTarotBean.setHadCheckIn(getDailyAttendanceInfoBeanResp.getData().getSign_status() == 1);
                    askTarotBean.setDate(getDailyAttendanceInfoBeanResp.getData().getShort_message().getDate());
                    // The card image path is built by appending the card field and ".jpg" to a
                    // fixed base path.
                    String imgUrl = "https://res.example/tarot/tarot-app/images/card/" + getDailyAttendanceInfoBeanResp.getData().getShort_message().getCard() + ".jpg";
                    askTarotBean.setCard_img(imgUrl);
                    askTarotBean.setCard_des(getDailyAttendanceInfoBeanResp.getData().getShort_message().getCard_des());
                    result.add(askTarotBean);
                    requestBannerData(result);
                }

                @Override
                public void onLoginExpired() {
                    //刷新今日签到数据失败
                    Global.clearUserData(getActivity());
                    requestDailyAttendanceDataFail(askTarotBean, result);
                }

                @Override
                public void onFail() {
                    requestDailyAttendanceDataFail(askTarotBean, result);
                }
            });
        } else {
            //刷新今日签到数据失败
            requestDailyAttendanceDataFail(askTarotBean, result);
        }
    }

    /**
     * 请求当日签到状态失败
     */
    private void requestDailyAttendanceDataFail(AskTarotBean askTarotBean, List<MultiItemEntity> result) {
        // Failure and guest paths show the card as not checked in rather than dropping the row.
        askTarotBean.setHadCheckIn(false);
        result.add(askTarotBean);
        requestBannerData(result);
    }

    /**
     * 处理网络请求失败，并且在下拉刷新条件中返回了未登录提示
     *
     * @param isRefresh 是否是刷新
     */
    private void requestDataFailForUnlogin(boolean isRefresh) {
        // Replaces every row, including the check-in card and banner, with a single login prompt.
        minusPageNumSafely();
        //将所有的数据源移除
        dataList.clear();
        dataList.add(new UnLoginBean());
        adapter.notifyDataSetChanged();
        // Only the refresh branch reopens the HttpState gate and restores the scroll position; the
        // load-more branch also disables further page loads.
        if (isRefresh) {//刷新
            dataBinding.refreshLayout.finishRefresh();
            dataBinding.refreshLayout.setEnableRefresh(true);
            //恢复到之前的滚动位置
            scrollToLastPosition();
            //刷新的时候隐藏加载旋转dialog
            dataBinding.loadingLayout.setVisibility(View.GONE);
            //状态设置为空闲
            HttpState = HttpState_IDEL;
        } else {//加载更多
            minusPageNumSafely();
            dataBinding.refreshLayout.finishLoadMore();
            dataBinding.refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 请求我的订单
     */
    private void requestMyConsultations(List<MultiItemEntity> result) {
        // Guests skip this request; logged-in users ask for 30 items of the current page, the same
        // page size as the community request.
        if (Global.isLogin(getActivity())) {
            //登录了
            HttpUtils.getMyConsultations(getActivity(), Global.USER_ID, 3, "all", currentPageNum, 30, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Always passed true because this step runs only inside the refresh chain, so
                    // a detached fragment reopens the gate.
                    runOnUiIfAttached(true, new Runnable() {
                        @Override
                        public void run() {
                            requestConsultDataSuccess((ConsultResponseBean.DataBean) data, result);
                            //批量显示所有的解答中和已解答的订单
                            getCommunityIndents(true, true, result);
                        }
                    });
                }

                @Override
                public void onLoginExpired() {
                    runOnUiIfAttached(true, new Runnable() {
                        @Override
                        public void run() {
                            AbScreenUtils.showToast(getContext(), "登录信息过期，请重新登录!");
                            // An expired login ends the refresh on the login-prompt row instead of
                            // fetching community orders.
                            requestDataFailForUnlogin(true);
                        }
                    });
                }

                @Override
                public void onFail() {
                    runOnUiIfAttached(true, new Runnable() {
                        @Override
                        public void run() {
                            // A failed consultation request ends the whole refresh on the error
                            // row; community orders are not fetched.
                            requestDataFailForConnect(true);
                        }
                    });
                }
            });
        } else {
            // Guests go straight to the community request with the rows collected so far.
            getCommunityIndents(false, true, result);
        }
    }

    /**
     * 滚动到移动前的位置
     */
    private void scrollToLastPosition() {
        new StringBuilder().append("----------scrollToLastPosition: -----要移动到的订单位置-----").append(currentPosition)
                .append("-----当前的数据源大小为-----").append(dataList.size()).append("-----");
        // The layout manager cast and scroll calls run inside try; any exception falls back to the
        // top of the list.
        try {
            //没有找到原来的位置,直接返回第一个
            if (currentPosition < 0) {
                dataBinding.recyclerView.scrollToPosition(0);
            } else {
                // A saved position past the new list end scrolls to the last row instead. Example:
                // currentPosition 12 with 5 rows scrolls to position 4.
                if (currentPosition < dataList.size()) {
                    ((CatchExceptionLayoutManager) dataBinding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, offset);
                } else {
                    //直接移动到最后
                    dataBinding.recyclerView.scrollToPosition(dataList.size() - 1);
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("----------Exception: -----异常为-----").append(e.getMessage()).append("----------");
            e.printStackTrace();
            dataBinding.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 显示首次使用引导蒙层
     */
    private void showFirstGuideDialog() {
        // Defaults to true, so a device that never wrote the key shows the guide.
        boolean isFirstGuide = SPUtils.getBoolean(getActivity(), SPUtils.IS_FIRST_GUIDE, true);
        new StringBuilder().append("----------showFirstGuideDialog: -----isFirstGuide-----").append(isFirstGuide)
                .append("----------");
        if (isFirstGuide) {
            // Cleared before showing, so the guide appears at most once even if the dialog is
            // later dismissed without a choice.
            SPUtils.putBoolean(getActivity(), SPUtils.IS_FIRST_GUIDE, false);
            new StringBuilder().append("----------showFirstGuideDialog: -----isFirstGuide-----")
                    .append(SPUtils.getBoolean(getActivity(), SPUtils.IS_FIRST_GUIDE, true)).append("----------");
            //显示
            firstGuideDialog = new FirstGuideDialog(getActivity(), R.style.TrasnsparentBgDialog);
            firstGuideDialog.setOnClickItemListener(new FirstGuideDialog.OnClickItemListener() {
                @Override
                public void clickItem(int index) {
                    firstGuideDialog.dismiss();
                    // Index 1 opens the question screen for logged-in users and the login screen
                    // for guests; other indices only dismiss.
                    if (index == 1) {
                        if (Global.isLogin(getActivity())) {
                            AskQuestionsActivity.launch(getActivity());
                        } else {
                            //跳转到登录页面
                            LoginActivity.launch(getActivity(), new Gson().toJson(new LoginParamsBean()));
                        }
                    }
                }
            });
            firstGuideDialog.show();
        } else {
            //检查更新
            VersionManager.Companion.update(this.requireActivity(), flag -> null);
        }
    }

    /**
     * 展示重大节日活动弹窗
     */
    private void showMajorFestivalDialog(int position) {
        // Shows the dialog at position only while position is below the list size; this ends the
        // chain. Example: with 2 configs, positions 0 and 1 show and position 2 stops.
        if (position <= ActivityConfigManager.Companion.getInstance().ZCCDialogList.size() - 1) {
            GetZCCActivityConfigBeanResp.ZCCActivityBean zccActivityBean = ActivityConfigManager.Companion.getInstance().ZCCDialogList.get(position);
            majorFestivalActivityDialog = new MajorFestivalActivityDialog(getActivity(), R.style.TrasnsparentBgDialog);
            majorFestivalActivityDialog.setOnClickItemListener(new MajorFestivalActivityDialog.OnClickItemListener() {
                @Override
                public void clickItem(int index) {
                    majorFestivalActivityDialog.dismiss();
                    switch (index) {
                        case 0:
                            //关闭弹窗，展示下一个
                            showMajorFestivalDialog(position + 1);
                            break;
                        case 1:
                            //展示下一个弹窗并打开活动页
                            showMajorFestivalDialog(position + 1);
                            MajorFestivalActivity.Companion.launch(getActivity(), zccActivityBean.getLink_config().getLink_url(), zccActivityBean.getColor(), zccActivityBean.getName(), 1, null);
                            break;
                    }
                }
            });
            majorFestivalActivityDialog.show();
            // The image and color from the config are applied after show().
            majorFestivalActivityDialog.setFestivalInfo(zccActivityBean.getDialog_position().getImage_url(), zccActivityBean.getColor());
        }
    }

    /**
     * 开启定时
     */
    private void startTimer() {
        // Both fields must be null for a new timer, so repeated calls leave a single timer
        // running.
        if (null == mTimer && null == mTask) {
            //实例化定时器
            mTimer = new Timer();
            //计时任务
            mTask = new TimerTask() {
                @Override
                public void run() {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            };
            //立即启动，每秒执行一次
            mTimer.schedule(mTask, 0L, 1000L);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initSmartRefreshLayout and initRecyclerView read dataBinding,
        // so it must be set first.
        dataBinding = FragmentHomeBinding.inflate(inflater);
        rootView = dataBinding.getRoot();
        initSmartRefreshLayout();
        initRecyclerView();
        //检查更新
        VersionManager.Companion.update(getActivity(), flag -> null);
        // Runs once per view creation; the per-day flag keeps it to once per day per user.
        getMajorFestivalInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only the festival dialog is dismissed here; the guide and report dialogs are only
        // dereferenced.
        super.onDestroy();
        if (firstGuideDialog != null) {
            firstGuideDialog = null;
        }
        if (tarotH5ReportDialog != null) {
            tarotH5ReportDialog = null;
        }
        if (majorFestivalActivityDialog != null) {
            majorFestivalActivityDialog.dismiss();
            majorFestivalActivityDialog = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Reports the pause to both analytics helpers after the platform callback.
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        //不论是否登录，都默认请求第一页数据
        refreshData();
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    //处理我的评论数据刷新成功后的回调
    public void requestCommunityDataSuccess(List<CommunityResponseBean.DataBean> dataBeans, boolean isLogin, boolean isRefresh, List<MultiItemEntity> result) {
        String date;
        // Four cases by login and by whether the page is empty. An empty refresh still shows the
        // rows already in result; a non-empty page turns each item into a CommunityBean, appends
        // them and, on refresh, enables load-more. Every refresh branch reopens the HttpState
        // gate.
        if (isLogin) {
            //登录了
            if (dataBeans.isEmpty()) {//数据源为空
                if (!isRefresh) {//上拉加载更多
                    // An empty page means the end of the list, so the page number taken by
                    // loadMoreData is given back.
                    minusPageNumSafely();
                    //不论是否存在置顶的订单数据已经填充了,刷新RecyclerView
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    dataBinding.refreshLayout.finishLoadMore();
                } else {//下拉刷新，依然展示已填充的签到、Banner和订单数据
                    // The refresh had already cleared dataList, so this shows only the check-in
                    // card, banner and consultation row collected earlier.
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    dataBinding.refreshLayout.finishRefresh();
                    dataBinding.refreshLayout.setEnableRefresh(true);
                    //恢复到之前的滚动位置
                    scrollToLastPosition();
                    //刷新结束隐藏loading效果
                    dataBinding.loadingLayout.setVisibility(View.GONE);
                    //状态设置为空闲
                    HttpState = HttpState_IDEL;
                }
            } else {//数据源不为空
                //将评论数据转换为列表项
                for (int i = 0; i < dataBeans.size(); i++) {
                    CommunityResponseBean.DataBean dataBean = dataBeans.get(i);
                    CommunityBean communityBean = new CommunityBean();
                    communityBean.setOrder_id(dataBean.getOrder_id());
                    // Only the first row of a refreshed list is marked first; appended pages never
                    // mark a row, so exactly one community row per refresh carries the mark.
                    if (isRefresh) {
                        if (i == 0) {
                            communityBean.setFirst(true);
                        } else {
                            communityBean.setFirst(false);
                        }
                    } else {
                        communityBean.setFirst(false);
                    }
                    communityBean.setContent(dataBean.getQuestion_des());
                    date = DateUtils.Companion.getInternal(dataBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss");
                    communityBean.setDate(date);
                    // Plain text, unlike the consultation row's font tag. Example: voice_num 5 and
                    // confirm_remain 2 give "已解答3/5".
                    String answerNum = "已解答" + (dataBean.getVoice_num() - dataBean.getConfirm_remain()) + "/" + dataBean.getVoice_num();
                    communityBean.setAnswerNum(answerNum);
                    communityBean.setItem_id(dataBean.getItem_id());
                    communityBean.setVoice_num(dataBean.getVoice_num());
                    communityBean.setItem_type(dataBean.getItem_type());
                    result.add(communityBean);
                }
                // Appended after earlier rows, so on load-more the new page follows the existing
                // list.
                dataList.addAll(result);
                //刷新数据
                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    dataBinding.refreshLayout.finishRefresh();
                    dataBinding.refreshLayout.setEnableRefresh(true);
                    // Load-more is switched on only after a refresh that returned community rows.
                    dataBinding.refreshLayout.setEnableLoadMore(true);
                    //恢复到之前的滚动位置
                    scrollToLastPosition();
                    //刷新结束隐藏loading效果
                    dataBinding.loadingLayout.setVisibility(View.GONE);
                    //状态设置为空闲
                    HttpState = HttpState_IDEL;
                } else {
                    dataBinding.refreshLayout.finishLoadMore();
                }
            }
        } else {
            // Guest branch; it builds the same rows as the logged-in branch, with setters called
            // in a different order.
            if (dataBeans.isEmpty()) {//数据源为空
                if (!isRefresh) {//上拉加载更多
                    minusPageNumSafely();
                    // For a guest load-more with no rows, nothing is appended and only the page
                    // number and footer are reset.
                    adapter.notifyDataSetChanged();
                    dataBinding.refreshLayout.finishLoadMore();
                } else {//下拉刷新，依然展示已填充的签到和Banner数据
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    dataBinding.refreshLayout.finishRefresh();
                    dataBinding.refreshLayout.setEnableRefresh(true);
                    //恢复到之前的滚动位置
                    scrollToLastPosition();
                    //刷新结束隐藏loading效果
                    dataBinding.loadingLayout.setVisibility(View.GONE);
                    //状态设置为空闲
                    HttpState = HttpState_IDEL;
                }
            } else {//数据源不为空
                //将评论数据转换为列表项
                for (int i = 0; i < dataBeans.size(); i++) {
                    CommunityResponseBean.DataBean dataBean = dataBeans.get(i);
                    CommunityBean communityBean = new CommunityBean();
                    communityBean.setOrder_id(dataBean.getOrder_id());
                    if (isRefresh) {
                        if (i == 0) {
                            communityBean.setFirst(true);
                        } else {
                            communityBean.setFirst(false);
                        }
                    } else {
                        communityBean.setFirst(false);
                    }
                    communityBean.setContent(dataBean.getQuestion_des());
                    date = DateUtils.Companion.getInternal(dataBean.getCreated_time(), "yyyy-MM-dd HH:mm:ss");
                    communityBean.setDate(date);
                    String answerNum = "已解答" + (dataBean.getVoice_num() - dataBean.getConfirm_remain()) + "/" + dataBean.getVoice_num();
                    communityBean.setAnswerNum(answerNum);
                    communityBean.setVoice_num(dataBean.getVoice_num());
                    communityBean.setItem_type(dataBean.getItem_type());
                    communityBean.setItem_id(dataBean.getItem_id());
                    result.add(communityBean);
                }
                dataList.addAll(result);
                //刷新数据
                adapter.notifyDataSetChanged();
                // Ends the refresh UI, allows load-more again and reopens the gate so later
                // refreshes can run.
                if (isRefresh) {
                    //加载完成，结束刷新
                    dataBinding.refreshLayout.finishRefresh();
                    dataBinding.refreshLayout.setEnableRefresh(true);
                    //允许加载更多
                    dataBinding.refreshLayout.setEnableLoadMore(true);
                    //恢复到之前的滚动位置
                    scrollToLastPosition();
                    //刷新结束隐藏loading效果
                    dataBinding.loadingLayout.setVisibility(View.GONE);
                    //状态设置为空闲
                    HttpState = HttpState_IDEL;
                } else {
                    dataBinding.refreshLayout.finishLoadMore();
                }
            }
        }
    }

    //处理网络请求失败
    public void requestDataFailForConnect(boolean isRefresh) {
        // A refresh failure replaces every row with a single error row, whose click calls
        // refreshData again.
        if (isRefresh) {
            dataList.clear();
            dataList.add(new ErrorBean());
            adapter.notifyDataSetChanged();
            //加载完成，结束刷新
            dataBinding.refreshLayout.finishRefresh();
            dataBinding.refreshLayout.setEnableRefresh(true);
            //恢复到之前的滚动位置
            scrollToLastPosition();
            //刷新的时候隐藏加载旋转dialog
            dataBinding.loadingLayout.setVisibility(View.GONE);
            //状态设置为空闲
            HttpState = HttpState_IDEL;
        } else {
            // A page-load failure keeps the existing rows and gives the page number back so a
            // retry asks for the same page.
            minusPageNumSafely();
            //结束加载
            dataBinding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * @param isLogin   用户是否处于登录状态
     * @param isRefresh 是否是下拉刷新
     */
    private void getCommunityIndents(final boolean isLogin, final boolean isRefresh, List<MultiItemEntity> result) {
        // Same request for guests and logged-in users: Global.USER_ID, the current page and 30
        // items per page.
        HttpUtils.getCommunities(getActivity(), Global.USER_ID, currentPageNum, 30, true, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // isRefresh is forwarded so a detached fragment reopens the gate for a refresh or
                // lowers the page for a load-more.
                runOnUiIfAttached(isRefresh, new Runnable() {
                    @Override
                    public void run() {
                        //展示订单数据
                        requestCommunityDataSuccess((List<CommunityResponseBean.DataBean>) data, isLogin, isRefresh, result);
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                runOnUiIfAttached(isRefresh, new Runnable() {
                    @Override
                    public void run() {
                        // An expired login ends both refreshes and page loads on the login-prompt
                        // row.
                        requestDataFailForUnlogin(isRefresh);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiIfAttached(isRefresh, new Runnable() {
                    @Override
                    public void run() {
                        requestDataFailForConnect(isRefresh);
                    }
                });
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    /**
     * 请求提问塔罗需要的用户信息
     */
    public void queryUserReq() {
        // Reaching the question screen needs no user data from this request: success and failure
        // both open it, and only an expired login sends the user to log in.
        HttpUtils.queryUser(getActivity(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AskQuestionsActivity.launch(getActivity());
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The login screen gets a default LoginParamsBean serialized to JSON, as
                        // in the other login paths.
                        LoginActivity.launch(getActivity(), new Gson().toJson(new LoginParamsBean()));
                    }
                });
            }

            @Override
            public void onFail() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AskQuestionsActivity.launch(getActivity());
                    }
                });
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls the platform method first, then reports the visibility change to both analytics
        // helpers.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
