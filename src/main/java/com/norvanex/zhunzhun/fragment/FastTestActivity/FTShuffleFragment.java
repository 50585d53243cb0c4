/*
 * Shows a web page inside the host FastTestActivity, with a spinning card image covering it until
 * the page reports full load progress. When the view is created, the fragment reads a price and
 * item id from the pay items that SplashActivity holds, fills in the title, wires the back button,
 * configures the WebView and starts the loading animation. The page's script reaches the fragment
 * through the "AndroidSDK" bridge. Through it the script reads the cards as JSON, the stored
 * session token and user id, and package data, and it can move the host on to FTResultFragment.
 * Link navigation is kept to the host of the activity's fastTestUrl. The lifecycle overrides
 * forward their events to the two analytics helpers.
 */
package com.norvanex.zhunzhun.fragment.FastTestActivity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.FastTestActivity;
import com.norvanex.zhunzhun.activity.SplashActivity;
import com.norvanex.zhunzhun.bean.FTGetCardsBeanResp;
import com.norvanex.zhunzhun.bean.PayItemListBean;
import com.norvanex.zhunzhun.customview.WebViewSoftKeyboard;
import com.norvanex.zhunzhun.databinding.FragmentFtShuffleBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键测试 - 页面 - 例如，洗牌
 */
public class FTShuffleFragment extends Fragment {
    /**
     * The same value serves as the activity title, the page name reported in onResume and the
     * prefix of every log line here.
     */
    private static final String TAG = FTShuffleFragment.class.getSimpleName();

    private View rootView;
    private FragmentFtShuffleBinding dataBinding;
    private WebSettings webSettings;
    /**
     * Created in showLoadingLayout. hideLoadingLayout cancels it but keeps the reference, while
     * onDestroyView cancels it and drops it.
     */
    private ObjectAnimator rotateAnimator;                  //拍牌的旋转属性动画
    /*今日是否过期*/
    private boolean hadExpired = false;

    //购买项目
    private double payNum = 990.0;
    /**
     * Both fields are overwritten in onCreateView from the pay item; they keep these starting
     * values only if a NullPointerException stops that step first.
     */
    private int item_id = 7;

    public FTShuffleFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_ft_shuffle, container, false);
        rootView = dataBinding.getRoot();
        getActivity().setTitle(TAG);

        ((FastTestActivity) getActivity()).isBeginningFragment = false;

        //SplashActivity应该已经获取支付信息了
        PayItemListBean.DataBean.ItemsBean contentBean = new PayItemListBean.DataBean.ItemsBean();
        // gross is divided by 100, so a gross of "1990" gives payNum 19.9. payNum is assigned
        // before item_id, so a NullPointerException while reading the id leaves the new payNum
        // together with the default item_id.
        try {
            final ArrayList<PayItemListBean.DataBean.ItemsBean> payInfo = SplashActivity.payItemListBean;
            if (payInfo != null) {
                // When the list is null, contentBean stays the empty bean created above, and the
                // parsing below reads that bean's fields instead.
                contentBean = SplashActivity.getPayInfoItem(payInfo, 6, 0);
            }

            //确保 payNum 和 item_id 获取到数据
            payNum = Double.parseDouble(contentBean.getGross()) / 100.0;
            item_id = Integer.parseInt(contentBean.getId());        //通用型 id
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

        // loadUrl is issued in initWebView before the animation starts. Progress callbacks are
        // delivered later on the main thread, so hideLoadingLayout always finds an animator that
        // is already running.
        setPageInfo();
        setViewsClick();
        initWebView();
        showLoadingLayout();

        return rootView;
    }

    //视图被销毁的时候
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /*马上停止属性动画*/
        if (rotateAnimator != null) {
            // Cancelling here keeps the infinite animation from running on after its view is gone.
            // Setting the field to null lets the null check in hideLoadingLayout skip it.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    //页面标记和属性设置
    private void setPageInfo() {
        if (getActivity() != null) {
            FastTestActivity activity = (FastTestActivity) getActivity();
            // Uses the question text the activity already holds; nothing is set if the fragment is
            // detached.
            dataBinding.tvTitle.setText(activity.question_des);
        }
    }

    //页面组件点击
    private void setViewsClick() {
        dataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back navigation is skipped when Global.isFastClick(500L) reports true, but the
                // two tracking calls below run either way.
                if (!Global.isFastClick(500L)) {
                    getActivity().onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }

    //初始化 webView
    private void initWebView() {
        WebViewSoftKeyboard.assistActivity(getActivity());
        // A zero color combined with a zero background alpha lets the layout behind the WebView
        // show through while the page draws.
        dataBinding.webView.setBackgroundColor(0); // 设置背景色
        dataBinding.webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        // 允许调试 webView 内容 - 比如采用Chrome浏览器检测webView内容
        WebView.setWebContentsDebuggingEnabled((dataBinding.webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // DOM storage is enabled together with JavaScript so that the page's script can keep local
        // data in the WebView.
        webSettings = dataBinding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置web可执行js脚本
        webSettings.setDomStorageEnabled(true);

        // 该监听主要是检测当前页面加载进度 - 当当前web内容加载完毕，才隐藏加载布局
        dataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 hides the overlay. The callback can fire more than once, and
                // repeating cancel and GONE has no further effect.
                if (newProgress == 100) {    // WebView Loading End...
                    hideLoadingLayout();
                }
            }
        });

        // 适配分辨率
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        dataBinding.webView.getSettings().setJavaScriptEnabled(true);
        // The bridge object is this fragment, so every method below marked @JavascriptInterface is
        // callable from the page as AndroidSDK.<method>.
        dataBinding.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 让JS拥有调用本地 JAVA 方法的能力
        dataBinding.webView.addJavascriptInterface(this, "AndroidSDK");

        // Returning false lets the WebView load a link itself, while returning true swallows it. A
        // link is loaded only when its host equals the host of fastTestUrl.
        dataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 仅允许在加载页面所在的域名内跳转
                final FastTestActivity activity = (FastTestActivity) getActivity();
                // With no activity or no start URL there is nothing to compare against, so every
                // link is blocked.
                if (activity == null || activity.fastTestUrl == null) {
                    return true;
                }
                final String allowedHost = Uri.parse(activity.fastTestUrl).getHost();
                // A null allowed host also blocks every link. Otherwise a link on another host, or
                // with no host at all, is swallowed.
                return allowedHost == null || !allowedHost.equals(Uri.parse(url).getHost());
            }
        });

        if (getActivity() != null) {
            FastTestActivity activity = (FastTestActivity) getActivity();

            //设置完全透明的状态栏
            final Window window = activity.getWindow();
            // Clearing the translucent flag and drawing the bar backgrounds with a transparent
            // color lets the page extend under the status bar.
            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(flags);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            getCardsParamsStr(activity.getCardsBeanResp, ".");

            //加载 url
            dataBinding.webView.loadUrl(activity.fastTestUrl);

            // Hands the same URL to the analytics JS hook after the real load has been issued.
            JSHookAop.loadUrl(dataBinding.webView, activity.fastTestUrl);

            Global.showLog_e(TAG, "-----FTShuffleFragment-----initWebView-----loadUrl-----" + activity.fastTestUrl + "-----");
        }
    }

    //显示拍牌的加载
    private void showLoadingLayout() {
        //Android 中的旋转属性动画
        rotateAnimator = ObjectAnimator.ofFloat(dataBinding.ivPai, "rotation", 0F, 360F);
        // Each full turn takes 800 ms at a constant speed and restarts from 0 degrees with no end,
        // until it is cancelled.
        rotateAnimator.setDuration(800);
        rotateAnimator.setInterpolator(new LinearInterpolator());    //避免顿现
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);      //无限循环
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    //隐藏拍牌的加载
    private void hideLoadingLayout() {
        /*马上停止属性动画*/
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Hides the whole loading layout, not just the spinning image.
        dataBinding.loadingLayout.setVisibility(View.GONE);
    }

    /*拼接选牌的时候的返回牌文本*/
    private String getCardsParamsStr(FTGetCardsBeanResp getCardsBeanResp, String splitStr) {
        final StringBuilder sb = new StringBuilder();
        sb.append("?cards=");
        // Null or empty data returns "" rather than a bare "?cards=" prefix.
        if (getCardsBeanResp.getData() == null || getCardsBeanResp.getData().size() <= 0) {
            return "";
        } else {
            final List<FTGetCardsBeanResp.DataBean> dataBeans = getCardsBeanResp.getData();
            for (int i = 0; i < dataBeans.size(); i++) {
                sb.append(dataBeans.get(i).getCard_str() + splitStr);
            }
            // Drops the separator added after the last card, so cards "A" and "B" with "." give
            // "?cards=A.B". Only one character is removed, so this matches a one-character
            // separator.
            sb.deleteCharAt(sb.length() - 1);
            Global.showLog_e(TAG, "-----getCardsParamsStr: 拼接的卡牌信息字符串-----" + sb.toString() + "-----");
        }
        return sb.toString();
    }

    /*webView 与 js 交互的方法代码*/

    //webView js 获取当前的牌信息 - 由js调用
    @JavascriptInterface
    public String getCardsInfo() {
        final String getDataJson;
        // Returns "" when the fragment is detached. Otherwise Gson serializes the activity's card
        // list, and a null list gives "null".
        if (getActivity() == null) {
            getDataJson = "";
        } else {
            final FastTestActivity activity = (FastTestActivity) getActivity();
            final Gson gson = new Gson();
            getDataJson = gson.toJson(activity.getCardsBeanResp.getData());

            Global.showLog_e(TAG, "-----FTShuffleFragment-----getCardsInfo: -----" + getDataJson + "-----");
        }
        return getDataJson;
    }

    //创建订单 - 由js调用
    @JavascriptInterface
    public void createOrder() {
        if (getActivity() == null) {
        } else {
            final FastTestActivity activity = (FastTestActivity) getActivity();
            // Swaps the host to FTResultFragment; nothing happens when the fragment is detached.
            activity.replaceFragment(new FTResultFragment());
        }
    }

    @JavascriptInterface
    public String getSessionToken() {
        // Returns null when no token has been stored, because null is passed as the default.
        return SPUtils.getString(getContext(), Global.SESSION_TOKEN_KEY, null);
    }

    @JavascriptInterface
    public String getUserId() {
        // Also returns null when no id has been stored, and the log line then shows "null".
        String UserId = SPUtils.getString(getContext(), Global.USER_ID_KEY, null);
        Global.showLog_e(TAG, "user_id" + UserId);
        return UserId;
    }

    @JavascriptInterface
    public String getPackageName() {
        // The package name and the version below both come from fields of the DeviceObject
        // singleton.
        return DeviceObject.getInstance().package_name;
    }

    @JavascriptInterface
    public String getAppVersion() {
        return DeviceObject.getInstance().package_ver;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Reports the page view under TAG with the report id and type held by the host activity.
        super.onResume();
        /*神策埋点*/
        SensorsDataAnalysis.Companion.PageView_ReportTrack(
                TAG,
                ((FastTestActivity) getActivity()).report_id,
                ((FastTestActivity) getActivity()).report_type
        );

        Global.showLog_e(TAG, "-----onResume: -----hadExpired-----" + hadExpired + "-----");
        if (hadExpired) {
            // The flag is cleared before createOrder runs, so each set flag triggers the move to
            // the result page once.
            hadExpired = false;

            //重新调用创建订单接口
            createOrder();
        }

        FragmentTrackHelper.trackFragmentResume(this);
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        /*神策埋点*/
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
}
