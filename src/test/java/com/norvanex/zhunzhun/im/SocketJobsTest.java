package com.norvanex.zhunzhun.im;

import android.app.Service;
import android.content.Intent;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.customview.CustomDialogManager;
import com.norvanex.zhunzhun.kryonet.KryonetManager;
import com.norvanex.zhunzhun.utils.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kryonetserver.KryonetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S5: the TCP long connection (KeepAliveService > KryonetManager) against the loopback KryoNet server. */
@RunWith(RobolectricTestRunner.class)
public class SocketJobsTest extends AppTest {
    private KryonetServer socket;

    @After
    public void stop() {
        KryonetManager.Companion.closeConnection();
        if (socket != null) socket.stop();
    }

    /** Runs the services the app started (as Android would), until the condition holds; the app polls every 5 s. */
    @SuppressWarnings("unchecked")
    private boolean runServicesUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int round = 0; round < 8 && !condition.getAsBoolean(); round++) {
            ChatLogin.idle(5100);
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            }
            ChatLogin.waitFor(condition);
        }
        return condition.getAsBoolean();
    }

    /** The device online, a fresh socket state, the loopback server listed, the user logged in; the user's id once connected. */
    private String connect(String phone) throws Exception {
        online();
        // a fresh process: no socket hosts learnt and no connection left from earlier tests in this sandbox
        com.norvanex.zhunzhun.kryonet.SocketConfig.Companion.setSocketConnectList(new java.util.ArrayList<>());
        KryonetManager.Companion.setClient(null);
        KryonetManager.Companion.setKryonetConnecting(false);
        KryonetManager.Companion.setKryonetConnectSuccess(false);
        socket = new KryonetServer();
        socket.start();
        server().addTcpDomain(socket.getHost(), socket.getPort());
        // the user agrees to the privacy terms (the SDKs and the socket poll start) and logs in
        ChatLogin.login(phone);
        String userId = Global.USER_ID;

        // the app's first host can't be reached: it fetches the host list and moves on to the loopback server
        runServicesUntil(() -> socket.isConnected(userId));
        assertTrue("socket got " + socket.received(), socket.isConnected(userId));
        return userId;
    }

    @Test
    public void connectsIdentifiesKeepsHeartbeatAndIsLoggedOutByTheServer() throws Exception {
        String userId = connect("13800001502");
        assertTrue(server().requests("getTcpDomainList").size() > 0);
        KryonetServer.Received identify = socket.awaitReceived(KryonetServer.CODE_IDENTIFY, 5000);
        assertNotNull(identify);
        assertTrue(identify.content, identify.content.contains(userId));
        assertNotNull(socket.awaitReceived(KryonetServer.CODE_HEART_BEAT_TX, 8000));

        // the account logged in elsewhere: the login is cleared and the main screen shows the conflict
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(1, socket.sendLogout(userId));
        assertTrue(ChatLogin.waitFor(() -> !Global.isLogin(RuntimeEnvironment.getApplication())));
        Intent[] started = new Intent[1];
        assertTrue(ChatLogin.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        Intent main = started[0];
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(CustomDialogManager.Companion.getACCOUNT_CONFLICT(), false));
    }

    /**
     * L9: an expert's message over the socket slides down as a card for a user in the in-app test group; a tap opens the chat.
     * A later non-text message (an official notice with a link) shows its summary on the card, not the raw message body.
     */
    @Test
    public void innerMessageCardForTheTestGroupOpensTheChat() throws Exception {
        String userId = connect("13800001509");
        // notifications are off on this device; the home screen is up
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MainActivity.launch(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String notice = "{\"expertId\":\"9001\",\"expertNickname\":\"星语\",\"msgContent\":\"在吗？看到你的提问了\",\"msgType\":0,"
                + "\"createdTime\":" + System.currentTimeMillis() + ",\"isPopWindow\":true}";
        java.util.function.Supplier<androidx.fragment.app.DialogFragment> card = () ->
                (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("InnerMessageManager");
        // the default group gets no card
        assertEquals(1, socket.sendEvent(userId, KryonetManager.Companion.getCODE_MESSAGE_CHAT_LIST(), notice));
        ChatLogin.idle(1500);
        assertTrue(card.get() == null || card.get().getDialog() == null);
        // the server puts this user into the test group and tells the app to fetch its strategies
        server().setAbGroup(userId, "notification_inapp", "notification_inapp_1");
        // (the strategy SDK fetches at most 3 times a minute, used up by the app's start: the server asks in the next minute)
        Thread.sleep(60_000 - System.currentTimeMillis() % 60_000 + 300);
        socket.sendEvent(userId, KryonetManager.Companion.getCODE_FETCH_TD_STRATEGY(), "{}");
        assertTrue(ChatLogin.waitFor(() -> server().requests("reportABTestResult").stream().anyMatch(r -> r.body.contains("notification_inapp_1"))));
        socket.sendEvent(userId, KryonetManager.Companion.getCODE_MESSAGE_CHAT_LIST(), notice);
        assertTrue(ChatLogin.waitFor(() -> card.get() != null && card.get().getDialog() != null && card.get().getDialog().isShowing()));
        android.view.View banner = card.get().getDialog().getWindow().getDecorView();
        assertTrue(ChatLogin.texts(banner), ChatLogin.shows(banner, "星语") && ChatLogin.shows(banner, "在吗？看到你的提问了"));
        banner.findViewById(com.norvanex.zhunzhun.R.id.cl_inner_message).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(com.norvanex.zhunzhun.im.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getExtras().toString(), chat.getExtras().toString().contains("9001"));

        // the next message is an official notice with a link: the card shows its summary line
        ChatLogin.idle(1000);
        socket.sendEvent(userId, KryonetManager.Companion.getCODE_MESSAGE_CHAT_LIST(), "{\"expertId\":\"9001\",\"expertNickname\":\"星语\","
                + "\"msgContent\":\"{\\\"content\\\":\\\"你的报告已生成\\\",\\\"msg_id\\\":7}\",\"msgType\":9,"
                + "\"createdTime\":" + System.currentTimeMillis() + ",\"isPopWindow\":true}");
        assertTrue(ChatLogin.waitFor(() -> card.get() != null && card.get().getDialog() != null && card.get().getDialog().isShowing()));
        android.view.View next = card.get().getDialog().getWindow().getDecorView();
        assertTrue(ChatLogin.texts(next), ChatLogin.shows(next, "官方通知：你的报告已生成") && !ChatLogin.shows(next, "msg_id"));
    }
}
