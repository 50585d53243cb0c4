package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.webkit.WebView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.DreamInterpretationActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** H4: dream reading H5 (JumpClickActivity opens DreamInterpretationActivity.launch); its page calls AndroidSDK.tarotPay. */
@RunWith(RobolectricTestRunner.class)
public class DreamReadingTest extends AppTest {
    @Test
    public void pageAsksToPayAndTheAppOpensItsPayPopup() {
        AstroSteps.login("13811110004");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DreamInterpretationActivity.launch(host);
        DreamInterpretationActivity talk = AstroSteps.next(host, DreamInterpretationActivity.class);
        WebView web = talk.findViewById(R.id.webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(Global.DREAM_H5_URL));
        AstroSteps.pageStarted(web, Global.DREAM_H5_URL);
        AstroSteps.pause(1100);
        PayPopupWin before = PayPopupWin.Companion.getInstance();
        int orders = AppTest.server().requests("createOrder").size();
        talk.tarotPay("{\"question_des\":\"梦见掉牙\",\"item_id\":23}");
        AstroSteps.waitFor(() -> PayPopupWin.Companion.getInstance() != before);
        assertTrue(AstroSteps.last("reviewText").contains("梦见掉牙"));
        assertNotNull(PayPopupWin.Companion.getInstance());
        assertTrue(PayPopupWin.Companion.getInstance() != before);
        assertEquals(orders, AppTest.server().requests("createOrder").size());
    }
}
