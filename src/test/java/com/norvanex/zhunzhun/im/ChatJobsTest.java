/*
 * Opens the expert chat through its launch method from a bare host, after a login in @Before. Each
 * test sends text, picks an image through an album result, uses up the free message allowance or
 * opens the chat packages. It then checks the list rows, the server's requests and messages, and
 * the started intents.
 */
package com.norvanex.zhunzhun.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.norvanex.zhunzhun.AppTest;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectActivity;
import com.norvanex.zhunzhun.im.activity.ChatActivity;
import com.norvanex.zhunzhun.utils.Global;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1: the chat with an expert, opened as the app opens it (ChatActivity.launch). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends AppTest {
    @Before
    public void logIn() {
        ChatLogin.login("13800001501");
        // Drops the requests made during login, so each test counts only its own traffic.
        server().clearRequests();
    }

    private ChatActivity open(String expertId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.launch(host, expertId, "");
        // The host only records the launch intent, so the chat is built from that intent here.
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Whether the chat's list (the rows its adapter shows; the screen here lays out only the first few) has this text. */
    private static boolean listed(ChatActivity chat, String text) {
        // Reads the messages behind the chat's list instead of its views, so rows past the
        // laid-out part are still found. Rows without a message are skipped.
        return chat.getMessages().stream().anyMatch(row -> row.getMessage() != null && text.equals(row.getMessage().getMessage_content()));
    }

    @Test
    public void sendTextShowsInTheListAndReachesTheServer() {
        ChatActivity chat = open("9001");
        // Waits for the history request so the send happens after the chat has loaded.
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getHistoryImRecordV1").isEmpty()));
        ((EditText) chat.findViewById(R.id.et_message)).setText("你好，想问感情");
        // Lets main-thread work settle before pressing send.
        ChatLogin.idle(600);
        chat.findViewById(R.id.tv_send).performClick();
        assertTrue(ChatLogin.waitFor(() -> !server().requests("reportChatMessage").isEmpty()));
        ChatLogin.idle(500);
        assertTrue(listed(chat, "你好，想问感情"));
        // Sending must also clear the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());
        assertFalse(server().messages().isEmpty());
    }

    @Test
    public void sendImageFromTheAppsFiles() throws Exception {
        ChatActivity chat = open("9001");
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getHistoryImRecordV1").isEmpty()));
        File picture = new File(chat.getFilesDir(), "pictures/card.png");
        picture.getParentFile().mkdirs();
        // Writes a small 40x30 magenta PNG into the app's files so the file provider can hand it
        // back.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatLogin.idle(600);
        chat.findViewById(R.id.iv_send_img).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // the album hands back the picture as a content uri of the app's file provider
        Uri uri = FileProvider.getUriForFile(chat, chat.getPackageName() + ".album_picker.fileprovider", picture);
        // Delivers the uri as the result of the pick request, as the album would.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // An image message is stored on the server with message_type 1. On failure, the message
        // lists the latest toast, the row count and the request paths.
        boolean stored = ChatLogin.waitFor(() -> server().messages().stream().anyMatch(m -> m.get("message_type").getAsInt() == 1));
        assertTrue("toast " + ShadowToast.getTextOfLatestToast() + ", rows " + chat.getMessages().size() + ", requests "
                + server().requests().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()), stored);
    }

    /** Rule: text messages count against the free allowance; with none left the chat package screen opens instead. */
    @Test
    public void usedUpAllowanceOpensTheChatPackages() {
        ChatActivity chat = open("9003");
        // Expert 9003 starts with three free messages.
        assertTrue(ChatLogin.waitFor(() -> ChatLogin.shows(chat, "剩余3条")));
        ChatLogin.idle(300);
        // After send i, 3 - i messages remain, floored at 0: sends 1, 2 and 3 show 剩余2条, 剩余1条 and
        // 剩余0条. The fourth send has no count to wait for.
        for (int i = 1; i <= 4; i++) {
            ((EditText) chat.findViewById(R.id.et_message)).setText("第" + i + "条");
            ChatLogin.idle(600);
            chat.findViewById(R.id.tv_send).performClick();
            String left = "剩余" + Math.max(0, 3 - i) + "条";
            if (i <= 3) assertTrue(left, ChatLogin.waitFor(() -> ChatLogin.shows(chat, left)));
            ChatLogin.idle(100);
        }
        // Only the first three sends reached the server. The fourth opened the packages instead.
        assertEquals(3, server().requests("reportChatMessage").size());
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatPackageSelectActivity.class.getName(), next.getComponent().getClassName());
        // The package screen gets the expert id under EXPERT_ID_KEY.
        assertEquals("9003", next.getStringExtra("EXPERT_ID_KEY"));
    }

    @Test
    public void buyChatPackageOpensThePackages() {
        ChatActivity chat = open("9001");
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getImChatRoomInfo").isEmpty()));
        ChatLogin.idle(600);
        chat.findViewById(R.id.tv_buy_chat_package).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatPackageSelectActivity.class.getName(), next.getComponent().getClassName());
        // The buy button passes 1 under PACKAGE_IS_SHOW_KEY. The default of 0 makes a missing
        // extra fail.
        assertEquals(1, next.getIntExtra("PACKAGE_IS_SHOW_KEY", 0));
        Activity packages = Robolectric.buildActivity(ChatPackageSelectActivity.class, next).setup().get();
        // Waits for the package status request and for the text package title to show.
        assertTrue(ChatLogin.waitFor(() -> !server().requests("getImPackageStatus").isEmpty()
                && ChatLogin.shows(packages, "文字咨询套餐")));
    }
}
