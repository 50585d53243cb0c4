/*
 * Shows the opening page of the fast test, with a title, a background image and a start button. On
 * view creation it requests the report list for the host FastTestActivity's report_type, picks the
 * entry whose id equals the host's report_id, copies that entry's title, images and flash question
 * id into host fields, and then draws them. Tapping the start button while logged in fetches cards
 * for that question id, stores the response on the host and swaps in FTShuffleFragment. The
 * fragment assumes its host is a FastTestActivity and shares state with it only through that
 * activity's fields. The lifecycle overrides forward to the SensorsData and ThinkingData tracking
 * helpers.
 */
package com.norvanex.zhunzhun.fragment.FastTestActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.TarotApplication;
import com.norvanex.zhunzhun.activity.FastTestActivity;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.MyTestReportActivity;
import com.norvanex.zhunzhun.bean.FTGetCardsBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.report.Data;
import com.norvanex.zhunzhun.bean.report.ReportBean;
import com.norvanex.zhunzhun.databinding.FragmentFtBeginningBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;

import java.util.List;

/**
 * 包含广告页面(活动)信息、选题按钮
 */
public class FTBeginningFragment extends Fragment implements View.OnClickListener{
    /**
     * Simple class name, used both as the activity title and as the page name sent with the
     * page-view event in onResume.
     */
    private static final String TAG = FTBeginningFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView before the list request starts, so a reply that reaches setPageInfo
     * always finds the views bound.
     */
    private FragmentFtBeginningBinding dataBinding;
    private View rootView;
    /**
     * Stays null until a list entry's id matches the host's report_id. If it is still null after
     * the list is scanned, the page closes.
     */
    public ReportBean reportBean;
    //-------------------------------------- override method --------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ft_beginning, container, false);
        rootView = dataBinding.getRoot();
        if(getActivity()!=null){
            FastTestActivity activity = (FastTestActivity) getActivity();
            // Flags the host that the beginning page is the one currently in place.
            activity.isBeginningFragment = true;
        }
        // The request is asynchronous and fills the page later through setPageInfo. The click
        // listeners below are attached right away, before that reply arrives.
        getTypesReportListData();
        setViewsClick();
        return rootView;
    }

    /**
     * Runs only while the host is alive. It publishes reportBean both to the static
     * FastTestActivity.reportBean and to host fields, then shows them. For an activity code
     * "abc_12" the question id is "12". With no underscore, lastIndexOf gives -1, so the whole
     * code is kept.
     */
    private void setPageInfo(){
        if(ActivityUtils.isActivityAlive(getActivity())){
            FastTestActivity activity = (FastTestActivity) getActivity();
            FastTestActivity.reportBean = reportBean;
            // base_link becomes the background image and img_backup becomes the start button's
            // image; both are loaded by Glide further down.
            activity.img_backup1 = FastTestActivity.reportBean.getBase_link();
            activity.img_backup2 = reportBean.getImg_backup();
            activity.question_des = reportBean.getTitle();
            // 取活动编码最后一个"_"之后的部分作为闪卡题目id
            activity.flash_question_id = reportBean.getActivity_code().substring(
                    reportBean.getActivity_code().lastIndexOf("_") + 1);
            dataBinding.tvTitle.setText(activity.question_des);
            Glide.with(getActivity()).load(activity.img_backup1).into(dataBinding.ivBg);
            Glide.with(getActivity()).load(activity.img_backup2).into(dataBinding.btnGoAskFastTest);
        }
    }

    private void setViewsClick() {
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.layoutReport.setOnClickListener(this);
        dataBinding.btnGoAskFastTest.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When Global.isFastClick(500L) reports a repeated click, the switch is skipped entirely,
        // but the two tracking calls at the end still run for every click.
        if (!Global.isFastClick(500L)) {
            switch (v.getId()){
                case R.id.btn_go_ask_fast_test:
                    if(getActivity() != null){
                        // Starting a test needs a login; without one, only the login dialog is
                        // shown and no card request is made.
                        if(Global.isLogin(getActivity())){
                            FastTestActivity activity = (FastTestActivity) getActivity();
                            requestGetCards(activity.flash_question_id);
                        }else{
                            Global.goToLoginDialog(getActivity());
                        }
                    }
                    break;
                case R.id.iv_back:
                    FTBeginningFragment.this.getActivity().finish();
                    break;
                case R.id.layout_report:
                    if(getActivity() != null){
                        FastTestActivity activity = (FastTestActivity) getActivity();
                        // The report entry differs from the start button: without a login it opens
                        // LoginActivity with an empty LoginParamsBean serialised by Gson, instead
                        // of the dialog.
                        if(Global.isLogin(activity)){
                            MyTestReportActivity.Companion.launch(activity);
                        }else{
                            LoginActivity.launch(activity,new Gson().toJson(new LoginParamsBean()));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Click tracking sits outside the fast-click check, so suppressed clicks are recorded too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // The title is set to the class name, so the page shows the fragment's name rather than
        // the report title.
        getActivity().setTitle(TAG);
        if(getActivity() != null){
            FastTestActivity activity = (FastTestActivity) getActivity();

            // 页面浏览
            SensorsDataAnalysis.Companion.PageView_ReportTrack(
                    TAG,activity.report_id,activity.report_type);
        }
        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Closes the analytics timer on each pause, pairing with the page view recorded in
        // onResume.
        SensorsDataAnalysis.Companion.trackTimerEnd();
        FragmentTrackHelper.trackFragmentPause(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
    //-------------------------------------- self method --------------------------------------
    private void requestGetCards(String flash_question_id) {
        // Each callback returns early if the fragment is detached, and otherwise posts its work to
        // the UI thread with runOnUiThread.
        HttpUtils.getFTCards(flash_question_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(final Object data) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The response is stored on the host before the replacement, so it is
                            // already there when FTShuffleFragment is put in place.
                            FTGetCardsBeanResp resp = (FTGetCardsBeanResp) data;
                            ((FastTestActivity) getActivity()).getCardsBeanResp = resp;
                            ((FastTestActivity) getActivity()).replaceFragment( new FTShuffleFragment());
                        }
                    });
                }
            }

            @Override
            public void onLoginExpired() {
                // Here an expired login clears the stored user data and shows a message, but the
                // page stays open, unlike the same case in the list request.
                if(getActivity() != null && ActivityUtils.isActivityAlive(getActivity())){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Global.clearUserData(TarotApplication.getApplication());
                            com.norvanex.zhunzhun.utils.ToastUtils.showInCenter(TarotApplication.getApplication(), "\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55\uff01");
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed card request only shows a message; the page stays, so the
                            // user can tap the button again.
                            com.norvanex.zhunzhun.utils.ToastUtils.showInCenter(getActivity(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                        }
                    });
                }
            }
        });
    }
    //---------------------------------------- children requests  ---------------------------------------------
    public void getTypesReportListData() {

        // The host is read once and captured by the callbacks, which use its report_id. The single
        // report_type is wrapped in a one-element array for the request.
        final FastTestActivity fastTestActivity = (FastTestActivity) getActivity();
        String[] typeids={fastTestActivity.report_type};

        HttpUtils.getTypesReportListRequest(typeids, false,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(final Object data) {
                        if(getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the fragment can detach between posting
                                // the Runnable and its running.
                                if(getActivity() == null){
                                    return;
                                }
                                Data d = (Data) data;
                                List<ReportBean> report_list = d.getReport_list();
                                // Every entry is checked and each match calls setPageInfo, so with
                                // duplicate ids the last match is what stays shown. Example:
                                // report_id "42" parses to 42 and matches the entry whose id is
                                // 42.
                                for (int i = 0; i < report_list.size(); i++) {
                                    ReportBean tmpReportBean = report_list.get(i);
                                    if( tmpReportBean.getReport_id() == Integer.parseInt( fastTestActivity.report_id )){
                                        reportBean =tmpReportBean;
                                        setPageInfo();
                                    }
                                }
                                // No entry matched, or the list was empty, so a message is shown
                                // and the host is closed.
                                if( reportBean == null ){
                                    ToastUtils.showLong("\u6d3b\u52a8\u5df2\u5931\u6548~");
                                    getActivity().finish();
                                }
                            }
                        });
                    }

                    // When login has expired or the request fails, a message is shown and the
                    // activity is closed, since the page has no report to show.
                    @Override
                    public void onLoginExpired() {
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Global.clearUserData(TarotApplication.getApplication());
                                    com.norvanex.zhunzhun.utils.ToastUtils.showInCenter(TarotApplication.getApplication(), "\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55\uff01");
                                    if(getActivity() != null){
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed list request leaves nothing to show, so after the
                                    // message the host is finished.
                                    com.norvanex.zhunzhun.utils.ToastUtils.showInCenter(TarotApplication.getApplication(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                                    if(getActivity() != null){
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    }
                });

    }


}
