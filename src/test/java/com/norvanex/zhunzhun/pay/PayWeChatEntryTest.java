/*
 * Shares a bitmap to WeChat from the my-reports page and follows WeChat's answer back into the
 * app. The sent request must be a SendMessageToWX.Req. WXEntryActivity is picked up once a
 * response intent exists, and it must show the cancel toast and finish itself.
 */
package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.MyReportActivity;
import com.norvanex.zhunzhun.utils.WXShareUtils;
import com.norvanex.zhunzhun.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norvanex.zhunzhun.pay.PayRun.await;
import static com.norvanex.zhunzhun.pay.PayRun.started;
import static org.junit.Assert.assertTrue;

/** N7: WeChat answers a share through wxapi/WXEntryActivity; WeChat is not installed here, so the share is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PayWeChatEntryTest extends AppTest {
    @Test
    public void shareAnswerComesBackThroughTheEntryActivity() {
        Activity sms = PayRun.login("13911110008");
        MyReportActivity.Companion.launch(sms, 0);
        MyReportActivity page = started(sms, MyReportActivity.class);
        // Cleared first so the await below passes only on a response intent produced by this
        // share, not on one left over from an earlier request.
        WXAPIFactory.lastResponseIntent = null;
        WXShareUtils.Companion.uploadToWeixin(page, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        await(() -> WXAPIFactory.lastResponseIntent != null, "the share request to WeChat");
        // Takes the last element so requests sent earlier in the run cannot satisfy the check.
        assertTrue(WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1) instanceof SendMessageToWX.Req);
        WXEntryActivity entry = started(page, WXEntryActivity.class);
        await(() -> PayRun.lastToast().equals("分享已被取消！"), "the cancelled share");
        assertTrue(entry.isFinishing());
    }
}
