/*
 * Drives a logged-in user's chat screen against the test server that AppTest provides, with RTM
 * traffic injected through the test RtmClient. Before each test the user logs in by SMS; the setup
 * then waits until the app has asked for its RTM token and clears the recorded requests, so later
 * checks see only the test's own calls. open starts ChatActivity the way the app does, from a
 * plain host activity, and listed finds message rows by type and content. The tests cover an
 * expert's reply and a custom-service offer arriving over RTM and the offer's payment, a voice
 * message, a reminder sent while no chat is open, and an offer's countdown.
 */
package com.norvanex.zhunzhun.im;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.dependencies.agora.AgoraChatManager;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.im.audiorecord.AudioRecordManager;
import com.norvanex.zhunzhun.pay.PayPopupWin;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import io.agora.rtm.RtmClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1: what reaches an open chat over RTM (the expert's reply) and the voice message; a reminder sent from another screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatRtmJobsTest extends AppTest {
    @Before
    public void logIn() {
        ChatLogin.login("13800001507");
        // S7: the app's RTM session logs in with the token the server gives (the chat joins it)
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getRtmToken").isEmpty()));
        // Without this, the login's own calls would still be in server().requests and could
        // satisfy the later waits for getOfflineImRecordV1 or msgRead too early.
        server().clearRequests();
    }

    /**
     * ChatActivity.launch needs a running activity to start from; the intent it started is taken
     * from the host's shadow, so the chat is built with the extras launch put in.
     */
    private ChatActivity open(String expertId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.launch(host, expertId, "");
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Rows whose message is null are skipped, and a null text matches any content, so listed(chat,
     * 8, null) only asks whether some offer row exists.
     */
    private static boolean listed(ChatActivity chat, int type, String text) {
        return chat.getMessages().stream().anyMatch(row -> row.getMessage() != null && row.getMessage().getMessage_type() == type
                && (text == null || text.equals(row.getMessage().getMessage_content())));
    }

    @Test
    public void expertsReplyArrivesOverRtm() {
        // A one-element array lets the callback set the flag, since a lambda can only capture
        // effectively final locals.
        boolean[] session = {false};
        // Logs the shared RTM session in directly and waits for its success callback, which
        // returns kotlin.Unit because it is a Kotlin function type; the second argument is null.
        AgoraChatManager.INSTANCE.login(() -> {
            session[0] = true;
            return kotlin.Unit.INSTANCE;
        }, null);
        assertTrue(ChatLogin.waitFor(() -> session[0]));
        ChatActivity chat;
        long replyId;
        String reply;
        // the server answers nothing until the reply has come: the first history page lands after it and keeps it
        synchronized (server()) {
            chat = open("9001");
            // Injecting before the chat reports it has joined the session would give it no chance
            // to receive the reply.
            assertTrue(ChatLogin.waitFor(chat::getHadLoginRTMServer));
            // expertSends stores the reply on the server and returns its id; the RTM payload below
            // carries the same id, so the reply from RTM and the copy in the history page are one
            // message.
            replyId = server().expertSends(Global.USER_ID, "9001", 0, "你的牌面显示转机");
            reply = "{\"message_type\":0,\"message_id\":" + replyId + ",\"is_asc\":0,\"message_content\":\"你的牌面显示转机\"}";
            assertTrue(RtmClient.injectPeerMessage("9001", Global.getRtmUid(), reply));
            // 100 ms of main-looper time lets the chat add the injected row while the server is
            // still held by the synchronized block.
            ChatLogin.idle(100);
            assertTrue(listed(chat, 0, "你的牌面显示转机"));
        }
        // the page has landed when the chat marks its newest reply read
        assertTrue(ChatLogin.waitFor(() -> !server().requests("msgRead").isEmpty()));
        // Exactly one row with the reply's id: the history page that lands later must not list it
        // a second time.
        assertEquals(1, chat.getMessages().stream().filter(row -> row.getMessage() != null && row.getMessage().getMessage_id() == replyId).count());
        // a message of another expert is not this chat's
        RtmClient.injectPeerMessage("9002", Global.getRtmUid(), reply.replace("\"message_id\":", "\"message_id\":9").replace("转机", "别人"));
        ChatLogin.idle(500);
        assertFalse(listed(chat, 0, "你的牌面显示别人"));
        // the expert offers a custom service (customer-service chat): not listed as it comes; the chat fetches what the server stored
        server().clearRequests();
        long offer = server().expertSends(Global.USER_ID, "9001", 8, "{\"expert_nickname\":\"星语\",\"custom_service_id\":31,\"custom_service_name\":\"感情深度解读\","
                + "\"custom_price\":1900,\"order_expire_minutes\":30,\"msg_order_status\":0,\"custom_service_des\":\"三张牌看清关系走向\"}");
        // The RTM content is only "{}", so the offer's name and price can come only from what the
        // chat fetches from the server.
        RtmClient.injectPeerMessage("9001", Global.getRtmUid(), "{\"message_type\":8,\"message_id\":" + offer + ",\"is_asc\":0,\"message_content\":\"{}\"}");
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getOfflineImRecordV1").isEmpty()));
        // The fetch starts after the newest listed message, the reply, so only the newer offer
        // comes back.
        assertEquals(replyId, server().requests("getOfflineImRecordV1").get(0).json().get("latest_msg_id").getAsLong());
        assertTrue(ChatLogin.waitFor(() -> listed(chat, 8, null)));
        ChatLogin.idle(500);
        // custom_price 1900 is shown as 19 coins; the failure message lists every visible text.
        assertTrue(ChatLogin.texts(chat.getWindow().getDecorView()), ChatLogin.shows(chat, "感情深度解读") && ChatLogin.shows(chat, "点击支付19星币"));
        // its pay button opens the pay sheet (item group 33000); the order names the offer and stays unpaid
        int row = chat.getMessages().indexOf(chat.getMessages().stream().filter(b -> b.getMessage() != null && b.getMessage().getMessage_type() == 8).findFirst().get());
        ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.messageRecyclerView)).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_reward_pay_order).performClick();
        // The sheet must belong to this chat and name the offer with its price of 19.
        boolean sheet = ChatLogin.waitFor(() -> PayPopupWin.Companion.getInstance() != null && PayPopupWin.Companion.getInstance().getActivity() == chat
                && ChatLogin.shows(PayPopupWin.Companion.getInstance().getView(), "感情深度解读")
                && ChatLogin.shows(PayPopupWin.Companion.getInstance().getView(), "19"));
        assertTrue(PayPopupWin.Companion.getInstance() == null ? "no sheet" : ChatLogin.texts(PayPopupWin.Companion.getInstance().getView()), sheet);
        // Lets over a second of looper time pass before the next tap, as the tests do between
        // clicks.
        ChatLogin.idle(1100);
        PayPopupWin.Companion.getInstance().getView().findViewById(R.id.goto_pay).performClick();
        // Payment goes on through a dialog tagged OnlineServiceDialog; its tv_agree confirms and
        // creates the order.
        assertTrue(ChatLogin.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog") != null));
        chat.getSupportFragmentManager().findFragmentByTag("OnlineServiceDialog").getView().findViewById(R.id.tv_agree).performClick();
        assertTrue(ChatLogin.waitFor(() -> !server().orders(Global.USER_ID).isEmpty()));
        com.google.gson.JsonObject order = server().orders(Global.USER_ID).get(0);
        // item_id 80 and custom_service_id 31 in params tie the order to this offer; pay_status 0
        // shows it was created but not paid.
        assertEquals("80", order.get("item_id").getAsString());
        assertTrue(order.get("params").toString(), order.get("params").toString().contains("\"custom_service_id\":31"));
        assertEquals(0, order.get("pay_status").getAsInt());
    }

    /** The microphone is a device: the recorder runs on Robolectric's MediaRecorder and the test writes what it would record. */
    @Test
    public void voiceMessageIsRecordedUploadedAndStored() throws Exception {
        ChatActivity chat = open("9001");
        assertTrue(ChatLogin.waitFor(() -> chat.getHadLoginRTMServer()));
        // RECORD_AUDIO is granted only after the chat is open, then 600 ms pass before the voice
        // button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatLogin.idle(600);
        // Switches the input bar to voice mode, which shows the press-to-record view checked
        // below.
        chat.findViewById(R.id.iv_voice_input).performClick();
        View press = chat.findViewById(R.id.tv_press_record);
        assertTrue(press.getVisibility() == View.VISIBLE);
        // The press is a synthetic ACTION_DOWN at (10,10) with down time t; the release later
        // reuses t so both events form one gesture.
        long t = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ChatLogin.idle(100);
        // what the microphone would write into the file the recorder was given
        java.lang.reflect.Field given = AudioRecordManager.class.getDeclaredField("recordFile");
        given.setAccessible(true);
        File recorded = (File) given.get(AudioRecordManager.getInstance());
        // Recording must have started and its file must sit in the cache directory's audio_record
        // folder.
        assertTrue(AudioRecordManager.getInstance().isRecording() && recorded.getParentFile().equals(new File(chat.getCacheDir(), "audio_record")));
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            // Seven fixed bytes give the file content, so the upload after the release has
            // something to send.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0, 0x1F, (byte) 0xFC});
        }
        // The touch is held for 3 s of looper time before the release.
        ChatLogin.idle(3000);
        press.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The failure message lists the paths of all requests; the wait ends once the server has
        // stored a message of type 2.
        assertTrue("requests " + server().requests().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()),
                ChatLogin.waitFor(() -> server().messages().stream().anyMatch(m -> m.get("message_type").getAsInt() == 2)));
        // The chat must also list a type-2 row and the RTM history must hold an entry on channel
        // 9001.
        assertTrue(ChatLogin.waitFor(() -> listed(chat, 2, null) && RtmClient.history.stream().anyMatch(e -> "9001".equals(e.getChannelName()))));
    }

    /** Reminder sent from another screen (the chat not open): stored on the server (reportChatMessage) and sent over RTM. */
    @Test
    public void reminderFromAnotherScreenIsReported() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Sent from a plain activity with no chat open, with OFFLINE_CHAT_REMIND as the action;
        // the empty strings and 0 are passed as given.
        ChatActivity.queryExpertStatusIM(other, "9002", "", "", ChatActivity.OFFLINE_CHAT_REMIND, 0);
        assertTrue(ChatLogin.waitFor(() -> server().messages().stream().anyMatch(m -> m.toString().contains("用户提醒您上线"))));
        // The reportChatMessage body must name expert 9002.
        assertTrue(server().requests("reportChatMessage").get(0).json().toString().contains("9002"));
    }

    /** An offer of a custom service waiting for payment counts down in the chat as the time left before it expires. */
    @Test
    public void pendingOfferCountsDownItsTimeLeft() {
        // The offer is stored before the chat opens, so it comes with the first history page
        // rather than over RTM.
        server().expertSends(Global.USER_ID, "9002", 8, "{\"expert_nickname\":\"星语\",\"custom_service_id\":31,\"custom_service_name\":\"感情深度解读\","
                + "\"custom_price\":1900,\"order_expire_minutes\":30,\"msg_order_status\":0,\"custom_service_des\":\"三张牌看清关系走向\"}");
        ChatActivity chat = open("9002");
        assertTrue(ChatLogin.waitFor(() -> listed(chat, 8, null)));
        // 2.1 s of looper time gives the countdown time to update its text.
        ChatLogin.idle(2100);
        int row = chat.getMessages().indexOf(chat.getMessages().stream().filter(b -> b.getMessage() != null && b.getMessage().getMessage_type() == 8).findFirst().get());
        android.widget.TextView countdown = ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.messageRecyclerView))
                .findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_order_countdown);
        String left = countdown.getText().toString();
        // With order_expire_minutes 30, the text reads 00:30 or 00:29 minutes with any seconds,
        // followed by 后失效.
        assertTrue(left, left.matches("00:(29|30):\\d\\d后失效"));
    }
}
