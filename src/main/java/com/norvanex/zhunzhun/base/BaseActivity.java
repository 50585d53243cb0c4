/*
 * Gives app screens a shared lifecycle that reports analytics page views and timers. onCreate sets
 * the layout, the bars, the portrait lock and the title, which is the class's simple name and
 * later serves as the page name; it then calls initData and then initView. onResume reports a page
 * view through pvEvent when isPvEvent allows it, and onPause ends the matching timer. Both switch
 * to a popup page name while a payment popup is showing. The static instance points at the most
 * recently created activity.
 */
package com.norvanex.zhunzhun.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.blankj.utilcode.util.BarUtils;
import com.norvanex.zhunzhun.activity.voice.ActivityLifecycleListener;
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;
import com.norvanex.zhunzhun.utils.DeviceObject;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.StatusBarUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Assigned in onCreate and set to null in any activity's onDestroy, so callers must handle
     * null.
     */
    public static BaseActivity instance;
    private WeakReference<ActivityLifecycleListener> myClassReference;
    /**
     * Refreshed from SensorsDataManager in each pvEvent and reused by onPause, so the timer end
     * carries the same referrer as the page view.
     */
    public String referrer = "";
    /**
     * Cached from the overridable isPvEvent() during onCreate; onResume reads this field, not the
     * method.
     */
    private boolean isPvEvent = true;

    /**
     * With neither payment popup showing, the page view is reported under the activity title.
     * Otherwise a "PageView" event is sent with the popup page name in zz_page_name and
     * zz_referrer. An intent carrying an expert id adds an expert page view, unless PayPopupWin is
     * showing.
     */
    private void pvEvent() {

        referrer = SensorsDataManager.Companion.getReferrer();
        Log.d(TAG, "this.referrer：" + referrer);
        String pageName = getTitle().toString();
        // 支付弹窗显示时按弹窗页面名上报
        if ((PayPopupWin.Companion.getInstance() == null || !PayPopupWin.Companion.getInstance().isShowing())
                && (DirectPayPopupWindow.instance == null || !DirectPayPopupWindow.instance.isShowing())) {
            Log.d(TAG, "this.pagename22：" + pageName);
            SensorsDataAnalysis.Companion.pageViewTrack(pageName, referrer);
        } else {
            // Because pageName is overwritten here, when only DirectPayPopupWindow is showing, the
            // expert event below is reported under the popup name rather than the title.
            pageName = SensorsDataManager.Companion.getPageName();
            Log.d(TAG, "this.pagename11：" + pageName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("zz_page_name", pageName);
                jsonObject.put("zz_referrer", referrer);
                SensorsDataAnalysis.Companion.pageViewTrack("PageView", jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String expert_id = getIntent().getStringExtra(SensorsDataManager.Companion.getZZ_EXPERT_ID_KEY());
        Log.d(TAG, "ZZ_EXPERT_ID_KEY：" + expert_id);
        if (!TextUtils.isEmpty(expert_id)) {
            if (PayPopupWin.Companion.getInstance() == null || !PayPopupWin.Companion.getInstance().isShowing()) {
                // Matches because onCreate set the title to the simple class name, for example
                // "ChatActivity"; only that page sends the guess state as 1 or 0, and other pages
                // send null.
                if (pageName.equals(ChatActivity.class.getSimpleName())) {
                    boolean value = Global.getChatGuessState(expert_id);
                    SensorsDataAnalysis.Companion.pageViewExpertTrack(pageName, referrer, expert_id, value ? 1 : 0);
                } else {
                    SensorsDataAnalysis.Companion.pageViewExpertTrack(pageName, referrer, expert_id, null);
                }
            }

        }
    }

    private void setBar() {
        StatusBarUtils.setImmersiveStatusBar(this);
        BarUtils.transparentNavBar(this);
        BarUtils.getNavBarHeight();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Push tracking sees the launching intent before super.onCreate runs.
        TAPushTrackHelper.onCreateIntent(this);
        super.onCreate(savedInstanceState);
        String className = getClass().getSimpleName();
        // A SplashActivity that is not its task's root is finished here, and the return skips the
        // layout, the instance assignment and the subclass hooks.
        if (className.equals("SplashActivity")){
            Log.d(TAG, "onCreate$className："+className);
            if (!isTaskRoot()) {
                Log.d(TAG, "onCreate$finish: "+className);
                finish();
                return;
            }
        }

        Log.d(TAG, "ActivityOnCreate$className："+className);
        setContentView(getContentView());
        setBar();
        // The title set here is the page name that pvEvent and onPause report.
        setTitle(className);

        BaseActivity.instance = this;
        // Portrait is forced on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Read before initData and initView run, so a subclass's override must not depend on state
        // those hooks set up.
        isPvEvent = isPvEvent();
        initData();
        initView(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only forwarded to push tracking; getIntent() still returns the original intent, so
        // pvEvent keeps reading the original extras.
        TAPushTrackHelper.onNewIntent(this,intent);

    }

    @Override
    public void onRestart() {
        // Runs before super.onRestart, so the SOURCE_INFO_KEY extra holding the listener's current
        // page is already in the intent when onStart and onResume follow.
        ActivityLifecycleListener myClass = new ActivityLifecycleListener();

        myClassReference = new WeakReference<>(myClass);
        Log.d(TAG, "onRestart：" + myClassReference.get().getCurrentPage());
        getIntent().putExtra(SensorsDataManager.Companion.getSOURCE_INFO_KEY(),myClassReference.get().getCurrentPage());
        super.onRestart();
    }

    @Override
    public void onResume() {
        String title = getTitle().toString();
        Log.d(TAG, "onResume："+title+"-isPvEvent："+isPvEvent);
        // The page view is sent before super.onResume.
        if (isPvEvent) {
            pvEvent();
        }
        super.onResume();

    }


    @Override
    public void onPause() {
        Log.d(TAG, "onPause：" + "className：" + getTitle().toString());
        Log.d(TAG, "onPause.zz_page_name：" + SensorsDataManager.Companion.getPageName());
        Log.d(TAG, "onPause.zz_referrer：" + referrer);
        // Either payment popup showing ends the timer without arguments; otherwise it ends with
        // the title and referrer that pvEvent used.
        if (PayPopupWin.Companion.getInstance()== null|| !PayPopupWin.Companion.getInstance().isShowing()){

            if (DirectPayPopupWindow.instance!=null && DirectPayPopupWindow.instance.isShowing()){
                SensorsDataAnalysis.Companion.trackTimerEnd();
            }else {
                SensorsDataAnalysis.Companion.trackTimerEnd(getTitle().toString(), referrer);
            }
        }else {
            SensorsDataAnalysis.Companion.trackTimerEnd();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop：" + getTitle().toString());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Layout resource that onCreate passes to setContentView before the init hooks.
     */
    public abstract int getContentView();

    public abstract void initData();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * 是否上传页面aob pv 埋点
     */
    public boolean isPvEvent() {
        return true;
    }

    /**
     * 给View设置OnClickLister
     *
     * @param views
     */
    public void setClickListener(View... views) {
        // A null array or null entries are skipped; every remaining view routes its clicks to this
        // activity's onClick.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // A showing PayPopupWin consumes the back press; only without it does the activity handle
        // back normally.
        if (PayPopupWin.Companion.getInstance()!= null && PayPopupWin.Companion.getInstance().isShowing()) {
            PayPopupWin.Companion.getInstance().dismiss();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * web Js获取app版本
     */
    @JavascriptInterface
    public String getAppVersion() {
        // Callable from page scripts when this activity is added to a WebView as a JavaScript
        // interface; returns package_ver from the DeviceObject singleton.
        return DeviceObject.getInstance().package_ver;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
