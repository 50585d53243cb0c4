package com.norvanex.zhunzhun.astro;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.robotChat.RobotChatActivity;
import com.norvanex.zhunzhun.function.robotChat.bean.RobotMessageBean;
import com.norvanex.zhunzhun.utils.Global;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F10: the AI astrologer bot (tab 0's ll_ai_chat opens RobotChatActivity.launch). */
@RunWith(RobolectricTestRunner.class)
public class AstroBotTest extends AppTest {
    @Test
    public void botSendsTheChosenQuestion() throws Exception {
        RobotChatActivity bot = openBot("13811110002");
        TextView name = bot.findViewById(R.id.tv_peer_username);
        AstroSteps.waitFor(() -> "AI占星师".equals(name.getText().toString()));
        assertEquals("AI占星师", name.getText().toString());
        // the server's question; a sent message reloads the bot's config, and with it the history
        ask(bot);
        assertTrue(AppTest.server().requests("sendBotMsg").toString(),
                AppTest.server().requests("sendBotMsg").get(0).body.contains("看看我的本命盘"));
        // the bot's answer in its own words, from the sun sign of 1995-01-01
        AstroSteps.waitFor(() -> AstroSteps.shows(bot, "小月你好，我是AI占星师"));
        assertTrue(AstroSteps.shows(bot, "你的太阳落在摩羯座"));
        // the reloaded history: the question and the answer, each once
        assertEquals(2, ((RecyclerView) bot.findViewById(R.id.robot_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void failedPollLetsTheUserAskAgain() throws Exception {
        RobotChatActivity bot = openBot("13811110003");
        int polls = AppTest.server().requests("queryBotMsgById").size();
        AppTest.server().setBotReplyStatus(2); // the bot is still writing: the app polls for the answer
        try {
            ask(bot);
            AstroSteps.waitFor(() -> AppTest.server().requests("queryBotMsgById").size() > polls);
            AppTest.server().setReachable(false); // the next poll, 2.5 s on, fails on the network
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            AstroSteps.pause(1000);
            AppTest.server().setReachable(true);
            ask(bot);
            assertEquals(AstroSteps.toast(), 2, AppTest.server().requests("sendBotMsg").size());
        } finally {
            AppTest.server().setReachable(true);
            AppTest.server().setBotReplyStatus(4);
        }
    }

    @Test
    public void queuedReplyIsShownOnceAnswered() throws Exception {
        RobotChatActivity bot = openBot("13811110004");
        int polls = AppTest.server().requests("queryBotMsgById").size();
        AppTest.server().setBotReplyStatus(1); // queued: the first poll finds it still queued
        try {
            ask(bot);
            AstroSteps.waitFor(() -> AppTest.server().requests("queryBotMsgById").size() > polls);
            AstroSteps.pause(300);
            AppTest.server().setBotReplyStatus(4); // then the bot answers
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            AstroSteps.waitFor(() -> AstroSteps.shows(bot, "你的太阳落在摩羯座"));
            assertTrue("still 加载中...: " + AstroSteps.shows(bot, "加载中..."), AstroSteps.shows(bot, "你的太阳落在摩羯座"));
        } finally {
            AppTest.server().setBotReplyStatus(4);
        }
    }

    @Test
    public void historyRowsCarryTheirOwnersAvatars() throws Exception {
        RobotChatActivity bot = openBot("13811110005");
        ask(bot);
        List<RobotMessageBean> rows = bot.getMessageList();
        assertEquals(Global.USER_AVATAR, rows.get(0).getMessage().getAvatar());
        assertTrue(rows.get(1).getMessage().getAvatar(), rows.get(1).getMessage().getAvatar().startsWith(bot.getBot_avatar() + "?"));
    }

    @Test
    public void olderHistoryPageKeepsItsOrder() throws Exception {
        RobotChatActivity bot = openBot("13811110006");
        // pages of two messages: two questions and their answers make two pages
        java.lang.reflect.Field size = RobotChatActivity.class.getDeclaredField("page_size");
        size.setAccessible(true);
        size.setInt(bot, 2);
        ask(bot);
        ask(bot);
        ((SmartRefreshLayout) bot.findViewById(R.id.refreshLayout)).autoLoadMore();
        AstroSteps.waitFor(() -> bot.getMessageList().size() == 4);
        List<Integer> types = new ArrayList<>();
        for (RobotMessageBean row : bot.getMessageList()) types.add(row.getType());
        // the user's question (12), the bot's answer (8), twice
        assertEquals("[12, 8, 12, 8]", types.toString());
    }

    /** A user with a complete own archive opens the bot page; returns it once its questions (the server's, then the app's own "档案编辑" entry) and history are in. */
    private static RobotChatActivity openBot(String phone) throws Exception {
        // a new process's event bus: a bot page an earlier test left open would send the question too
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AstroSteps.login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AstroSteps.ownArchive(host, "小月");
        int loads = AppTest.server().requests("getBotHistoryMsg").size();
        RobotChatActivity.Companion.launch(host);
        RobotChatActivity bot = AstroSteps.next(host, RobotChatActivity.class);
        RecyclerView questions = bot.findViewById(R.id.question_recyclerView);
        AstroSteps.waitFor(() -> questions.getAdapter().getItemCount() >= 2 && AppTest.server().requests("getBotHistoryMsg").size() > loads);
        return bot;
    }

    /** Taps the server's question and waits until it is sent and the history reloaded after it. */
    private static void ask(RobotChatActivity bot) {
        int sent = AppTest.server().requests("sendBotMsg").size();
        int loads = AppTest.server().requests("getBotHistoryMsg").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the page drops taps within 500 ms
        ((RecyclerView) bot.findViewById(R.id.question_recyclerView)).getChildAt(0).performClick();
        AstroSteps.waitFor(() -> AppTest.server().requests("sendBotMsg").size() > sent
                && AppTest.server().requests("getBotHistoryMsg").size() > loads);
        AstroSteps.pause(500);
    }
}
