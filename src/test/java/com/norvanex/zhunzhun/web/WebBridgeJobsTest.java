/*
 * Calls the bridge methods of MajorFestivalActivity directly from Java, as the page's script calls
 * them. Each test then checks what they start, what they load back into the WebView, and the
 * session values they hand to the page. open launches the page at the test server's newcomer URL
 * and builds it. lastScript reads the WebView's last loaded URL, which is both the first page load
 * and any later javascript: callback.
 */
package com.norvanex.zhunzhun.web;

import android.app.Activity;
import android.webkit.WebView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MajorFestivalActivity;
import com.norvanex.zhunzhun.fragment.FastTestActivity.FTShuffleFragment;
import com.norvanex.zhunzhun.activity.FastTestActivity;
import com.norvanex.zhunzhun.function.share.SharePage;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T1–T3: the "AndroidSDK" bridge of a web page (MajorFestivalActivity, a BaseWebViewActivity), each
 * method called as the page's script calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobsTest extends AppTest {
    private MajorFestivalActivity open(Activity host) {
        MajorFestivalActivity.Companion.launch(host, server().url() + "/h5/activity/newcomer", "#FCE9E1,#333333", "新人福利", 1, null);
        return WebFlow.next(host, MajorFestivalActivity.class);
    }

    private static String lastScript(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void pageReadsTheSessionAndOpensAppPages() throws Exception {
        WebFlow.login("13800007301");
        Activity host = WebFlow.host();
        MajorFestivalActivity page = open(host);
        // The first load is the page URL itself, and the title text is shown.
        assertEquals(server().url() + "/h5/activity/newcomer", lastScript(page));
        assertTrue(WebFlow.shows(page, "新人福利"));
        // sendUserInfo returns a JSON string holding the logged-in user_id and session_token.
        JSONObject user = new JSONObject(page.sendUserInfo());
        assertEquals(Global.getLoginUserId(), user.getString("user_id"));
        assertEquals(page.getSessionToken(), user.getString("session_token"));
        assertEquals(Global.getLoginUserId(), page.getUserId_2());
        assertEquals("festival_dialog", page.getFestivalChannel());

        // Page code 3 opens recharge and also answers the page through appCmdCallback.
        page.goToSpecificPage(3, "{}", 0);
        assertEquals("com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity", WebFlow.started(page));
        assertTrue(lastScript(page).startsWith("javascript:appCmdCallback("));
        // Code 4 takes the expert from tarotist_detail in the JSON and opens that expert's detail
        // screen.
        page.goToSpecificPage(4, "{\"tarotist_detail\":{\"expert_id\":\"9001\",\"expert_avatar\":\"\",\"chat_open\":1}}", 0);
        assertEquals("com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity", WebFlow.started(page));
        page.goToSpecificPage(14, "{}", 0);
        assertEquals("com.norvanex.zhunzhun.function.search.searchExpert.SearchExpertActivity", WebFlow.started(page));
        page.toRecharge();
        assertEquals("com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity", WebFlow.started(page));
        // openWebview starts another MajorFestivalActivity with the link_url and name given in the
        // JSON.
        page.openWebview("{\"link_url\":\"" + server().url() + "/h5/activity/next\",\"color\":\"#000000,#FFFFFF\",\"name\":\"下一页\"}");
        MajorFestivalActivity next = WebFlow.next(page, MajorFestivalActivity.class);
        assertEquals(server().url() + "/h5/activity/next", lastScript(next));
        assertTrue(WebFlow.shows(next, "下一页"));

        page.fetchABTest("{\"name\":\"home_layout\",\"default_result\":\"B\"}");
        // The A/B answer goes back as a script; idling 200 ms lets it load.
        WebFlow.idle(200);
        assertTrue(lastScript(page), lastScript(page).contains("fetchABTest"));
        page.goBack();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loggedOutPagesAskForLoginFirst() {
        Activity host = WebFlow.host();
        MajorFestivalActivity page = open(host);
        assertEquals(null, page.getSessionToken());
        // With no session, page code 0 leads to a login screen; waitStarted allows for it starting
        // later.
        page.goToSpecificPage(0, "{}", 0);
        String started = WebFlow.waitStarted(page);
        assertTrue(started, started.contains("Login"));
    }

    @Test
    public void shareGoesToWeiboAndWeChatStandIns() {
        WebFlow.login("13800007302");
        Activity host = WebFlow.host();
        MajorFestivalActivity page = open(host);
        page.share("{\"channel\":\"weibo\",\"title\":\"新人福利\"}", 0);
        // The weibo channel opens SharePage, which shows the no-client toast and closes.
        SharePage share = WebFlow.next(page, SharePage.class);
        // no Weibo client on this device: the share page says so and closes
        assertEquals("未安装微博客户端，请安装后分享", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(share.isFinishing());

        // The count is taken first so only requests sent by shareWxmp are looked at.
        int sent = WXAPIFactory.sentRequests.size();
        page.shareWxmp("{\"webpageUrl\":\"" + server().url() + "/h5/activity/newcomer\",\"userName\":\"gh_zz\",\"path\":\"pages/index\",\"title\":\"新人福利\",\"description\":\"来领\",\"thumbDataUrl\":\"" + server().url() + "/static/share.png\"}");
        assertTrue(WebFlow.waitFor(() -> WXAPIFactory.sentRequests.size() > sent));
        assertTrue(WXAPIFactory.sentRequests.get(sent) instanceof SendMessageToWX.Req);
        // WeChat answers the app's entry activity: the user backed out
        assertEquals(WXEntryActivity.class.getName(), WebFlow.waitStarted(page));
        // The entry activity is built with the last response intent, which carries the cancelled
        // share.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.lastResponseIntent).setup();
        assertTrue(WebFlow.waitFor(() -> "分享已被取消！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    @Test
    public void pageBridgesSaveThePictureAndNameTheAppAndUser() throws Exception {
        WebFlow.login("13800007303");
        Activity host = WebFlow.host();
        MajorFestivalActivity page = open(host);
        // getAppVersion reports the package's versionName.
        assertEquals(page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName, page.getAppVersion());
        page.saveWebViewImg("{\"fileName\":\"daily-sign\",\"callback\":\"onSaved\"}");
        // Robolectric's WebView gets no frame (WebView.setFrame goes to its provider), so there is no
        // picture to draw: the page hears that saving failed, the file is not written
        assertTrue(WebFlow.waitFor(() -> lastScript(page).startsWith("javascript:onSaved(")));
        assertEquals("javascript:onSaved('图片保存失败')", lastScript(page));
        // a link: with no main screen running it goes through the splash screen, which opens it
        page.goToSpecificPage("zhunzhun://open?toWhere=MyAdvisoryOrderActivity");
        // The intent is read here, not through WebFlow.started, so its data string can be checked
        // as well.
        android.content.Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals("com.norvanex.zhunzhun.activity.SplashActivity", link.getComponent().getClassName());
        assertEquals("zhunzhun://open?toWhere=MyAdvisoryOrderActivity", link.getDataString());

        // the fast test's shuffle page reads the drawn cards and the session
        FastTestActivity.launch(host, 2, 201);
        FastTestActivity test = WebFlow.next(host, FastTestActivity.class);
        // The question id is set once the cards are drawn.
        assertTrue(WebFlow.waitFor(() -> "101".equals(test.flash_question_id))); // the test's cards are drawn for its question
        WebFlow.click(test, R.id.btn_go_ask_fast_test);
        assertTrue(WebFlow.waitFor(() -> test.getCardsBeanResp != null));
        // Only the first FTShuffleFragment is checked; the test returns after it, and the
        // AssertionError below fires if there is none.
        for (androidx.fragment.app.Fragment f : test.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof FTShuffleFragment)) continue;
            FTShuffleFragment shuffle = (FTShuffleFragment) f;
            // getCardsInfo is the Gson JSON of the loaded cards data.
            assertEquals(new com.google.gson.Gson().toJson(test.getCardsBeanResp.getData()), shuffle.getCardsInfo());
            assertEquals(page.getSessionToken(), shuffle.getSessionToken());
            assertEquals(Global.getLoginUserId(), shuffle.getUserId());
            return;
        }
        throw new AssertionError("no shuffle page");
    }
}
