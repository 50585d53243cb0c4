/*
 * Shows one web page in a WebView, with an optional coloured title bar. Callers use the two static
 * starters, which put the URL and the optional title, text colour and background colour into the
 * intent. onCreate runs initView to read those extras, set up the bar and configure the WebView,
 * then loads the stored URL. The WebView's client hands mail, intent-scheme and other non-https
 * links to outside apps and loads https links in place. Both the back arrow and the hardware back
 * key step back through page history before closing, and every lifecycle callback shares the
 * webView field, which onDestroy tears down and sets to null.
 */
package com.valderia.core.utils.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper;
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper;

import com.valderia.core.R;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.net.URISyntaxException;
import java.util.List;

public class MyWebViewActivity extends Activity {

    /**
     * Assigned in initView and cleared in onDestroy, so every callback checks it for null before
     * use.
     */
    public WebView webView;
    /**
     * Read from the "uri" extra in initView and loaded in onCreate; it is null if the intent
     * carries no such extra.
     */
    private String pageUrl;

    /**
     * 启动默认的网页页面
     * @param context
     * @param url
     */
    public static void startActivity(Context context, String url) {
        // Only the "uri" extra is set, so initView finds a blank title and hides the top bar.
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("uri", url);
        context.startActivity(intent);
    }

    /**
     * 启动带标题的网页页面
     * @param context
     * @param pageUrl
     * @param pageTitle
     * @param titleColor
     * @param titleBg
     */
    public static void startActivityWithTitle(Context context, String pageUrl, String pageTitle, int titleColor, int titleBg) {

        // initView treats a colour of 0 as not given, so a fully transparent colour cannot be
        // chosen for the title text or background.
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("uri", pageUrl);
        intent.putExtra("title", pageTitle);
        intent.putExtra("titleColor", titleColor);
        intent.putExtra("titleBg", titleBg);
        context.startActivity(intent);

    }

    /**
     * 初始化控件
     */
    public void initView() {

        // The layout must be set before the findViewById calls below can find the views.
        setContentView(R.layout.activity_mywebview);

        Intent intent = getIntent();
        this.pageUrl = intent.getStringExtra("uri");
        String pageTitle = intent.getStringExtra("title");
        // The default of 0 matches the "not given" checks further down.
        int titleColor = intent.getIntExtra("titleColor", 0);
        int titleBg = intent.getIntExtra("titleBg", 0);

        final View loadView = findViewById(R.id.in_webview_loading);
        final TextView textView = (TextView)findViewById(R.id.tv_webview_title);
        ImageView btnBack = (ImageView) findViewById(R.id.iv_webview_back);
        final RelativeLayout rlTop = (RelativeLayout)findViewById(R.id.rl_webview_top);

        // A missing or blank title hides the whole top bar; otherwise the title is shown and each
        // colour is applied only when it is non-zero.
        if(StringUtil.isBlank(pageTitle)) {

            rlTop.setVisibility(View.GONE);

        } else {

            textView.setText(pageTitle);
            if (titleColor != 0) {
                textView.setTextColor(titleColor);
            }

            if (titleBg != 0) {
                rlTop.setBackgroundColor(titleBg);
            }

            rlTop.setVisibility(View.VISIBLE);

        }

        // The arrow walks back through WebView history while there is any and closes the activity
        // only on the first page, the same rule onKeyDown applies to the hardware key.
        btnBack.setOnClickListener(new View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View v){

                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                // Click tracking runs after the navigation, whichever branch was taken.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThinkingDataAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // JavaScript, DOM storage and file access are enabled. The wide viewport with overview
        // mode fits wide pages to the screen, and pinch zoom works with the on-screen zoom buttons
        // hidden.
        webView = (WebView) findViewById(R.id.wv_webview);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setDefaultTextEncodingName("utf-8");

        webView.setInitialScale(100);
        webView.setWebViewClient(new WebViewClient() {

            // The loading view is shown in onPageStarted and hidden here, so it stays visible for
            // the whole of each page load.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            // Returning true stops the WebView from loading the URL itself; only URLs that reach
            // the super call at the end are loaded in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("MyWebViewActivity shouldOverrideUrlLoading:" + url);
                try {
                    // A mailto link opens a mail composer if one is installed, and returns true in
                    // every case so the WebView never tries to load it.
                    if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }

                        return true;

                    } else if (url.startsWith("intent://")) {

                        try {
                            // Clearing the component and selector means the parsed intent cannot
                            // target a specific component named in the URL; only activities that
                            // accept browsable intents can receive it.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
                            // The intent is launched only when at least one activity matches, and
                            // the request code of -1 means no result is expected.
                            if (apps.size() > 0) {
                                startActivityIfNeeded(intent, -1);
                            }

                            return true;

                        } catch (URISyntaxException e) {
                            // A URL that fails to parse falls through to the check below, where as
                            // a non-https URL it is handed to ACTION_VIEW.
                            e.printStackTrace();
                        }
                    }

                    // 非 https 链接交给外部应用打开，https 链接由 WebView 自行加载
                    if (!url.startsWith("https:") || url.startsWith("http:")) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only https links get this far, and the default client lets the WebView load them
                // in place.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the request, so pages with certificate problems do not
                // load.
                sslErrorHandler.cancel();
            }

        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The push tracking helper reads the launching intent before super.onCreate runs.
        TAPushTrackHelper.onCreateIntent(this);

        super.onCreate(savedInstanceState);

        this.initView();

        // Besides the normal load, the same URL is passed to a JavaScript hook helper.
        if (webView != null) {
            webView.loadUrl(pageUrl);
            JSHookAop.loadUrl(webView, pageUrl);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The view is blanked and its history cleared, then it is detached from its parent
            // before it is destroyed. Setting the field to null lets the null checks in other
            // callbacks skip the destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has no history, default handling runs, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            // Pausing the WebView stops its extra processing while the activity is in the
            // background; onResume restarts it.
            webView.onPause();
        }

        JMData.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {

            webView.onResume();
        }

        JMData.onResume();
    }

    @SensorsDataInstrumented
    @Override
    public void onNewIntent(Intent intent) {
        // The intent is passed to tracking helpers around super.onNewIntent but is neither stored
        // with setIntent nor loaded, so the page shown does not change.
        TAPushTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

}
