package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.webkit.WebView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.qingsu.activity.EmotionTalkActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** H1: emotion talk H5 (tab 1's layout_qingsu opens EmotionTalkActivity.launch); its page calls AndroidSDK.tarotPay. */
@RunWith(RobolectricTestRunner.class)
public class EmotionTalkTest extends AppTest {
    @Test
    public void pageAsksToPayAndTheAppOpensItsPayPopup() {
        AstroSteps.login("13811110003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmotionTalkActivity.launch(host);
        EmotionTalkActivity talk = AstroSteps.next(host, EmotionTalkActivity.class);
        WebView web = talk.findViewById(R.id.webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(Global.EMOTION_TALK_H5_URL));
        AstroSteps.pageStarted(web, Global.EMOTION_TALK_H5_URL);
        AstroSteps.pause(1100);
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        talk.tarotPay("{\"question_des\":\"他还爱我吗\",\"item_id\":19}");
        AstroSteps.waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        assertTrue(AstroSteps.last("reviewText").contains("他还爱我吗"));
        assertNotNull(PayPopupWin.Companion.getInstance());
        assertTrue(PayPopupWin.Companion.getInstance() != before);
        // the user pays in the popup: the order is stored with the question, and stays unpaid
        int orders = AppTest.server().requests("createOrder").size();
        AstroSteps.pause(1100);
        PayPopupWin.Companion.getInstance().getContentView().findViewById(R.id.goto_pay).performClick();
        // first payment: the app asks the user to agree to its service terms
        AstroSteps.waitFor(() -> AstroSteps.agreeView(talk) != null);
        AstroSteps.agreeView(talk).performClick();
        AstroSteps.waitFor(() -> AppTest.server().requests("createOrder").size() > orders);
        assertTrue(AstroSteps.toast(), AstroSteps.last("createOrder").contains("他还爱我吗"));
        java.util.List<com.google.gson.JsonObject> stored = AppTest.server().orders(null);
        assertTrue(AstroSteps.last("createOrder"), !stored.isEmpty());
        com.google.gson.JsonObject order = stored.get(stored.size() - 1);
        assertTrue(order.toString(), order.toString().contains("他还爱我吗") && order.get("pay_status").getAsInt() != 1);
    }
}
