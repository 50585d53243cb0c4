/*
 * Shows a web page inside the app. start puts the url, and optionally a title, into the intent.
 * onCreate loads that url in a WebView with JavaScript and DOM storage on and the page fitted to
 * the screen. WeChat Pay (tenpay) links are kept in the same view, and the close button appears
 * after a customer-service page finishes. Back walks the web history first. onDestroy clears and
 * destroys the WebView.
 */
package com.norvanex.zhunzhun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.databinding.ActivityPrivateWebBinding;

public class PrivateWebViewActivity extends AppCompatActivity {
    private static final String TAG = "PrivateWebViewActivity";
    private ActivityPrivateWebBinding dataBinding;
    /**
     * title starts empty, but onCreate overwrites it with the extra, which is null when the
     * one-argument start was used.
     */
    private String url, title = "";
    private WebSettings webSettings;

    /**
     * Sets only the url extra; no title is passed.
     */
    public static void start(Context activity, String url) {
        Intent intent = new Intent(activity, PrivateWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void start(Context activity, String url, String title) {
        Intent intent = new Intent(activity, PrivateWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hands the launch intent to the push tracking helper before super.onCreate runs.
        TAPushTrackHelper.onCreateIntent(PrivateWebViewActivity.this);
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_private_web);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // The close button finishes the activity and reports the click to both analytics helpers.
        dataBinding.ivFinish.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v,"");
            }
        });
        webSettings = dataBinding.webView.getSettings();
        //  可以与网页中的JS互动
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //  自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        dataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any URL containing the tenpay address is loaded into this same WebView, and true
                // stops default handling; every other URL falls back to the default behaviour.
                if (request.getUrl().toString().contains("https://wx.tenpay.com/")) {
                    WebView webView = dataBinding.webView;
                    String url = request.getUrl().toString();
                    webView.loadUrl(url);
                    // Paired with each loadUrl so the analytics JS bridge sees the same page.
                    JSHookAop.loadUrl(webView, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is made visible only after a page whose URL contains the
                // customer-service client path finishes; nothing here hides it again.
                if (url.contains("qiyukf.com/client")) {
                    dataBinding.ivFinish.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Exposes this activity to page scripts as "AndroidSDK"; on API 17 and above only methods
        // annotated with JavascriptInterface are reachable.
        dataBinding.webView.addJavascriptInterface(this, "AndroidSDK");
        WebView mWebView = dataBinding.webView;
        mWebView.loadUrl(url);
        JSHookAop.loadUrl(mWebView, url);

        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // History is cleared before destroy so the view is released after the activity teardown.
        if (dataBinding.webView != null) {
            dataBinding.webView.clearHistory();
            dataBinding.webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the previous web page while one exists; otherwise the default handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && dataBinding.webView.canGoBack()) {
            dataBinding.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TAPushTrackHelper.onNewIntent(PrivateWebViewActivity.this, intent);

    }
}
