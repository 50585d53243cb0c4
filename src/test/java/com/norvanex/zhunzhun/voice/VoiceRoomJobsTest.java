package com.norvanex.zhunzhun.voice;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MyFollowExpertListActivity;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;
import com.norvanex.zhunzhun.activity.voice.VoiceChatRecordActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomCommentActivity;
import com.norvanex.zhunzhun.utils.Global;
import com.willy.ratingbar.RotationRatingBar;

import android.Manifest;
import androidx.recyclerview.widget.RecyclerView;
import com.norvanex.zhunzhun.function.voiceRoom.activity.OnlineVoiceRoomListActivity;
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norvanex.zhunzhun.voice.VoiceSteps.click;
import static com.norvanex.zhunzhun.voice.VoiceSteps.login;
import static com.norvanex.zhunzhun.voice.VoiceSteps.next;
import static com.norvanex.zhunzhun.voice.VoiceSteps.shows;
import static com.norvanex.zhunzhun.voice.VoiceSteps.text;
import static com.norvanex.zhunzhun.voice.VoiceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 call review, J8 call records and minutes, J9 followed experts; K live voice rooms. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomJobsTest extends AppTest {

    @Test
    public void callReviewNeedsStarsAndALabelThenReachesTheServer() {
        Activity main = login("13900001411");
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
    }

    @Test
    public void recordsShowTheWalletAndMinutesAndFollowedExpertsAreListed() {
        Activity main = login("13900001412");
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
    public void roomFromTheListShowsTheRoomTakesChatAndIsLeft() {
        Activity main = login("13900001413");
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

        server().clearRequests();
        click(room.findViewById(R.id.iv_close));
        assertTrue(until(() -> VoiceSteps.dialog() != null && VoiceSteps.dialog().findViewById(R.id.tv_quit) != null, 3000));
        click(VoiceSteps.dialog().findViewById(R.id.tv_quit));
        assertTrue(until(room::isFinishing, 3000));
        assertTrue(server().requests("/userChannelAction").get(0).body.contains("\"action_type\":106"));
    }
}
