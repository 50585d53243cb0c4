package com.norvanex.zhunzhun.voice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatRecordActivity;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomCommentActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.DirectVoiceChatActivity;
import android.view.View;
import android.view.ViewGroup;
import io.agora.rtc2.RtcEngine;
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.RingtoneUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.willy.ratingbar.RotationRatingBar;

import com.norvanex.zhunzhun.kryonet.KryonetManager;
import com.norvanex.zhunzhun.kryonet.SocketConfig;
import kryonetserver.KryonetServer;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.dialog;
import static com.norvanex.zhunzhun.voice.VoiceSteps.loginToMain;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.text;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4: after a recharge the test marks paid, a new tap on call gets the RTC token of a new call channel, the
 * call screen rings over the socket stand-in, and hanging up tells the server; called again, the expert
 * answers, the timer runs, and ending the call opens the review, kept with the call's expert; J6 while she waits in her live room, the
 * call goes into the room's channel (DirectVoiceChatActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallJobsTest extends AppTest {
    private KryonetServer socket;

    @After
    public void unpaidAgain() {
        server().setWaitingInRoom("9001", null);
        WXAPIFactory.answerPaidForTest(false);
        KryonetManager.Companion.closeConnection();
        if (socket != null) socket.stop();
    }

    /**
     * Taps call and confirms the tips, as the user does; returns the call screen. The app clears its socket
     * flags and connects again on its two TCP pool threads; where the clearing runs last it drops the new
     * link, and the call gives up after its 5 s wait with no screen: the user taps call once more.
     */
    private static VoiceChatActivity callAgain(ExpertDetailActivity detail) {
        for (int tap = 1; ; tap++) {
            click(detail.findViewById(R.id.ll_goToVoiceChat));
            assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.tv_voice_chat_sure) != null, 5000));
            click(dialog().findViewById(R.id.tv_voice_chat_sure));
            VoiceChatActivity call = next(detail, 15000);
            if (call != null || tap == 2) return call;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the app's 5 s wait for the link ends
            call = next(detail, 500);
            if (call != null) return call;
        }
    }

    /** Whether the call's ringtone plays (RingtoneUtils' player; this device plays any sound it is given). */
    private static boolean ringing() throws ReflectiveOperationException {
        Field player = RingtoneUtils.class.getDeclaredField("ringtonePlayer");
        player.setAccessible(true);
        MediaPlayer p = (MediaPlayer) player.get(null);
        return p != null && p.isPlaying();
    }

    @Test
    public void paidRechargeFromTheLowBalanceDialogLetsTheCallAskForItsToken() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity main = loginToMain("13900001421");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ExpertDetailActivity.Companion.launch(main, "9001", "", 1, 0);
        ExpertDetailActivity detail = next(main, 3000);
        click(detail.findViewById(R.id.ll_goToVoiceChat));
        assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.btn_recharge) != null, 5000));

        // the low-balance dialog's recharge: WeChat pays, the pay provider tells the server
        click(dialog().findViewById(R.id.btn_recharge));
        NewRechargeStarCoinActivity page = next(detail, 3000);
        assertNotNull(page);
        WXAPIFactory.answerPaidForTest(true);
        WXAPIFactory.lastResponseIntent = null;
        click(page.findViewById(R.id.btn_wechat_pay));
        assertTrue(until(() -> WXAPIFactory.lastResponseIntent != null, 5000));
        String orderId = server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        assertTrue(server().markPaid(orderId));
        assertNotNull(next(page, 3000)); // WeChat's answer page
        assertTrue(until(() -> server().wallet(Global.USER_ID).get("balance").getAsInt() == 3000, 5000));
        // the order check closes the recharge page (opened to close) and the low-balance dialog, and the call goes on
        assertTrue(until(page::isFinishing, 5000));
        assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.tv_voice_chat_sure) != null, 5000));

        // the app's socket server (loopback stand-in): the app's host, and the one host the server lists, so a
        // reconnect that moves on through the list comes back to it (the list is learnt anew, the device online)
        socket = new KryonetServer();
        socket.start();
        server().addTcpDomain(socket.getHost(), socket.getPort());
        online();
        SocketConfig.Companion.setSocketConnectList(new java.util.ArrayList<>());
        SocketConfig.Companion.setSOCKET_HOST(socket.getHost());
        SocketConfig.Companion.setSOCKET_PORT(String.valueOf(socket.getPort()));

        // enough coins now: the call tips, then the RTC token for a new call channel
        Dialog tips = dialog();
        click(tips.findViewById(R.id.tv_voice_chat_sure));
        assertTrue(until(() -> server().requests("/getCommToken").size() == 1, 5000));
        assertTrue(until(() -> Global.AGORA_CHANNEL_NAME != null && Global.AGORA_CHANNEL_NAME.startsWith("vc_9001_"), 3000));
        VoiceChatActivity call = next(detail, 15000);
        assertNotNull(call);
        assertTrue(shows(call.getWindow().getDecorView(), "正在接通"));
        // the expert's info, fetched once the screen is open, is shown: her name, her price, no free minutes
        assertTrue("shows the expert's name", until(() -> "星语".equals(text(call, R.id.tv_expert_name)), 3000));
        assertEquals("6星币/分钟", text(call, R.id.tv_chat_price));
        assertEquals(View.GONE, call.findViewById(R.id.tv_free_chat_tips).getVisibility());
        assertTrue("the call rings", ringing());
        assertTrue(socket.isConnected(Global.USER_ID));
        server().clearRequests();
        click(call.findViewById(R.id.ll_hangup));
        // hanging up while it rings: the server is told the call on that channel ended
        assertTrue(until(call::isFinishing, 3000));
        assertEquals("通话已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(until(() -> !server().requests("/leaveVoiceChat").isEmpty(), 3000));
        assertTrue(server().requests("/leaveVoiceChat").get(0).body.contains("\"channel\":\"" + Global.AGORA_CHANNEL_NAME + "\""));

        VoiceSteps.destroyFinished();
        // called again, the expert answers: she joins the call's channel (the RTC stand-in), the call timer runs
        VoiceChatActivity answered = callAgain(detail);
        assertNotNull(answered);
        String channel = Global.AGORA_CHANNEL_NAME;
        assertTrue(until(() -> RtcEngine.current() != null && channel.equals(RtcEngine.current().getChannelName()), 3000));
        RtcEngine.current().simulateUserJoined(RtcEngine.uidFor("9001"));
        assertTrue(until(() -> answered.findViewById(R.id.layout_voice_chat_waiting).getVisibility() == View.GONE, 3000));
        assertTrue(until(() -> text(answered, R.id.tv_voice_time).compareTo("00:02") >= 0, 5000));

        // the user ends it: the server hears the call on that channel ended, the review page opens
        server().clearRequests();
        click(answered.findViewById(R.id.ll_hang_up));
        VoiceRoomCommentActivity review = next(answered, 3000);
        assertNotNull(review);
        assertTrue(answered.isFinishing());
        assertTrue(until(() -> !server().requests("/leaveVoiceChat").isEmpty(), 3000));
        assertTrue(server().requests("/leaveVoiceChat").get(0).body.contains("\"channel\":\"" + channel + "\""));
        // J7: the review of the call, sent with its channel, is kept as the call's, with the call's expert
        assertTrue(until(() -> ((ViewGroup) review.findViewById(R.id.labelsView)).getChildCount() > 0, 3000));
        ((RotationRatingBar) review.findViewById(R.id.ratingBar)).setRating(5f);
        click(((ViewGroup) review.findViewById(R.id.labelsView)).getChildAt(0));
        click(review.findViewById(R.id.btn_commit));
        assertTrue(until(() -> server().comments().stream().anyMatch(c -> channel.equals(c.get("order_id").getAsString())), 3000));
        assertTrue(server().comments().stream().anyMatch(c -> channel.equals(c.get("order_id").getAsString()) && "9001".equals(c.get("expert_id").getAsString())));

        // J8: the call records list the calls; a record's avatar opens the chat with its expert, its badge her page
        VoiceChatRecordActivity.Companion.launch(detail);
        VoiceChatRecordActivity records = next(detail, 3000);
        RecyclerView list = records.findViewById(R.id.voice_record_recycler_view);
        assertTrue(until(() -> list.getChildCount() > 0, 3000));
        click(list.getChildAt(0).findViewById(R.id.iv_avatar_Img));
        android.content.Intent chat = shadowOf(records).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9001", chat.getStringExtra("expert_id"));
        click(list.getChildAt(0).findViewById(R.id.iv_tite_red));
        assertEquals(ExpertDetailActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        records.finish();

        // J6: she waits in her live room; the call goes straight into her room's channel
        VoiceSteps.destroyFinished();
        server().setWaitingInRoom("9001", "room_9001");
        server().clearRequests();
        click(detail.findViewById(R.id.ll_goToVoiceChat));
        assertTrue(until(() -> dialog() != null && dialog().findViewById(R.id.tv_voice_chat_sure) != null, 5000));
        click(dialog().findViewById(R.id.tv_voice_chat_sure));
        DirectVoiceChatActivity direct = next(detail, 8000);
        assertNotNull(direct);
        assertEquals("room_9001", direct.getChannel());
        assertTrue(until(() -> !server().requests("/getRtcToken").isEmpty(), 3000));
        assertTrue(server().requests("/getRtcToken").get(0).body.contains("room_9001"));
    }
}
