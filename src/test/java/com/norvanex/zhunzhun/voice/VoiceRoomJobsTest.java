package com.norvanex.zhunzhun.voice;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.MyFollowExpertListActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatRecordActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceTimeReceiveDetailActivity;
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomCommentActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.RotationRatingBar;

import android.Manifest;
import androidx.recyclerview.widget.RecyclerView;
import com.norvanex.zhunzhun.function.voiceRoom.activity.OnlineVoiceRoomListActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity;
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomSelectActivity;
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomResultActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRechargeActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import android.provider.Settings;
import com.norvanex.zhunzhun.function.voiceRoom.service.LivingFloatingWindowService;
import org.robolectric.shadows.ShadowSettings;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.loginToMain;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.text;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 call review, J8 call records and minutes (a failed load retried, the reward rows), J9 followed experts; K1, K2 live voice rooms, S8 its floating window, K3 the mic queue's coin check, K5 an ended room's result. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobsTest extends AppTest {

    @After
    public void roomOpenAgain() {
        server().setRoomEnded("room_9001", false);
    }

    @Test
    public void callReviewNeedsStarsAndALabelThenReachesTheServer() {
        Activity main = loginToMain("13900001411");
        VoiceRoomCommentActivity.Companion.launch(main, "room_9001", "77", "9001", 0f, false);
        VoiceRoomCommentActivity review = next(main, 3000);
        assertNotNull(review);
        assertTrue(shows(review.findViewById(R.id.labelsView), "答非所问"));

        // no stars: nothing is sent
        click(review.findViewById(R.id.btn_commit));
        assertTrue(server().requests("/submitEvaluation").isEmpty());

        ((RotationRatingBar) review.findViewById(R.id.ratingBar)).setRating(5f);
        VoiceSteps.settle(500);
        android.view.ViewGroup labels = review.findViewById(R.id.labelsView);
        click(labels.getChildAt(0));
        String label = ((android.widget.TextView) labels.getChildAt(0)).getText().toString();
        ((EditText) review.findViewById(R.id.et_comment)).setText("声音清楚，解答耐心");
        click(review.findViewById(R.id.btn_commit));
        assertTrue(until(() -> !server().comments().isEmpty(), 3000));
        List<JsonObject> comments = server().comments();
        JsonObject c = comments.get(comments.size() - 1);
        assertTrue(c.toString(), c.toString().contains("77") && c.toString().contains(label) && c.toString().contains("声音清楚，解答耐心"));
        assertEquals("the room's expert", "9001", c.get("expert_id").getAsString());
    }

    @Test
    public void recordsShowTheWalletAndMinutesAndFollowedExpertsAreListed() {
        Activity main = loginToMain("13900001412");
        VoiceChatRecordActivity.Companion.launch(main);
        VoiceChatRecordActivity records = next(main, 3000);
        assertNotNull(records);
        assertEquals("0", text(records, R.id.tv_balance));
        assertEquals("0分钟", text(records, R.id.tv_remain_total));
        assertEquals(1, server().requests("/getVoiceChatList").size());

        // nothing followed yet; after following 星语 on the profile the list shows her
        MyFollowExpertListActivity.Companion.launch(main);
        Activity empty = next(main, 3000);
        assertTrue(shows(empty.getWindow().getDecorView(), "暂无数据"));
        ExpertDetailActivity.Companion.launch(main, "9001", "", 1, 0);
        ExpertDetailActivity detail = next(main, 3000);
        click(detail.findViewById(R.id.tv_follow));
        assertTrue(until(() -> server().follows(Global.USER_ID).contains("9001"), 3000));
        MyFollowExpertListActivity.Companion.launch(main);
        Activity follows = next(main, 3000);
        assertTrue(until(() -> shows(follows.findViewById(R.id.mRecyclerView), "星语"), 3000));
    }

    @Test
    public void rewardRecordsLoadAgainOnRetryAndShowEachRewardsTime() {
        Activity main = loginToMain("13900361001");
        // a paid recharge of 30 earns call minutes
        NewRechargeStarCoinActivity.Companion.launch(main, false);
        Activity topUp = next(main, 3000);
        assertTrue(until(() -> "30".equals(text(topUp, R.id.et_recharge)), 3000));
        click(topUp.findViewById(R.id.btn_aliPay));
        assertTrue(until(() -> !server().orders(Global.USER_ID).isEmpty(), 3000));
        String orderId = server().orders(Global.USER_ID).get(0).get("order_id").getAsString();
        assertTrue(server().markPaid(orderId));
        String paidTime = server().order(orderId).get("paid_time").getAsString();

        // the device's connection is down: the server can't be reached (the start command's offline step)
        server().setReachable(false);
        VoiceTimeReceiveDetailActivity records;
        try {
            VoiceTimeReceiveDetailActivity.Companion.launch(main);
            records = next(main, 3000);
            assertTrue(until(() -> shows(records.findViewById(R.id.error_retry_view), "加载失败，点击重试"), 3000));
        } finally {
            server().setReachable(true);
        }

        // back online, 点击重试 loads the records again: the reward and the time it was earned
        server().clearRequests();
        click(records.findViewById(R.id.error_retry_view));
        assertTrue(until(() -> shows(records.findViewById(R.id.record_time_recyclerView), "10分钟连麦时长卡+10分钟"), 3000));
        assertEquals(1, server().requests("/getRechargeRewardList").size());
        assertTrue(shows(records.findViewById(R.id.record_time_recyclerView), paidTime));
    }

    @Test
    public void roomFromTheListShowsTheRoomTakesChatAndIsLeft() {
        Activity main = loginToMain("13900001413");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        OnlineVoiceRoomListActivity.Companion.launch(main);
        Activity list = next(main, 3000);
        RecyclerView rooms = list.findViewById(R.id.rv_voice_room_list);
        assertTrue(shows(rooms, "星语的塔罗夜谈"));
        server().clearRequests();
        click(rooms.getChildAt(0));
        VoiceRoomActivity room = next(list, 3000);
        assertNotNull(room);
        VoiceSteps.settle(2000);
        // the room's info and chat history from the server, the RTC token for the Agora stand-in (audience)
        assertEquals(1, server().requests("/getRoomInfo").size());
        assertEquals(1, server().requests("/getHistoryCimRecord").size());
        assertTrue(server().requests("/getRtcToken").get(0).body.contains("room_9001"));

        server().clearRequests();
        ((EditText) room.findViewById(R.id.et_input_view)).setText("老师好");
        click(room.findViewById(R.id.tv_send));
        assertTrue(until(() -> shows(room.findViewById(R.id.chatroom_messages_view), "老师好"), 3000));
        assertTrue(server().requests("/sendCimMessage").get(0).body.contains("\"message_content\":\"老师好\""));

        // S8: minimising needs the overlay permission (a device setting): refused, the app asks for it;
        // allowed, the room goes on in the floating window service
        ShadowSettings.setCanDrawOverlays(false);
        click(room.findViewById(R.id.iv_minimize));
        assertEquals("请开启悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        click(room.findViewById(R.id.iv_minimize));
        android.content.Intent window; // the services started so far (the microphone's first), up to the floating window's
        do window = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (window != null && !LivingFloatingWindowService.class.getName().equals(window.getComponent().getClassName()));
        assertNotNull(window);
        assertEquals("room_9001", window.getStringExtra("CHANNEL_KEY"));

        server().clearRequests();
        click(room.findViewById(R.id.iv_close));
        assertTrue(until(() -> VoiceSteps.dialog() != null && VoiceSteps.dialog().findViewById(R.id.tv_quit) != null, 3000));
        click(VoiceSteps.dialog().findViewById(R.id.tv_quit));
        assertTrue(until(room::isFinishing, 3000));
        assertTrue(server().requests("/userChannelAction").get(0).body.contains("\"action_type\":106"));
    }

    /** K1: the fortune tab lists the live rooms (for the users they are rolled out to); a row opens its room. */
    @Test
    public void fortuneTabRoomOpensTheRoom() {
        loginToMain("13800000123");
        // the main screen on its landing tab (fortune), as the app opens it after login
        Activity main = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView rooms = main.findViewById(R.id.rv_voice_room);
        assertTrue(until(() -> shows(rooms, "星语的塔罗夜谈"), 5000));
        click(rooms.getChildAt(0).findViewById(R.id.ll_item));
        VoiceRoomActivity room = next(main, 3000);
        assertNotNull(room);
        assertEquals("room_9001", room.getChannel());
    }

    @Test
    public void micWithoutCoinsLeadsToTheTopUpAndAnEndedRoomShowsItsResult() {
        Activity main = loginToMain("13900001414");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRoomActivity.Companion.launch(main, "9001", "room_9001", null);
        VoiceRoomActivity room = next(main, 3000);
        assertTrue(until(() -> room.getVoiceRoomInfo() != null, 3000));

        // K3: "go on the mic" opens the public / private choice; joining the queue needs 5 minutes of coins
        click(room.findViewById(R.id.view_shangmai));
        VoiceRoomSelectActivity select = next(room, 3000);
        assertNotNull(select);
        server().clearRequests();
        click(select.findViewById(R.id.tv_add_queue));
        assertTrue(until(() -> "余额不足5分钟，请充值后连麦~".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // K4: the room's top-up page opens with the balance; no place in the queue was asked for
        VoiceRoomRechargeActivity topUp = next(select, 3000);
        assertNotNull(topUp);
        assertEquals("0", text(topUp, R.id.tv_balance));
        assertTrue(server().requests("/enterMicQueue").isEmpty());

        // K5: the expert has ended the room; leaving it, the user gets the room's result page
        topUp.finish();
        select.finish();
        server().setRoomEnded("room_9001", true);
        click(room.findViewById(R.id.iv_close));
        assertTrue(until(() -> VoiceSteps.dialog() != null && VoiceSteps.dialog().findViewById(R.id.tv_quit) != null, 3000));
        click(VoiceSteps.dialog().findViewById(R.id.tv_quit));
        VoiceRoomResultActivity result = next(room, 3000);
        assertNotNull(result);
        assertTrue(room.isFinishing());
        assertEquals("星语", text(result, R.id.tv_expert_nickname));
    }
}
