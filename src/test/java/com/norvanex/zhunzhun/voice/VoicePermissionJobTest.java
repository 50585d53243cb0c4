package com.norvanex.zhunzhun.voice;

import com.norvanex.zhunzhun.AppRunTest;
import com.norvanex.zhunzhun.LoginJobTest;
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the start: J4 a call without the microphone permission asks for it, and once allowed goes on for that expert; J8 the call records' title bar. */
@RunWith(RobolectricTestRunner.class)
public class VoicePermissionJobTest extends AppRunTest {
    @Test
    public void allowingTheMicrophoneGoesOnWithTheCallToThatExpert() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900001431")));
        assertTrue(printed.toString(), app.steps("row:rv_recommend_list:1:rl_user_info", "wait:1500") instanceof ExpertDetailActivity);
        server().clearRequests();
        app.steps("click:ll_goToVoiceChat", "wait:1000", "allow", "wait:3000");
        String out = printed.toString();
        assertTrue(out, out.contains("started .activity.voice.PermissionCheckActivity") && out.contains("allowed [android.permission.RECORD_AUDIO]"));
        // the call asks the expert's follow state and her chat price for this expert, and with no coins offers a top-up
        assertTrue(server().requests("getFollowInfo").stream().allMatch(r -> r.body.contains("\"9001\"")));
        assertEquals(1, server().requests("getChatResource").size());
        assertTrue(server().requests("getChatResource").get(0).body.contains("\"9001\""));
        assertTrue(out, out.substring(out.lastIndexOf("> allow")).contains("tv_remain_price \"余额: 0星币\""));
    }

    @Test
    public void callRecordsRightWordOpensTheRewardMinutes() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900331001")));
        app.steps("click:layout_person", "wait:600", "click:my_voice_record", "wait:1500");
        String out = printed.toString();
        assertTrue(out, out.substring(out.lastIndexOf("> click:my_voice_record")).contains("custom_title_centerTx \"连麦记录\""));
        app.steps("tap:领取记录", "wait:1000");
        out = printed.toString();
        assertTrue(out, out.substring(out.lastIndexOf("> tap:")).contains("started .activity.voice.VoiceTimeReceiveDetailActivity"));
    }

    /** A microphone refused once (not for good) is a first refusal: the call ends back on the expert's page, no settings dialog, and the next call asks again. */
    @Test
    public void refusingTheMicrophoneOnceEndsTheCallWithoutTheSettingsDialog() {
        app.run(LoginJobTest.steps(LoginJobTest.AGREE, LoginJobTest.smsLogin("13900300031")));
        app.steps("row:rv_recommend_list:1:rl_user_info", "wait:1500", "click:ll_goToVoiceChat", "wait:1000");
        String out = printed.toString();
        assertTrue(out, app.steps("deny", "wait:1000") instanceof ExpertDetailActivity);
        out = printed.toString().substring(out.length());
        assertTrue(out, out.contains("denied [android.permission.RECORD_AUDIO]") && !out.contains("去设置"));
        // the next call asks again, as for a first time
        out = printed.toString();
        app.steps("click:ll_goToVoiceChat", "wait:1000", "allow", "wait:1000");
        out = printed.toString().substring(out.length());
        assertTrue(out, out.contains("allowed [android.permission.RECORD_AUDIO]") && !out.contains("去设置"));
    }
}
