/*
 * Drives the chat's tools, the expert's answer history and report page, and chat packages, each
 * test against the test server after an SMS login. Before each test, output streams are registered
 * for the gallery's image URIs, then the user logs in and the recorded requests are cleared. start
 * waits for the app to start a given screen and builds it from that intent; chat() opens expert
 * 9001's chat and waits for its RTM session, and toolPayPage runs the tarot fast-answer tool as
 * far as its pay page. Payments go through confirmation dialogs that the tests accept by tapping
 * tv_agree, and new orders are found by counting the user's orders before and after. images counts
 * the stored picture messages, which is how the tarot and dice results are seen to reach the chat.
 */
package com.norvanex.zhunzhun.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.H5matchReport.ReportIMDialog;
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectActivity;
import com.norvanex.zhunzhun.function.chatPackage.MyChatPackageRecordActivity;
import com.norvanex.zhunzhun.im.activity.AstrologicalDiceByIMActivity;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.im.activity.ReportExpertActivity;
import com.norvanex.zhunzhun.im.activity.TalentAnswerHistoryListActivity;
import com.norvanex.zhunzhun.im.activity.TarotResultByIMActivity;
import com.norvanex.zhunzhun.im.activity.TarotWebViewByIMActivity;
import com.norvanex.zhunzhun.im.imTool.IMToolAnswerPayActivity;
import com.norvanex.zhunzhun.im.imTool.IMToolFastAnswerActivity;
import com.norvanex.zhunzhun.pay.PayPopupWin;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L2 the chat's tools (fast answer > pay, tarot page > result, dice), L3 answer history / report expert, L5 my chat packages. */
@RunWith(RobolectricTestRunner.class)
public class ChatToolsJobsTest extends AppTest {
    @Before
    public void logIn() {
        // Saving a picture writes to a MediaStore URI; without a registered stream, Robolectric's
        // content resolver has nothing to hand out for it.
        galleryTakesPictures();
        ChatLogin.login("13800001508");
        server().clearRequests();
    }

    /** The screen of this class that the app started last (the started intents are the whole app's), set up. */
    private static <T extends Activity> T start(Class<T> screen) {
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(screen.getSimpleName(), ChatLogin.waitFor(() -> {
            Intent i;
            // Each poll drains the app's whole queue of started intents and keeps only the last
            // one for this class; intents for other classes are thrown away, so a screen started
            // earlier but asked for later is no longer found.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            }
            return next[0] != null;
        }));
        // The screen is built anew from the kept intent, so it sees the extras the app put in.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    private static ChatActivity chat() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.launch(host, "9001", "");
        ChatActivity chat = start(ChatActivity.class);
        // Tools started from the chat expect its RTM session to be joined first.
        assertTrue(ChatLogin.waitFor(() -> chat.getHadLoginRTMServer()));
        return chat;
    }

    /** The gallery (MediaStore) takes the saved picture: Robolectric's content resolver hands out plain streams. */
    private static void galleryTakesPictures() {
        // Covers the content URIs ending in /0 through /7 of the external image collection.
        for (int id = 0; id < 8; id++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), java.io.ByteArrayOutputStream::new);
        }
    }

    /**
     * Counts every stored message of type 1, a picture, across the whole server.
     */
    private static long images() {
        return server().messages().stream().filter(m -> m.get("message_type").getAsInt() == 1).count();
    }

    /** The chat's tarot tool at 9001's price: the question asked, its pay page open. */
    private static Activity toolPayPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 990 is the expert's price for the tool, "tarot" the tool type and 9001 the expert.
        IMToolFastAnswerActivity.Companion.launch(host, 990L, "tarot", "9001");
        Activity tool = start(IMToolFastAnswerActivity.class);
        ((EditText) tool.findViewById(R.id.et_question)).setText("他还会回来吗");
        // Over a second of looper time passes before the ask button is tapped.
        ChatLogin.idle(1100);
        tool.findViewById(R.id.btn_ask_ques).performClick();
        Activity pay = start(IMToolAnswerPayActivity.class);
        // The pay page must repeat the question asked on the tool page.
        assertTrue(ChatLogin.texts(pay.getWindow().getDecorView()), ChatLogin.waitFor(() -> ChatLogin.shows(pay, "他还会回来吗")));
        return pay;
    }

    @Test
    public void fastAnswerToolDrawsAndOpensThePayPage() {
        toolPayPage();
        // A getcards request shows the tool drew its cards from the server.
        assertTrue(server().requests("getcards").size() > 0);
    }

    /** Offline when pay is tapped: no upload token, so the card picture isn't uploaded and the page says so. */
    @Test
    public void toolPayOfflineSaysTheUploadFailed() {
        Activity pay = toolPayPage();
        ChatLogin.idle(1100);
        // The server is made unreachable only for the pay tap; the finally block restores it even
        // when the wait fails, so teardown and later calls still reach it.
        server().setReachable(false);
        try {
            pay.findViewById(R.id.tv_pay).performClick();
            // The toast text is the page's message for a failed order.
            assertTrue(ChatLogin.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("网络异常，请重新下单")));
        } finally {
            server().setReachable(true);
        }
    }

    /** A question asked of the expert through the chat's tool, paid (the test's own call) and answered: leaving a page, the app's check pops the answer dialog, which opens her chat. */
    @Test
    public void answeredChatQuestionPopsTheAnswerDialog() {
        Activity pay = toolPayPage();
        ChatLogin.idle(1100);
        // Counting first lets the wait below notice the order that this tap creates.
        int before = server().orders(Global.USER_ID).size();
        pay.findViewById(R.id.tv_pay).performClick();
        // Each poll taps tv_agree on whichever dialog is showing, because the confirmation may
        // appear at any point while the order is being made.
        assertTrue(ChatLogin.waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null) d.findViewById(R.id.tv_agree).performClick();
            return server().orders(Global.USER_ID).size() > before;
        }));
        java.util.List<com.google.gson.JsonObject> orders = server().orders(Global.USER_ID);
        // The last order in the list is taken as the newest, the one just created.
        String id = orders.get(orders.size() - 1).get("order_id").getAsString();
        // The test's own calls mark the order paid and answered by expert 9001, without the app
        // taking part.
        server().markPaid(id);
        server().answerOrder(id, "9001", "", 30);

        ChatActivity chat = chat();
        TarotWebViewByIMActivity.Companion.launch(chat, server().url() + "/h5/tarot", "", "星语");
        // The tarot page is built from the intent the chat started and destroyed at once; leaving
        // a page is what sets off the app's check for answers.
        Robolectric.buildActivity(TarotWebViewByIMActivity.class, start(TarotWebViewByIMActivity.class).getIntent()).setup().destroy();
        // Idles past the report handler's query delay plus one second, so the delayed query has
        // run.
        ChatLogin.idle(ReportIMDialog.ImReportHandler.Companion.getWHAT_QUERY_IM_REPORT_DELAY() + 1000);
        assertTrue(ChatLogin.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReportIMDialog && ShadowDialog.getLatestDialog().isShowing()));
        ChatLogin.idle(600);
        // The dialog's check button opens the answering expert's chat, which must carry expert_id
        // 9001.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_checkImReport).performClick();
        assertEquals("9001", start(ChatActivity.class).getIntent().getStringExtra("expert_id"));
    }

    /** The tarot page calls the app's bridge (AndroidSDK.tarotResult) with the drawn cards; the spread goes into the chat as a picture. */
    /** L2 in the chat: the expert's tool card opens the page it names; the tool entrance opens the tapped tool at the expert's price. */
    @Test
    public void toolCardAndToolEntranceOpenTheirTools() {
        // The taller screen keeps the message list and the tool entrance below it both laid out.
        RuntimeEnvironment.setQualifiers("+h2400dp"); // a screen tall enough for the list and the entrance below it
        String link = server().url() + "/h5/tarot?from=tool_card";
        // A type-15 message is a tool card whose button_link names the page to open.
        server().expertSends(Global.USER_ID, "9001", 15, "{\"title\":\"抽三张牌\",\"text\":\"看看近期感情\",\"button_link\":\"" + link + "\"}");
        ChatActivity chat = chat();
        assertTrue(ChatLogin.texts(chat.getWindow().getDecorView()), ChatLogin.waitFor(() -> ChatLogin.shows(chat, "抽三张牌")));
        // The card's index in the message list is used as its adapter position.
        int row = chat.getMessages().indexOf(chat.getMessages().stream().filter(b -> b.getMessage() != null && b.getMessage().getMessage_type() == 15).findFirst().get());
        ChatLogin.idle(600);
        ((RecyclerView) chat.findViewById(R.id.messageRecyclerView)).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_start_draw).performClick();
        // The page gets the card's link unchanged as its URL_KEY extra.
        assertEquals(link, start(TarotWebViewByIMActivity.class).getIntent().getStringExtra(TarotWebViewByIMActivity.URL_KEY));

        // the chat info names the expert's tools (exp_answer_type) and their price: tarot and dice at 9.9 coins
        RecyclerView tools = chat.findViewById(R.id.rv_im_tool);
        // The first tool, tarot, is shown without scrolling.
        assertTrue(ChatLogin.waitFor(() -> ChatLogin.shows(tools, "塔罗")));
        // Scrolling to position 1 makes the second tool, dice, bind a view holder that can be
        // tapped.
        tools.scrollToPosition(1);
        assertTrue(ChatLogin.waitFor(() -> tools.findViewHolderForAdapterPosition(1) != null && ChatLogin.shows(tools, "骰子")));
        ChatLogin.idle(600);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        IMToolFastAnswerActivity tool = start(IMToolFastAnswerActivity.class);
        // The tapped tool opens with type dice, the price 990 and expert 9001.
        assertEquals("dice", tool.getTool_type());
        assertEquals(990L, (long) tool.getCustom_ask_price());
        assertEquals("9001", tool.getExpert_id());
    }

    @Test
    public void tarotPageResultIsSentIntoTheChat() {
        ChatActivity chat = chat();
        TarotWebViewByIMActivity.Companion.launch(chat, server().url() + "/h5/tarot", "", "星语");
        TarotWebViewByIMActivity page = start(TarotWebViewByIMActivity.class);
        // Calls the bridge method directly with three drawn cards, as the page's script would.
        page.tarotResult("{\"card_info\":[{\"card_str\":\"0_1\",\"card_text\":\"愚者\",\"card_des\":\"新的开始\"},"
                + "{\"card_str\":\"1_1\",\"card_text\":\"魔术师\",\"card_des\":\"创造\"},{\"card_str\":\"2_0\",\"card_text\":\"女祭司\",\"card_des\":\"直觉\"}]}");
        Activity result = start(TarotResultByIMActivity.class);
        // The result page must show the first card's name.
        assertTrue(ChatLogin.shows(result, "愚者"));
        ChatLogin.idle(1100);
        result.findViewById(R.id.ll_ask_talent).performClick();
        // Exactly one picture message: the spread was sent once.
        assertTrue(ChatLogin.waitFor(() -> images() == 1));
    }

    @Test
    public void diceIsThrownAndSentIntoTheChat() {
        ChatActivity chat = chat();
        AstrologicalDiceByIMActivity.Companion.launch(chat, "", "星语");
        Activity dice = start(AstrologicalDiceByIMActivity.class);
        // The dice page loads its cards from getDiceCards before it can be thrown.
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getDiceCards").isEmpty()));
        ChatLogin.idle(1100);
        dice.findViewById(R.id.btn_dice).performClick();
        // The advisory button shows only once the throw has finished.
        assertTrue(ChatLogin.waitFor(() -> dice.findViewById(R.id.btn_advisory).isShown()));
        ChatLogin.idle(1100);
        dice.findViewById(R.id.btn_advisory).performClick();
        // Sending the result adds exactly one picture message.
        assertTrue(ChatLogin.waitFor(() -> images() == 1));
    }

    /** L5: a chat package bought (the test's own call pays it) adds its messages to the chat and is listed as the user's. */
    @Test
    public void paidChatPackageAddsItsMessagesAndIsListed() {
        ChatActivity chat = chat();
        // The chat first shows 3 messages left.
        assertTrue(ChatLogin.waitFor(() -> ChatLogin.shows(chat, "剩余3条")));
        ChatLogin.idle(600);
        chat.findViewById(R.id.tv_buy_chat_package).performClick();
        Activity packages = start(ChatPackageSelectActivity.class);
        assertTrue(ChatLogin.waitFor(() -> ChatLogin.shows(packages, "30条文字咨询套餐")));
        assertTrue(ChatLogin.texts(packages.getWindow().getDecorView()), ChatLogin.waitFor(() -> ChatLogin.shows(packages, "¥19.9")));
        // Set before the pay tap, so the WeChat API used in tests is already primed with its
        // answer.
        WXAPIFactory.answerPaidForTest(true);
        ChatLogin.idle(600);
        packages.findViewById(R.id.chat_package_buy).performClick();
        assertTrue(ChatLogin.waitFor(() -> PayPopupWin.Companion.getInstance() != null && ChatLogin.shows(PayPopupWin.Companion.getInstance().getView(), "19.9")));
        ChatLogin.idle(1100);
        PayPopupWin.Companion.getInstance().getView().findViewById(R.id.goto_pay).performClick();
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) packages).getSupportFragmentManager();
        assertTrue(ChatLogin.waitFor(() -> fm.findFragmentByTag("OnlineServiceDialog") != null));
        fm.findFragmentByTag("OnlineServiceDialog").getView().findViewById(R.id.tv_agree).performClick();
        assertTrue(ChatLogin.waitFor(() -> !server().orders(Global.USER_ID).isEmpty()));
        // item_id 90 marks a chat-package order, where the custom-service offer in the RTM tests
        // uses 80.
        assertEquals("90", server().orders(Global.USER_ID).get(0).get("item_id").getAsString());
        // markPaid must find the order by its id and return true.
        assertTrue(server().markPaid(server().orders(Global.USER_ID).get(0).get("order_id").getAsString()));
        // Waits for the app to start its WeChat pay entry screen and sets it up, as the payment's
        // return path.
        start(WXPayEntryActivity.class);
        // After payment the count goes from 3 to 33: the 3 left plus the package's 30.
        assertTrue(ChatLogin.texts(chat.getWindow().getDecorView()), ChatLogin.waitFor(() -> ChatLogin.shows(chat, "剩余33条")));

        MyChatPackageRecordActivity.Companion.launch(chat);
        Activity mine = start(MyChatPackageRecordActivity.class);
        assertTrue(ChatLogin.texts(mine.getWindow().getDecorView()), ChatLogin.waitFor(() -> ChatLogin.shows(mine, "30条文字咨询套餐")));
        // the record's price keeps its cents (gross 1990)
        assertTrue(ChatLogin.texts(mine.getWindow().getDecorView()), ChatLogin.shows(mine, "￥19.9"));
        // the record's 去聊天 opens the chat with its expert
        RecyclerView records = mine.findViewById(R.id.rv_chat_package);
        ChatLogin.idle(600);
        // The first laid-out record is the package just bought.
        records.getChildAt(0).findViewById(R.id.btn_go_to_chat).performClick();
        assertEquals("9001", start(ChatActivity.class).getIntent().getStringExtra("expert_id"));
    }

    /** L3: the expert's answered questions; the chat menu's report item opens the report page. */
    @Test
    public void answerHistoryAndReportExpert() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TalentAnswerHistoryListActivity.Companion.launch(host, "9001");
        start(TalentAnswerHistoryListActivity.class);
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getHistoryAnswerList").isEmpty()));
        // The history request must be made for expert 9001.
        assertEquals("9001", server().requests("getHistoryAnswerList").get(0).json().get("expert_id").getAsString());

        ChatActivity chat = chat();
        ChatLogin.idle(600);
        chat.findViewById(R.id.iv_more).performClick();
        // The chat's more menu is a PopupWindow, the latest one the application shows.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        ChatLogin.idle(600);
        menu.getContentView().findViewById(R.id.tv_menu_report).performClick();
        // start fails the test unless the report page was started.
        start(ReportExpertActivity.class);

    }

    /** The chat's astrolabe tool at 9001's price: the pay page (no card picture to upload) creates the order when pay is tapped. */
    @Test
    public void astroToolPayPageCreatesTheOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the pay page directly with the question, the birth archive as JSON, the price 990,
        // the type astro and expert 9001.
        IMToolAnswerPayActivity.Companion.launch(host, "今年适合换工作吗",
                "{\"birthday\":\"1995-06-01 08:30\",\"birth_area\":\"北京市\",\"name\":\"小星\",\"sex\":0,\"archive_id\":0}", 990L, "astro", "9001");
        Activity pay = start(IMToolAnswerPayActivity.class);
        assertTrue(ChatLogin.texts(pay.getWindow().getDecorView()), ChatLogin.waitFor(() -> ChatLogin.shows(pay, "今年适合换工作吗")));
        ChatLogin.idle(1100);
        int before = server().orders(Global.USER_ID).size();
        pay.findViewById(R.id.tv_pay).performClick();
        // As in the tarot payment, any confirmation dialog is accepted while waiting for a new
        // order.
        assertTrue("no order after pay, orders " + server().orders(Global.USER_ID).size(), ChatLogin.waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null) d.findViewById(R.id.tv_agree).performClick();
            return server().orders(Global.USER_ID).size() > before;
        }));
        java.util.List<com.google.gson.JsonObject> orders = server().orders(Global.USER_ID);
        com.google.gson.JsonObject order = orders.get(orders.size() - 1);
        // The newest order's params must carry custom_ask_type 3 for the astrolabe question.
        assertTrue(order.toString(), order.get("params").toString().contains("\"custom_ask_type\":3"));
    }
}
